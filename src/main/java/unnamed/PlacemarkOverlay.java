package unnamed;

/**
 * An annotated location
 */
public class PlacemarkOverlay extends AbstractRecord {
	private ExtendedPoint icon;
	private int originX, originY;

	/**
	 * Creates an overlay for the icon, located at its first position
	 * as projected by the parent.
	 */
	public PlacemarkOverlay(ExtendedPoint i, MapViewport parent) {
		super(parent);
		icon = i;
		// If the icon has no positions the origin stays at 0,0.
		int[] xy = new int[2];
		PointPosition[] pos = icon.getChildren();
		if (pos.length != 0) {
			// The projection is done once here; a later change of viewport does not move the
			// overlay.
			xy = parent.projectPoint(pos[0].point, xy);
			originX = xy[0];
			originY = xy[1];
		}
	}


	// ellipse centred on the projected location, filled and/or outlined
	@Override
	public void draw(GraphicsCanvas g, int dx, int dy) {
		int w = icon.x, h = icon.y;
		// Centres the w by h ellipse on the origin, then applies the drawing offset.
		int x = originX - w / 2 + dx, y = originY - h / 2 + dy;
		if (icon.tracker != null) {
			g.setColor2(icon.tracker.style);
			g.fillArc(x, y, w, h, 0, 360);
		}
		if (icon.callback != null) {
			// Antialiasing is set only for the outline, and is left in that state on the canvas
			// afterwards.
			GraphicsUtil.setAntiAlias(g, true);
			g.setColor2(icon.callback.style);
			g.strokeArc(x, y, w, h, 0, 360);
		}
	}
}
