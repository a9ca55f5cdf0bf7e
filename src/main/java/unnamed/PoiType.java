package unnamed;

/**
 * Kind of a map item: none yet, a waypoint, or a track.
 */
public enum PoiType {
	NONE,
	WAYPOINT,
	TRACK
}
