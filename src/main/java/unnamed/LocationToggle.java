package unnamed;

class LocationToggle extends ToggleWidget {
	
	final MapGuiLayer owner;

	LocationToggle(MapGuiLayer owner, int id, String title, String hint, boolean property, Object selectListener, boolean allowLong) {
		super(id, title, hint, property, selectListener, allowLong);
		this.owner = owner;
	}

	/**
	 * @see unnamed.ToggleWidget#onToggle()
	 */
	public boolean onToggle() {
		// Toggles the tool: a running tool is stopped and cleared; otherwise a new one starts at
		// the current position.
		if ((owner.activeTool != null) && (owner.activeTool.isContextMenuShown())) {
			owner.activeTool.closeContextMenu();
			owner.activeTool = null;
		} else {
			owner.activeTool = new SettingsCallback(this, AppStrings.CurrentGpsPositionLabel, owner.navigation.getRoute(), UiManager.getInstance().getCategories(), UiManager.getInstance().isPoisEnabled());
			owner.activeTool.onItemClickPresenter(AppController.getInstance().canvas, owner.toolbar.getExtent(), new TargetToggle(AnchorMode.ShiftFromTop));
		}
		// Always reports the toggle as handled.
		return true;
	}
	
	/**
	 * The toolbar's release of the item (ImageWidget.onRelease) runs the toggle, as the other
	 * toolbar items do their actions here.
	 */
	@Override
	public boolean isInteractive() {
		return onToggle();
	}

}
