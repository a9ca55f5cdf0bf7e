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
		// Sets the screen mode before showing it, as RefreshAction2 and SaveTask do.
		owner.host.getStage().setFullscreen(AppController.fullDisplay);
		AppController.getDisplay().setCurrent(AppController.getInstance().canvas);
	}
}
