package unnamed;

public class Ellipsoids {
	
	private static NamedPoint[] ellipsoids = {new NamedPoint("WGS-84", 6378137, 0.00669438)	// 0 - wgs84
											   };

	/**
	 * Returns the ellipsoid with the given id
	 * 
	 * @param id
	 *            Id of the ellipsoid
	 * 
	 * @return the ellipsoid, or null if the id is unknown
	 */
	public static NamedPoint getEllipsoid(int id) {
		// Only id 0 exists; any other id returns null.
		if (id < 0 || id > 0) {
			return null;
		}
		return ellipsoids[id];
	}

	public static NamedPoint getEllipsoid(String name) {
		// Only "WGS84" in any case is accepted; anything else, including "WGS-84", throws.
		if (!name.equalsIgnoreCase("WGS84")) {
			throw new RuntimeException("Unkown Ellipsoid " + name);
		}
		return getEllipsoid(0);
	}

}
