/*
 * Forwards four recognised touch gestures (down, single tap up, long press and double tap) to the
 * target, each tagged with its own Strategies constant and carried by the one tracker wrapper
 * loaded with the raw MotionEvent; the remaining callbacks do nothing and report the event as
 * unhandled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureHandler implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	private final MotionEventWrapper tracker = new MotionEventWrapper();
	private final Context3 target;

	public GestureHandler(Context3 target){
		this.target = target;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return target.dispatchEvent(Strategies.third,tracker.setEvent(e));
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Returning false leaves scroll and fling unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Long press has no return value, so the dispatch result is dropped.
		target.dispatchEvent(Strategies.second, tracker.setEvent(e));
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return target.dispatchEvent(Strategies.first,tracker.setEvent(e));
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return target.dispatchEvent(Strategies.fourth,tracker.setEvent(e));
	}
}
