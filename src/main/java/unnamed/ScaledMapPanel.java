package unnamed;

public class ScaledMapPanel extends MapPanel {

	/**
	 * Passes the level and hit handling straight to the map panel.
	 */
	public ScaledMapPanel(Context2 context, MapSet level, Hittable hittable) {
		super(context, level, hittable);
	}
}
