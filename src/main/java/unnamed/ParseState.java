package unnamed;

/**
 * State of one track parse: the track being filled, the point being read, how many segments
 * were closed and how many points were emitted.
 */
class ParseState {
	Track track;
	TrackPoint point;
	int pointCount;
	int index;
}
