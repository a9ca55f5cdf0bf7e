/*
 * Dims a button's state-list drawable: after each state change it picks an alpha based on which
 * state drawable is now current.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

class AlphaStateDrawable extends StateListDrawable {
	final Drawable normalDrawable;
	final boolean dimmable;
	final ToggleIconButton owner;

	AlphaStateDrawable(ToggleIconButton button, boolean dimmable2, Drawable normal) {
		this.owner = button;
		this.dimmable = dimmable2;
		this.normalDrawable = normal;
	}

	@Override
	protected boolean onStateChange(int[] states) {
		boolean result = super.onStateChange(states);

		if (dimmable && owner.enabled) {
			// Any drawable other than the normal one, such as a pressed one, gets full 0xff, and
			// the normal one gets 0xd0; while the owner is disabled the last alpha stays as it
			// was.
			if (normalDrawable != getCurrent()) {
				setAlpha(0xff);
			} else {
				setAlpha(0xd0);
			}
		}

		return result;
	}
}
