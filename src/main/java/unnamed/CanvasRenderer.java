/*
 * Keeps one Canvas and retargets it: drawPath binds the BitmapTexture's bitmap, and drawText
 * paints onto it with the PaintTextRenderer's paint, skipping null text.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Draws labels onto the bitmap it was last given.
 */
class CanvasRenderer implements PathVisitor {
	final Canvas canvas = new Canvas();

	@Override
	public void drawPath(Counter bitmap) {
		canvas.setBitmap(((BitmapTexture) bitmap).bitmap);
	}

	@Override
	public void drawText(String s, float x, float y, ScaleControl paint) {
		if (s != null) {
			canvas.drawText(s, x, y, ((PaintTextRenderer) paint).paint);
		}
	}
}
