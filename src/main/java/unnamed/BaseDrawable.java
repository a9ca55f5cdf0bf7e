/*
 * Holds the alpha and colour filter that the framework sets and asks for a redraw after each
 * change, so a subclass's draw reads the current values; opacity is always reported as
 * translucent.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base of the app's own drawn layers (check mark, combo arrow): they draw only part of their
 * bounds, so they are translucent; alpha and colour filter are kept for the subclass to read.
 */
public abstract class BaseDrawable extends Drawable {
	protected int alpha = 255;
	protected ColorFilter colorFilter;

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		// invalidateSelf makes the host redraw with the new value.
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
