/*
 * create caches one NavPoint per track point in the extra of the point's ScriptCommand, so
 * repeated calls give the same Poi. The constructor reads the name, category, kind and turn from
 * the point's attribute fields, and persist writes a fresh ScriptCommand in the same order and
 * sets itself as its extra. The shared field order (name 0, category 1, kind 2, phone 3, turn 4)
 * ties reading to writing.
 */
package unnamed;

/**
 * A waypoint or segment mark of a track, shown as a point of interest. It stays bound to its
 * track point: refresh takes the point's place and name again, persist writes the marker back
 * into the point and saves the track.
 */
public class NavPoint extends Poi {
	final Track track;
	final TrackPoint point;

	NavPoint(Track track, TrackPoint point) {
		super(point.getName(), kindOf(point), new NodeHolder(point));
		this.track = track;
		this.point = point;
		// The marker fields are read as Track.convertMarker writes them: name, category, kind.
		setCategory(point.getAttribute(1));
		// and the turn of a navigation point, its fifth field
		ArrowStyle turn = ArrowStyle.byId(point.getAttribute(4));
		if (turn != null) {
			setOsmSource(turn);
		}
	}

	/**
	 * The point of interest of a track point. It is made once and kept in the point's attributes;
	 * command points give null.
	 */
	public static Poi create(Track track, TrackPoint point) {
		if (point == null || point.isHidden()) {
			return null;
		}
		ScriptCommand attributes = point.getAttributes();
		if (attributes != null && attributes.extra != null) {
			return attributes.extra;
		}
		NavPoint poi = new NavPoint(track, point);
		if (attributes != null) {
			// Without attributes nothing is cached, so each call builds a new NavPoint.
			attributes.extra = poi;
		}
		return poi;
	}

	/**
	 * "START" or "END" when the track point is the track's start or end marker (a lone attribute,
	 * flag bit 1 of ScriptCommand), else null.
	 */
	public String getTag() {
		ScriptCommand attributes = point.getAttributes();
		return attributes != null && (attributes.flags & 1) != 0 ? point.getAttribute(0) : null;
	}

	/**
	 * Takes the place and name of the track point again; the point moves with its track.
	 */
	public void refresh() {
		setPosition(new NodeHolder(point));
		setName(point.getName());
	}

	/**
	 * Writes place and marker fields back into the track point and saves the track.
	 */
	public void persist() {
		GeoPoint2 node = getLocation().getNode();
		point.setLatitude(node.getLatitude());
		point.setLongitude(node.getLongitude());
		point.setAltitude(node.getAltitude());
		String turn = getRoute().getString("NavCommand.TypeId");
		// The turn field is added only when the route has a NavCommand.TypeId, so a plain waypoint
		// keeps four fields.
		String[] fields = turn == null ? new String[]{getName(), getCategory(), String.valueOf(getKind()), getPhone()}
				: new String[]{getName(), getCategory(), String.valueOf(getKind()), getPhone(), turn};
		ScriptCommand attributes = new ScriptCommand(fields, 0);
		// Linking the new attributes to this object lets create keep returning the same NavPoint
		// after the save.
		attributes.extra = this;
		point.setAttributes(attributes);
		track.save(4);
	}

	/**
	 * The kind stored with the point; -1, as for a record without one, when it has none.
	 */
	private static int kindOf(TrackPoint point) {
		String kind = point.getAttribute(2);
		try {
			// E.g. "7" gives 7, "x" gives -1.
			return kind != null ? Integer.parseInt(kind) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
