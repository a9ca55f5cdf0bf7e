/*
 * Overlay panel showing an elevation profile that scrolls sideways across content wider than the
 * screen. state.length is the full content width and state.position the scroll offset, ranging
 * from 0 to maxCols = length - width. drawBackground paints the box, header label and arrows, then
 * lets state draw the profile. Touch swipes, header taps and keys all end in applyAction, which
 * moves the offset by half a screen or closes the panel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class SliderWidget extends CanvasLayer implements ResultListener4{
	/**
	 * Shared across instances; reset and clearCurrent both set it back to null.
	 */
	private static CanvasLayer current; // Currently visible slider
	private int touchX;
	private int touchY;
	private SliderState state;

	public static void clearCurrent() {
		SliderWidget.current = null;
	}

	public void onResult(GeoPoint2 result) {
	}

	/** Return bounding height of the visible slider */
	 private int getTrackLength() {
		BitmapHolder back =
				IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, "move.svg");
		// Matches the box height drawn in drawBackground, so touches below it fall outside the
		// panel.
		return (getHeight() / 2) + back.getHeight();
	}

	/** Draw the background */
	public void drawBackground(GraphicsCanvas gc) {

		BitmapHolder icon = IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, "move.svg");
		// handleSize is cached here for onTouchMove; before the first draw it is still 0.
		int arrowSize = handleSize = icon.getHeight();
		int width = getWidth();
		// Last valid scroll offset; for example length 500 and width 200 give 300.
		int maxCols = state.length - width;
		int totalHeight = (getHeight() / 2) + handleSize;

		// Draw container

		int rightSide = width - 8;
		gc.setColor2(0xFFFFFF);
		gc.fillRect(4, 4, rightSide, totalHeight);
		gc.setColor2(0xD0D0D0); // Light Gray
		gc.strokeRect(4, 4, rightSide, totalHeight);

		// Draw header rectangle

		gc.fillRect(4, 4, rightSide, handleSize);

		gc.setColor2(0x0090FF);
		gc.setFont(AppController.italicSmallFont);
		gc.drawTextAligned(AppStrings.ElevationProfileLabel, 8, 4 + (handleSize - AppController.italicSmallFont.getLineHeight()) / 2, Graphics.LEFT | Graphics.TOP);

		// Draw appropriate arrows

		if (state.position == 0) {
			// Paint right arrow
			gc.drawImageRegion(icon, 0, 0, handleSize, handleSize, Sprite.TRANS_ROT270, rightSide - arrowSize, 4, Graphics.LEFT | Graphics.TOP);
		} else if (state.position == maxCols) {
			// Paint left arrow
			gc.drawImageRegion(icon, 0, 0, handleSize, handleSize, Sprite.TRANS_ROT90, rightSide - arrowSize, 4, Graphics.LEFT | Graphics.TOP);
		} else {
			// Paint right arrow
			gc.drawImageRegion(icon, 0, 0, handleSize, handleSize, Sprite.TRANS_ROT270, rightSide - arrowSize, 4, Graphics.LEFT | Graphics.TOP);

			// Paint left arrow
			gc.drawImageRegion(icon, 0, 0, handleSize, handleSize, Sprite.TRANS_ROT90, rightSide - (2 * arrowSize), 4, Graphics.LEFT | Graphics.TOP);
		}

		// Draw children

		state.draw(12, arrowSize + 12, gc);
	}
	private int handleSize;

	/** Reset internal state */
	private void reset() {
		removeLayer();
		state = null;
		current = null;
	}

	/** Handle touch start event */
	public boolean onTouchDown(int x, int y) {
		touchX = x;
		touchY = y;
		// A touch below the panel closes it.
		if (y > getTrackLength()) {
			reset();
		}
		return true;
	}

	/** Handle touch end event */
	public boolean onTouchUp(int x, int y) {
		// -1 marks a gesture that has already triggered a scroll, so one swipe moves at most once.
		if (touchX != -1) {
			// Start minus end, so a finger moving left gives a positive value; down at x 100 and
			// up at 50 gives 50 > 32 and scrolls RIGHT.
			int absoluteX = touchX - x;
			int absoluteY = touchY - y;

			if (absoluteX > 32 || absoluteY > 32) {
				touchX = -1;
				applyAction(Canvas.RIGHT);
			} else if ((absoluteX < -32 || absoluteY < -32)) {
				touchX = -1;
				applyAction(Canvas.LEFT);
			}
		}
		return true;
	}

	/** Handle taps on the header arrows */
	public boolean onTouchMove(int x, int y) {
		if (state == null) {
			return true;
		}

		int width = getWidth();
		int maxCols = state.length - width;
		int rightSide = width - 8;

		// The header band counts as twice the icon height.
		if (y < (handleSize * 2)) {
			// At the last offset only scrolling back is possible, so any header tap goes left.
			if (state.position == maxCols) { applyAction(Canvas.LEFT); }
			else if (x > rightSide - handleSize) { applyAction(Canvas.RIGHT); }
			else { applyAction(Canvas.LEFT); }
		}
		return true;
	}

	/** Handle keydown event */
	public boolean onKeyDown(int key) {
		// scaled turns the raw key code into an action; keys other than left and right close the
		// panel.
		applyAction(this.scaled(key));
		return true;
	}

	/** Handle internal actions */
	public void applyAction(int action) {
		if (state == null) {
			return;
		}

		int width = getWidth();
		int halfWidth = width / 2;
		int maxCols = state.length - width;

		switch (action) {
			case Canvas.LEFT:
				// Steps are half a screen wide: width 200 moves 100 at a time, clamped to 0 on the
				// way back.
				if (maxCols > 0 && state.position > 0) {
					// Decrease visible index
					state.position -= halfWidth;

					if (state.position < 0) {
						state.position = 0;
					}
				}
				break;
			case Canvas.RIGHT:
				// Because the test is <= maxCols, a step taken at the end clamps back to maxCols;
				// for example 250 + 100 = 350 becomes 300.
				if (maxCols > 0 && state.position <= maxCols) {
					// Increase visible index
					state.position += halfWidth;

					if (state.position >= maxCols) {
						state.position = maxCols;
					}
				}
				break;
			default:
				reset();
				break;
		}

		dismiss();
	}
}
