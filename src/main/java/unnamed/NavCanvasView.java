/*
 * An Android View hosting a BaseInputView controller. It draws through a reused GraphicsCanvas
 * wrapper and forwards focus, key and touch events to the controller's methods. getItem exposes
 * the controller through ItemProvider2.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

class NavCanvasView extends View implements ItemProvider2{
	private BaseInputView controller;
	private GraphicsCanvas graphics = null;
    public NavCanvasView(BaseInputView viewController) {
        super(MIDlet.getContext());
        controller = viewController;
        setFocusable(true);
        setFocusableInTouchMode(true);
    } 

    
	@Override
	public TabPanel getItem() {
		return controller;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	if(graphics==null) {
    		// The wrapper is created once, then repointed at each new Canvas and the current view
    		// size. This way the controller draws on the canvas of the current pass.
    		graphics = new GraphicsCanvas( canvas,getWidth(), getHeight());
    	} else {
    		graphics.c=canvas;
    		graphics.width = getWidth();
    		graphics.height =getHeight();    		
    	}
        controller.onDraw(graphics, getWidth(), getHeight());
	}

	@Override
	public void onFocusChanged (boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Losing focus calls onAttach; gaining focus calls onFilter with zeros and null.
		if(!gainFocus) {
			controller.onAttach();			
		} else {
			controller.onFilter(0, 0, 0, null);
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent keyEvent ) {
		boolean keyHandled = true;
		
		// The key is mapped to the controller's code before both calls. If onFilter returns true
		// the event is consumed; otherwise the View's default handling runs.
		int code = controller.mapKeyCode(keyCode);
		controller.onKeyDown(code);
		if(controller.onFilter(code, 0, 0, null)) {
			return keyHandled;
		}
		return super.onKeyDown(keyCode, keyEvent);		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX(); 
		int y = (int)event.getY();
		// Down goes to onKeyUp, up to onScroll and move to onResize. Other actions are ignored,
		// but every touch event is reported as handled.
		switch(event.getAction())
		{
		case  MotionEvent.ACTION_DOWN: controller.onKeyUp(x, y); break;
		case  MotionEvent.ACTION_UP:
			controller.onScroll(x, y);
			break;
		case MotionEvent.ACTION_MOVE: controller.onResize(x, y); break;		
		}
		return true;	
	}	

}
