/*
 * Keeps a single shared set of usage counters, reached through getStatistics; the fields are
 * public and start at 0.
 */
package unnamed;

/**
 * Usage counts of the running application: maps opened, tours opened, recordings started.
 */
public class MapInfo {
	private static final MapInfo statistics = new MapInfo();

	public int mapsOpened;
	public int toursOpened;
	public int recordingsStarted;

	public static MapInfo getStatistics() {
		return statistics;
	}

}
