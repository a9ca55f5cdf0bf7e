/*
 * Adds a chosen color to the shared palette's user colors, then rebuilds the owning window's
 * items.
 */
package unnamed;

class ResultForwarder extends ColorPickerDialog {
	final AbstractAppWindow owner;

	ResultForwarder(AbstractAppWindow window) {
	owner=window;
	}

	@Override
	public void applyColor(ColorLabel label) {

		ColorPalette palette = ColorPalette.getInstance();
		palette.addUserColor(label);
		owner.buildItems();
	}
}
