/*
 * A scrollable strip view around a SliderState, whose position is kept within 0..length−width. The
 * slider is built on a later draw from pendingSource, which is then dropped. onKeyUp records a
 * point and onResize shifts the slider by the horizontal movement since that point. Taps near the
 * top and key actions step the slider by half the width, and arrow icons show which directions can
 * still scroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class ScrollBar extends BaseInputView {
	SliderState thumb;
	GeoPoint2 thumbImageId;
	BitmapHolder arrowIcon = IconCache.loadIcon("move.png");
	int iconSize = arrowIcon.getWidth();
	int width;
	int halfHeight;

	int lastX;
	int lastY;
	Track pendingSource;

	public ScrollBar(Track track, int width1, int height1) {
		super(null);
		this.width = width1;
		this.halfHeight = height1 / 2;
		// The minimum height leaves room for the icon row, a slider area of half the given height,
		// and 8 pixels.
		setMinimumSize(this.width, iconSize + halfHeight + 8);
		this.pendingSource = track;
	}

	@Override
	protected void onKeyUp(int keyCode, int event) {
		lastX = keyCode;
		lastY = event;
	}

	@Override
	protected void onResize(int x, int y) {
		// A lastX of −1 skips the move; moving right lowers the position, so lastX 50 and x 70
		// give delta −20.
		if (lastX != -1 && thumb != null) {
			int delta = lastX - x;
			int threshold = thumb.length - width;
			thumb.position += delta;
			if (thumb.position < 0) {
				thumb.position = 0;
			}
			if (thumb.position >= threshold) {
				thumb.position = threshold;
			}
			requestRedraw();
		}
		lastX = x;
		lastY = y;
	}

	@Override
	protected void onScroll(int x, int y) {
		if (thumb != null) {
			int width1 = width;
			int threshold = thumb.length - width1;
			int boundary = width1 - 8;
			// Only taps within the top band of twice the icon size count. At the end every tap
			// steps back; otherwise, with width 200 and icon 24, x > 168 steps forward and
			// anything else steps back.
			if (y < iconSize * 2) {
				if (thumb.position == threshold) {
					moveThumb(2);
				} else if (x > boundary - iconSize) {
					moveThumb(5);
				} else {
					moveThumb(2);
				}
			}
		}
	}

	@Override
	protected void onKeyDown(int keyCode) {
		// mapKeyCode turns the key into an action, and only actions 2 and 5 move the slider.
		moveThumb(mapKeyCode(keyCode));
	}

	protected void moveThumb(int i) {
		if (thumb != null) {
			int width1 = width;
			// With width 200 and length 1000 the limit is 800; a forward step from 0 reaches 100,
			// and one from 750 clamps to 800.
			int step = width1 / 2;
			int threshold = thumb.length - width1;
			switch (i) {
				case 2:
					if (threshold <= 0 || thumb.position <= 0) {
						break;
					}
					thumb.position -= step;
					if (thumb.position < 0) {
						thumb.position = 0;
					}
					break;
				case 5:
					if (threshold <= 0 || thumb.position > threshold) {
						break;
					}
					thumb.position += step;
					if (thumb.position >= threshold) {
						thumb.position = threshold;
					}
					break;
			}
			requestRedraw();
		}
	}

	@Override
	protected void onDraw(GraphicsCanvas canvas, int drawWidth, int drawHeight) {
		canvas.setColor2(0xffffff);
		canvas.fillRect(0.0f, 0.0f, drawWidth, drawHeight);

		// Follows the drawn width so that clamping uses the current size.
		if (width != drawWidth) {
			width = drawWidth;
		}

		// The slider is created on the first draw after the track has points, speed data and both
		// markers; until then only the white background is drawn.
		if (thumb == null && pendingSource != null && pendingSource.getPointCount() > 0 && pendingSource.hasSpeed() && pendingSource.hasBothMarkers()) {

			// The slider height is half the given height, less two small-font lines and 3 pixels.
			int maxHeight = halfHeight - AppController.plainSmallFont.getLineHeight() * 2 - 3;
			thumb = new SliderState(pendingSource, 0, iconSize + 8, -1, maxHeight, width - 8, null);

			// If thumbImageId is set and the distance tracker finds it, the slider is laid out at
			// that point; otherwise it starts at progress 0.
			if (thumbImageId != null) {
				int[] p = pendingSource.distanceTracker.getPointInfo(thumbImageId);
				if (p != null) {
					thumb.setLayout(p[0], TrackStatistics.getAscentAbove(pendingSource.model.timedValues, p[0]), p[1]);
					thumb.setTrack(pendingSource);
					thumb.setLength(width);
				} else {
					thumb.setProgress(0.0f);
				}
			} else {
				thumb.setProgress(0.0f);
			}

			pendingSource = null;
		}

		if (thumb != null) {
			int threshold = thumb.length - width;
			// At position 0 only the right-hand icon is drawn, at the limit only the left-hand
			// one, and elsewhere both.
			if (thumb.position == 0) {
				canvas.drawImageRegion(arrowIcon, 0, 0, iconSize, iconSize, 6, width - iconSize, 4, Graphics.LEFT | Graphics.TOP);
			} else if (thumb.position == threshold) {
				canvas.drawImageRegion(arrowIcon, 0, 0, iconSize, iconSize, 5, 0, 4, Graphics.LEFT | Graphics.TOP);
			} else {
				canvas.drawImageRegion(arrowIcon, 0, 0, iconSize, iconSize, 6, width - iconSize, 4, Graphics.LEFT | Graphics.TOP);
				canvas.drawImageRegion(arrowIcon, 0, 0, iconSize, iconSize, 5, 0, 4, Graphics.LEFT | Graphics.TOP);
			}

			thumb.draw(canvas);
		}
	}
}
