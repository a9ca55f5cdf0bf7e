package unnamed;

/**
 * The map download opened from the map list: closing it goes back to the list, which is read
 * again so that downloaded maps show up.
 */
class PanelHider extends MapDownloader {
	final BaseMapController owner;

	PanelHider(BaseMapController owner) {
		this.owner = owner;
		this.callback = owner;
	}

	@Override
	public void hide() {
		super.hide();
		owner.scheduleRefresh(true);
	}
}
