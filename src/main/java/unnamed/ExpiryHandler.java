package unnamed;

/**
 * Returns to the owning parent screen when reset.
 */
class ExpiryHandler extends ValueHolder2 {
	final ListSelectionHandler owner;

	ExpiryHandler(ListSelectionHandler owner2) {
		owner = owner2;
	}

	@Override
	public void reset() {
		// Sets the listener before showing, so the screen has a handler once it is visible.
		owner.parent.screen.setListener(AppController.instance);
		AppController.getDisplay().setCurrent(owner.parent.screen);
	}
}
