/*
 * Builds a state-dependent button background from three drawable resources. The normal drawable is
 * recolored to the given color, the pressed one to the same RGB at a fixed partial alpha, and the
 * disabled one is used as loaded. Only GradientDrawable instances are recolored; other drawable
 * types pass through unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class ButtonDrawableFactory {

	public static StateListDrawable createButtonBackground(int baseColor) {
	    Context ctx = MIDlet.getContext();
		Drawable normal = ctx.getResources().getDrawable(R.drawable.button_normal);
		Drawable pressed = ctx.getResources().getDrawable(R.drawable.button_pressed);
		Drawable disabled = ctx.getResources().getDrawable(R.drawable.button_disabled);

		if (normal instanceof GradientDrawable) {
			// mutate gives this drawable its own state, so setColor does not change other users of
			// the same resource.
			GradientDrawable g = (GradientDrawable) normal.mutate();
			g.setColor(baseColor);
			normal = g;
		}

		if (pressed instanceof GradientDrawable) {
			GradientDrawable g = (GradientDrawable) pressed.mutate();
			// Drops the alpha byte and puts 0x60 in its place, so a base of 0xFF336699 becomes
			// 0x60336699.
			int hi = baseColor & 0xFFFFFF;
			g.setColor(0x60000000 | hi); // semi-transparent pressed
			pressed = g;
		}

		StateListDrawable sld = new StateListDrawable();
		// States are matched in order. Disabled therefore wins over pressed, and the empty set,
		// which matches anything, must come last.
		sld.addState(new int[]{-android.R.attr.state_enabled}, disabled);
		sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
		sld.addState(new int[]{}, normal);
		return sld;
	}
}
