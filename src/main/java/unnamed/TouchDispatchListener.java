package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Touch listener for a FrameLayout that forwards each event to its focused child when that child
 * is a BaseCanvas. The event goes first to the canvas's gesture detector, then as a press, drag or
 * release at the event's integer coordinates.
 */
class TouchDispatchListener implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // The view must be a FrameLayout, or this cast fails.
        FrameLayout frame=(FrameLayout)view;
        final View focus=frame.getFocusedChild();
        if (focus instanceof BaseCanvas){
            BaseCanvas touch=(BaseCanvas)focus;
            
            touch.gestureDetector.onTouchEvent(event);
            // Coordinates are truncated toward zero, so 12.7 becomes 12.
            int x=(int)event.getX();
            int y=(int)event.getY();
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touch.onPointerPressed(x,y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch.onPointerDragged(x,y);
                    break;
                case MotionEvent.ACTION_UP:
                    touch.onPointerReleased(x,y);
                    break;
            }
            // Consumed whenever the canvas has focus, even for actions not handled here such as
            // cancel.
            return true;
        }
        // Without a focused canvas the event is left to other handlers.
        return false;
    }
}
