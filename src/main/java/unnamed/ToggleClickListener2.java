package unnamed;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Updates a {@link ToggleIconButton} when a view gets clicked.
 */
class ToggleClickListener2 implements View.OnClickListener {
	/** The button whose texts are checked. */
	final ToggleIconButton guard;

	/** The button to update. */
	final ToggleIconButton target;

	/**
	 * Inits a new ToggleListener.
	 * 
	 * @param toggleButton
	 *            the guard button.
	 * @param iconButton
	 *            the target button.
	 */
	ToggleClickListener2(ToggleIconButton toggleButton,
			ToggleIconButton iconButton) {
		guard = toggleButton;
		target = iconButton;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param v
	 *            {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// Clicks from any other view, or a guard lacking text or checkedText, just flip the
		// target.
		if (!(v instanceof ToggleButton) || guard.text == null
				|| guard.checkedText == null) {
			target.tick();
		} else {
			// pass checked state of the toggle-button
			final boolean b = ((ToggleButton) v).isChecked();

			// Mirrors the clicked button's checked state instead of toggling, so target and button
			// cannot drift apart.
			target.updateChecked(b);
			target.setToggled(b);
		}
	}
}
