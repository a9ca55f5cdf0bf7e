/*
 * Forwards touches on a FrameLayout to its BaseCanvas child. The child is cached after it is first
 * found, and every event also goes to the canvas's gesture detector. One pointer maps to press,
 * release and drag callbacks. Several pointers map to region callbacks using the first and last
 * pointer. lastAction carries state between events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class TouchDispatcher implements View.OnTouchListener {

	BaseCanvas touchView;
	 int lastAction;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Finds the canvas child once and caches it; if several children match, the last one
		// wins.
		if (this.touchView == null && view instanceof FrameLayout) {
			FrameLayout layout = (FrameLayout) view;
			int childCount = layout.getChildCount();
			int i = 0;
			while (i < childCount) {
				View child = layout.getChildAt(i);
				if (child instanceof BaseCanvas) {
					this.touchView=(BaseCanvas) child;
				}
				i++;
			}
		}
		// With no canvas child the event is reported unhandled. Once one is found, every event
		// returns true.
		if (touchView == null) {
			return false;
		}
		BaseCanvas target = this.touchView;
		int pointerCount = event.getPointerCount(); // number of touch points
		target.gestureDetector.onTouchEvent(event);
		// getAction keeps the pointer index bits, so raw codes are matched: 0 down, 1 up, 2 move.
		// 261 and 262 are a second pointer going down or up.
		int action = event.getAction();
		int x0;
		int y0;
		int x1;
		int y1;
		if (pointerCount <= 1) {
				x0 = (int) event.getX();
				y0 = (int) event.getY();
				switch (action) {
				case 0:{
					target.onPointerPressed(x0, y0);
					// Only a single-pointer down is remembered; up and move leave lastAction
					// unchanged.
					this.lastAction = action;
					break;
					}
				case 1:{
						target.onPointerReleased(x0, y0);
						break;
						}
				case 2:{
						target.onPointerDragged(x0, y0);
						break;
					}
				default:
					break;
				}
		} else {
				x0 = (int) event.getX();
				y0 = (int) event.getY();
				// With three or more fingers the second point is the last pointer, so middle
				// pointers are ignored.
				x1 = (int) event.getX(pointerCount - 1);
				y1 = (int) event.getY(pointerCount - 1);
				// a two-finger move right after a single down starts a pointer gesture
				if (this.lastAction == 0 && 2 == action) {
                    // Example: down sets lastAction 0; a two-pointer move becomes 261 and calls
                    // onPointerPressedRegion; the next move sees lastAction 261 and drags the
                    // region.
                    this.lastAction=261;
                    action=this.lastAction;
                    }
				switch (action) {
				case 2:{
						target.onPointerDraggedRegion(x0, y0, x1, y1);
						break;
					}
				case 261:{
						target.onPointerPressedRegion(x0, y0, x1, y1);
						break;
					}
				case 262:{
						target.onPointerReleasedRegion(x0, y0, x1, y1);
						break;
					}
				default:
					break;
				}
		}
	return true;
}}
