package unnamed;

class RefreshAction2 extends ValueHolder2
{
	final ListSelectionHandler owner;
	RefreshAction2(ListSelectionHandler owner) {
		this.owner = owner;
	}

  @Override
  public void reset() {
	// Reparents the target screen to the full display before showing it.
	owner.host.targetScreen.setParentDisplay(AppController.fullDisplay);
	AppController.getDisplay().setCurrent(owner.host.targetScreen);
  }
}
