/*
 * A map view that takes pointer input only through its send methods, which fill its one
 * measurement field and pass it to the map controller. Single-pointer calls use setSingle with
 * action codes 0, 1 and 2. Two-pointer calls use setValues with codes 5 and 6, or
 * MotionEvent.ACTION_MOVE, and a pointer count of 2. onTouchEvent returns false, so Android touch
 * events are never consumed here.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PointerEventView extends MapView implements Flagged {
	/**
	 * Every send call refills this field before dispatching, so the controller must use the data
	 * before the next send call.
	 */
	protected final Measurement measurement = new Measurement();
	
	public PointerEventView(Context context, MapCamera mapController) {
		this(context, null, mapController);
	}

	public PointerEventView(Context context, AttributeSet attrs, MapCamera mapController) {
		super(context, attrs, mapController);

	}

	@Override
	public boolean isActive() {
		// Reports active exactly when the view is disabled.
		return !isEnabled();
	}
	@Override
	public int getState() {
		return 0;
	}
	
	
	public void sendDown(int x,int y){
		mapController.dispatchEvent(null, measurement.setSingle(0, x, y));
	}
	public void sendUp(int x,int y){
		mapController.dispatchEvent(null, measurement.setSingle(1, x, y));
		
	}
	public void sendMove(int x,int y){
		mapController.dispatchEvent(null, measurement.setSingle(2, x, y));
		
	}
	public void sendMultiDown(int x,int y,int x1,int y1){
		mapController.dispatchEvent(null, measurement.setValues(5, 2, x, y, x1, y1));
	}
	public void sendMultiUp(int x,int y,int x1,int y1){
		mapController.dispatchEvent(null, measurement.setValues(6, 2, x, y, x1, y1));
		
	}
	public void sendMultiMove(int x,int y,int x1,int y1){
		mapController.dispatchEvent(null, measurement.setValues(MotionEvent.ACTION_MOVE, 2, x, y, x1, y1));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		return false;
	}
}
