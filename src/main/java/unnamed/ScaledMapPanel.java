package unnamed;

public class ScaledMapPanel extends MapPanel {

	/**
	 * Passes the level and hit handling straight to the map panel.
	 */
	public ScaledMapPanel(TrackSelectionListener context, MapSet level, Hittable hittable) {
		super(context, level, hittable);
	}
}
