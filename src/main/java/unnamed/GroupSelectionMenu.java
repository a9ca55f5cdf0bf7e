package unnamed;

class GroupSelectionMenu extends GroupOptionsDialog{

	/** The outer menu controller. */
	final BaseMapController controller;

	/** The selection index. */
	final int index;

	/**
	 * Instantiates a new group selection menu.
	 *
	 * @param outer the outer
	 * @param menuItems the menu items
	 * @param selectedIndex the selected index
	 */
	GroupSelectionMenu(final BaseMapController outer, final ObjectArrayList menuItems, final int selectedIndex){
		super(menuItems);
		controller = outer;
		index = selectedIndex;
	}

	/**
	 * Shows the controller's screen again.
	 */
	@Override
	public void hide(){
		// Closing the menu returns the display to the controller's screen.
		AppController.getDisplay().setCurrent(controller.self2);
	}

	@Override
	public void onGroupSelected(final String matchPrefix) {
	    // Uses the group at the index fixed when the menu was built, then marks the screen as
	    // having a group selected.
	    controller.addGroup(matchPrefix, controller.getItemText(index));
        controller.self2.finishLoad(true);
	}

}
