/*
 * Provides the zoom and view menu actions, and maps each action to mode changes on a 3D map view.
 * Most entries stop any running zoom animation before switching modes. The preset entry instead
 * prepares and starts the animation. The animation runner is created on first use and reused after
 * that.
 */
package unnamed;

class ZoomControlPresenter implements MenuProvider {
	BaseAction zoomWorldItem;
	private ZoomAnimation zoomRunner;
	private BaseAction zoomCityItem;
	private BaseAction zoomPresetItem;
	private BaseAction zoomRegionItem;
	private BaseAction zoomHighwayItem;
	private BaseAction zoomFocusItem;
	private BaseAction zoomAllItem;
	Map3DView view;

	public ZoomControlPresenter(final Map3DView view) {
		this.zoomRunner = null;
		this.zoomCityItem = new ZoomCityAction(this, Identifier.VIEW_3D_ANGLE, CommandMode.START);
		this.zoomPresetItem = new ZoomPresetAction(this, Identifier.VIEW_3D_SUN, CommandMode.START);
		this.zoomRegionItem = new SetActiveAction(this, Identifier.VIEW_3D_MOUNTAIN, CommandMode.START);
		this.zoomHighwayItem = new SingleActiveAction(this, Identifier.VIEW_3D_PEAKS, CommandMode.START);
		this.zoomFocusItem = new StateToggleCommand(this, Identifier.ZOOM_1X, CommandMode.START);
		this.zoomAllItem = new ClaimedTask(this, Identifier.ZOOM_3X, CommandMode.START);
		this.view = view;
	}

	@Override
	public TreeNode[] getItems() {
		// Five of the six constructed actions are listed here; zoomHighwayItem is not among them.
		return new TreeNode[]{ this.zoomCityItem, this.zoomPresetItem, this.zoomRegionItem, this.zoomFocusItem,
				this.zoomAllItem };
	}

	/**
	 * Sets mode 1 to 0, then mode 1000 to 0. The city and preset entries use the same first step,
	 * with mode 1000 set to 1 and 2 instead.
	 */
	public void zoomToWorld() {
		this.cancelAnimation();
		this.view.setMode(1, 0);
		this.view.setMode(1000, 0);
	}

	public void zoomToCity() {
		this.cancelAnimation();
		this.view.setMode(1, 0);
		this.view.setMode(1000, 1);
	}

	public void zoomToPreset() {
		this.runAnimation();
		this.view.setMode(1, 0);
		this.view.setMode(1000, 2);
	}

	/**
	 * Unlike the other entries, this changes only mode 1, setting it to 2.
	 */
	public void zoomToRegion() {
		this.cancelAnimation();
		this.view.setMode(1, 2);
	}

	public void setZoomLevel(final int zoom) {
		Log2.writeLine("switchZoom: " + zoom);
		this.view.setZoom(zoom);
	}

	/**
	 * Created lazily, so cancelAnimation has nothing to stop before the first preset zoom.
	 */
	private ZoomAnimation getRunner() {
		if (this.zoomRunner == null) {
			this.zoomRunner = new ZoomAnimation(this);
		}
		return this.zoomRunner;
	}

	private void runAnimation() {
		final ZoomAnimation runner = this.getRunner();
		runner.prepare();
		runner.start();
	}

	private void cancelAnimation() {
		if (this.zoomRunner != null) {
			this.zoomRunner.stop();
		}
	}

	@Override
	public boolean isEnabled() {
		// Always reports false, whatever actions are held.
		return false;
	}
}
