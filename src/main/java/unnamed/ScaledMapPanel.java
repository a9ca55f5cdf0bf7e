package unnamed;

public class ScaledMapPanel extends MapPanel {

	/**
	 * Passes the level and hit handling straight to the map panel.
	 */
	public ScaledMapPanel(TrackSelectionListener context, MapSet level, Hittable hittable) {
		super(context, level, hittable);
	}

	/**
	 * The panel's events (1 moved or tiles arrived, 2 and 3 a preload's passes, 4 the next map is
	 * owed): the map layer that holds it draws again.
	 */
	@Override
	public void onTimer(int event) {
		if (host instanceof CanvasLayer) {
			((CanvasLayer) host).dismiss();
		}
	}
}
