/*
 * Ignores the entry and panel it is given, and shows a popup with the label and description from
 * the route node's layout.
 */
package unnamed;

class RouteClickHandler implements ResultCallback2 {
	
	final AppCommandView controller;
	final TreeNode route;
	

	RouteClickHandler(AppCommandView controller, TreeNode route) {
		this.controller = controller;
		this.route = route;
	}

	/**
	 * @see unnamed.ResultCallback2#onResult(unnamed.MenuEntry,
	 *      unnamed.TabPanel)
	 */
	public void onResult(MenuEntry entry, TabPanel panel) {
		Dialogs.showPopup(route.getLayout().getLabel(), route.getLayout().getDescription());
	}

}
