/*
 * Labelled menu item whose result callback only tells its screen that a result arrived.
 */
package unnamed;

class MoveHandler extends LabelItem {
	final BaseNavScreen	target;

	MoveHandler(BaseNavScreen screen, String label) {
		super(label);
		target = screen;
	}

	@Override
	public void onResult(MenuEntry item, TabPanel remover) {
		target.onResultReceived();
	}
}
