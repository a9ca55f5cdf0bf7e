/*
 * Draws a map scale bar as a layer. The constructor loads two magnifier icons in 3D mode and lays
 * out for the view size. moveTo derives the bar width, font and centring from the view's shorter
 * side, then reruns update with the stored provider. update measures the map distance spanned by
 * barWidth pixels, rounds it down to its leading digit, and sets barLength, labelText and the
 * shared MapCanvas.scaleFactor. drawScale paints the background, the icons, the four-part bar and
 * the label from that state. contains positions the layer and hands it to the cached renderer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A layer that shows a scale bar.
 */
public class OuterRenderer implements Hittable {
	/**
	 * Default font only; moveTo replaces it according to the icon width and the 3D setting.
	 */
	private TextPaint paint = AppController.plainMediumFont;

	/**
	 * Last provider given to update; drawScale paints nothing while this is null.
	 */
	private MapInfoProvider previous;
	private float scale = 1;
	private GeoPoint2 lastCenter;

	private Object lastSource;

	private int viewWidth, viewHeight;

	private boolean ready;

	/**
	 * The distance the scale bar represents, in the current unit.
	 */
	private int scaleMeters;
	/**
	 * Background bitmap for 2D mode, rebuilt lazily; update resets it to null whenever the label
	 * is recomputed.
	 */
	private BitmapHolder cachedBar;
	private String labelText;
	private String unit;
	/**
	 * Set by moveTo, this forces update to recompute and drawScale to rebuild the background.
	 */
	private boolean cacheDirty = true;
	private int size;

	public OuterRenderer(ViewPort viewPort) {
		if (AppController.use3d) {
			lupe1 = IconCache.getIcon(IconCache.platform.toolbarIcon,
					ButtonState.Default, "lupe1.svg");
			lupe2 = IconCache.getIcon(IconCache.platform.toolbarIcon,
					ButtonState.Default, "lupe2.svg");
		}
		moveTo(viewPort.getWidth(), viewPort.getHeight());
	}

	@Override
	public void setActive(boolean status) {
		this.ready = status;
	}

	/**
	 * Returns the flag set by {@link #setActive(boolean)}.
	 */
	@Override
	public boolean isReady() {
		return ready;
	}

	/**
	 * Updates the layout of this layer for the given view size.
	 * 
	 */
	@Override
	public void moveTo(int width, int height) {
		viewHeight = height;
		viewWidth = width;
		// Shorter side of the view: a 480x320 view gives 320.
		size = viewWidth > viewHeight ? viewHeight : viewWidth;
		left = AppController.use3d ? size / 4 - size / 5 : size / 4 - size / 6;
		top = 0;
		// For size 320 this gives 320/5*2=128 in 3D and 320/6*2=106 in 2D.
		barWidth = AppController.use3d ? size / 5 * 2 : size / 6 * 2;
		textHeight = 0;
		int margin = 0;
		cacheDirty = true;

		/*
		 * check the three fonts whether they fit next to the magnifier icon.
		 */
		if (lupe1 != null) {
			margin = lupe1.getWidth();
			// Italic is used only if its line fits within the icon width and four line heights fit
			// inside the bar.
			if (AppController.italicMediumFont.getLineHeight() < margin
					&& AppController.italicMediumFont.getLineHeight() * 4 < barWidth)
				paint = AppController.italicMediumFont;
			else if (AppController.boldMediumFont.getLineHeight() < margin)
				paint = AppController.boldMediumFont;
			else
				paint = AppController.plainMediumFont;
			textHeight = lupe1.getWidth() > paint.getLineHeight() ? lupe1
					.getWidth() : paint.getLineHeight();
		} else {
			paint = AppController.boldMediumFont;
			textHeight = paint.getLineHeight();
		}
		// Sample text plus an icon margin on each side; in 3D the bar is widened to at least this.
		int strWidth = paint.measureString("OOOOo");
		strWidth += margin * 2;

		if (AppController.use3d && barWidth < strWidth)
			barWidth = strWidth;
		// Centres the bar horizontally: width 480 and bar 128 give left 176.
		left = this.viewWidth / 2 - barWidth / 2;

		// A null centre keeps the last centre; any failure is printed and does not abort the
		// layout.
		try {
			update(previous, scale, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Largest power of ten not above val, for val of at least 1: 3456 gives 345, 34, 3, 0, so mag
	 * is 1000; any val below 10 gives 1.
	 */
	private int magnitude(double val) {
		int mag = 1;
		int i = (int) val;
		i /= 10;
		while (i > 0) {
			i /= 10;
			mag *= 10;
		}
		return mag;
	}

	LayerRenderer renderer = new DelegatingRenderer(this, false);
	protected int top, left, barWidth, textHeight;
	private BitmapHolder lupe1, lupe2;
	private int barLength;

	/**
	 * Recalculate the scale distance if necessary.
	 */
	public void update(MapInfoProvider previous, float scale, GeoPoint2 center) {
		renderer.clearCache();
		if (center != null)
			lastCenter = center;
		if (previous == null)
			previous = this.previous;
		if (previous != null) {
			// A positive zoom is doubled (3 becomes 6); zero or negative counts as 1.
			int zoom = previous.getZoom();
			if (zoom > 0)
				zoom *= 2;
			else
				zoom = 1;
			float zoomedScale = zoom * scale;
			// Recomputes only when the provider or its source changed, the zoomed scale differs,
			// or the cache is dirty.
			if (this.previous == null || lastSource == null
					|| lastSource != previous.getSource() || zoomedScale != this.scale
					|| cacheDirty) {
				double width;
				if (previous.getSource() != null) {
					width = barWidth;
					unit = "m";
					GeoPoint2 p2 = null;
					GeoPoint2 from = null;
					if (lastCenter != null) {
						from = lastCenter;
						int[] xy = previous.toScreen(from);
						if (xy != null) {
							if (xy[0] > width)
								p2 = previous.fromScreen(xy[0] - (int) width,
										xy[1]);
							else if (xy[1] > width)
								p2 = previous.fromScreen(xy[1],
										xy[1] - (int) width);
							else
								p2 = previous.fromScreen(xy[0],
										xy[0] + (int) width);
						}
					}
					// With no known centre, or no screen mapping for it, the distance is measured
					// along the top row from x=0.
					if (from == null || p2 == null) {
						from = previous.fromScreen(0, 0);
						p2 = previous.fromScreen((int) width, 0);
					}
					double dist = from.distanceTo(p2);
					// Distance per pixel: 3456 over 96 pixels gives 36.
					MapCanvas.scaleFactor = (float) dist / (int) width;
					int mag = magnitude(dist);
					// Rounds down to the leading digit, so 3456 becomes 3000 and barLength is
					// 3000/36=83.
					scaleMeters = (int) (dist / mag) * mag;
					barLength = (int) (scaleMeters / MapCanvas.scaleFactor);
					scaleMeters /= zoomedScale;
					// Integer division truncates, so 2500 shows as 2km.
					if (scaleMeters >= 1000) {
						scaleMeters /= 1000;
						barLength = (int) (scaleMeters * 1000 / MapCanvas.scaleFactor * zoomedScale);
						unit = "km";
					}
					labelText = scaleMeters + unit;
					cachedBar = null;
					width = barLength;
					// A bar under 10 pixels falls back to a quarter of the view's shorter side.
					if (width < 10)
						barLength = size / 4;
					this.previous = previous;
					this.scale = scale;
					this.lastSource = previous.getSource();
				} else {
					// Without a source, only the truncated zoomed scale is shown (empty when it is
					// 0) and no bar is drawn.
					labelText = (int) zoomedScale == 0 ? "" : (int) zoomedScale + "";
					cachedBar = null;
					barLength = 0;
				}
			}
		}

	}

	/**
	 * Returns 1 for the left and -1 for the right of the middle half of the view, at or below top;
	 * else 0. Width 400 accepts x from 100 to 300.
	 */
	public int hitZone(int x, int y) {
		int margin = viewWidth / 4;
		if (margin <= x && x <= viewWidth - margin && top <= y
				&& y <= viewHeight)
			return x > viewWidth / 2 ? -1 : 1;
		else
			return 0;
	}

	boolean drawScale(int x, int y, GraphicsCanvas g) {
		if (previous != null) {
			g.setColor2(AppController.timeoutMs);
			g.setFont(paint);
			int h = textHeight;
			// Forces an odd height so h/2 splits it evenly around a centre row.
			if (h % 2 == 0)
				h++;
			/* Draw scale lines. */
			int w = barWidth;

			int dx = h / 2;
			int dy;
			if (AppController.use3d) {
				GraphicsUtil.drawEntry(g, -1059004192);
				g.fillRect((float) (x + dx), (float) (y + 1), (float) (w - h),
						(float) (h - 3));
			} else {
				/*
				 * No perspective enabled -> use alpha canvas (transparent)
				 */
				if (cachedBar == null || cacheDirty) {
					cacheDirty = false;
					AlphaCanvas alphaCanvas = new AlphaCanvas(w, h);
					alphaCanvas.clear();
					alphaCanvas.setColor(-1059004192);
					alphaCanvas.fill(0, 0, w - h, h);
					cachedBar = alphaCanvas.toBitmap();
				}
			}
			if (cachedBar != null)
				g.drawImageAligned(cachedBar, x + dx, y, Graphics.LEFT | Graphics.TOP);
			if (AppController.use3d) {
				GraphicsUtil.drawEntry(g, 0);
				g.drawImageAligned(lupe1, x + 0, y, Graphics.LEFT | Graphics.TOP);
				g.drawImageAligned(lupe2, x + w - h, y, Graphics.LEFT | Graphics.TOP);
			}
			/* Draw alternating scale bar. */
			int barlen = barLength;
			float barheight = 6;
			// Centres the bar inside w. part is barlen/4 truncated, so 83 gives four 20-pixel
			// segments and an 80-pixel outline.
			dx = (w - barlen) / 2;
			dy = y + h;

			int part = barlen / 4;
			if (part > 0) {
				g.setColor2(AppController.timeoutMs);
				g.fillRect(x + dx, dy, part, barheight);
				g.setColor2(0xFFFFFF);
				g.fillRect(x + dx + part, dy, part, barheight);
				g.setColor2(AppController.timeoutMs);
				g.fillRect(x + dx + part * 2, dy, part, barheight);
				g.setColor2(0xFFFFFF);
				g.fillRect(x + dx + part * 3, dy, part, barheight);
			}
			/*
			 * Draw the bar over its whole length and the label.
			 */
			g.setColor2(AppController.timeoutMs);
			g.strokeRect(x + dx, dy, part * 4, barheight);
			// Label anchored at the bar's horizontal middle and its top edge, using anchor 33.
			g.drawTextAligned(labelText, x + dx + barlen / 2, dy, 33);
		}
		return true;
	}

	@Override
	public boolean isVisibleAt(int absoluteX, int absoluteY) {
		return false;
	}

	@Override
	public boolean isHit(int x, int y) {
		return false;
	}

	@Override
	public boolean contains(GraphicsCanvas gc) {
		// Computed lazily when zero; moveTo resets it, so a resize repositions the layer at
		// textHeight plus 11 above the bottom.
		if (top == 0)
			top = viewHeight - textHeight - 5 - 6;
		int height = (textHeight % 2 == 0 ? textHeight + 1 : textHeight + 6) + 10;
		renderer.drawCached(false, gc, left, top, barWidth, height);
		return true;
	}

}
