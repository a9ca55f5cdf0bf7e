/*
 * Holds one flag shared across the whole process; the class cannot be instantiated.
 */
package unnamed;

/**
 * State shared by the map caches; shuttingDown is set once the application closes its maps.
 */
public final class MapCache {
	public static volatile boolean shuttingDown;

	private MapCache() {
	}
}
