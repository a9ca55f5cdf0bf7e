/*
 * Paints a white right triangle against the bottom-right of the clip area and layers it over the
 * enabled or inactive combo background image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

/**
 * Draws the arrow of the Spinner
 */
public class ComboBoxBackground extends BaseDrawable {

	@Override
	public void draw(Canvas canvas) {

		Rect bounds = canvas.getClipBounds();
		int width = (bounds.right - bounds.left);
		int height = bounds.bottom - bounds.top;
		GraphicsCanvas g = new GraphicsCanvas(canvas, canvas.getWidth(), canvas.getHeight());
		// Example: a clip of 0..100 by 0..40 px with d = 3 px gives px = 97, py = 37 and ah = aw =
		// 20. The corners are then (97,37), (97,20) and (80,37).
		int d = MIDlet.dp(3);
		int px = bounds.right - d;
		int py = bounds.bottom - d;
		int ah = height / 2;
		int aw = ah;

		g.setColor2(Color.WHITE);
		g.fillTriangle(px, py, px, ah, d + (px - aw), py);
	}

	private ComboBoxBackground() {
	}

	public static Drawable createBackground(boolean enabled) {
		Context ctx = MIDlet.getContext();
		Drawable base = enabled ? ctx.getResources().getDrawable(R.drawable.combobg) :
				ctx.getResources().getDrawable(R.drawable.combobg_inactive);


		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{base,
				new ComboBoxBackground()
		});
		return layerDrawable;
	}
}
