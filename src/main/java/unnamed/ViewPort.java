/*
 * Contract for a layered screen element that receives key, touch and trackball input and carries a
 * z-order, a tag, a size and lifecycle calls.
 */
package unnamed;

public interface ViewPort extends Flagged
{
	boolean onKeyDown(int keyCode);

	void hide();

	boolean onKeyUp(int keyCode);

	void onLayout();

	int getZOrder();

	boolean onTouchDown(int x, int y);

	/**
	 * Area variants take a width and height along with the point.
	 */
	boolean onTouchDownArea(int x, int y, int w, int h);

	boolean onTouchMove(int x, int y);

	boolean onTouchMoveArea(int x, int y, int w, int h);

	Object getTag();

	void setTag(Object tag);

	boolean onTouchUp(int x, int y);

	boolean onTouchUpArea(int x, int y, int w, int h);

	void setZOrder(int zOrder);

	void dismiss();

	void onResize();

	int getWidth();

	int getHeight();

	boolean onKeyLongPress(int keyCode);

	boolean onTrackball(int x, int y);

	void dispose();
}
