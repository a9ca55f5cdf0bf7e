package unnamed;

/**
 * Opens the map chosen for a search result at the result's position, then ends the panel's
 * loading state.
 */
class SelectionLoadTask extends ActionTask {
	final SelectionListener owner;
	final MapDescriptor map;

	SelectionLoadTask(SelectionListener owner, MapDescriptor map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public void work() {
		owner.owner.rootPanel.showResultsOn(map, owner.item);
	}

	@Override
	public void onComplete() {
		owner.hasPanel();
		if (error != null) {
			Log2.logException(AppStrings.ErrorOpenMapMessage, error);
		}
	}
}
