/*
 * Decides whether a map viewport's anchor is valid by asking a layer checker, which it builds for
 * the viewport and caches. It rebuilds the checker when the viewport object or version changes, or
 * when no checker exists. The viewport counts as valid when the checker's drawLayer returns false.
 */
package unnamed;

public class AnchorValidator {
	private MapViewport cachedAnchor;
	private AbstractLayer checker;
	private int anchorVersion = -1;
	private InputDeviceIds context;

	public AnchorValidator(InputDeviceIds context) {
		this.context = context;
	}

	public String getDescription() {
		// The fixed text is used before the first successful check and after clearChecker.
		return checker != null ? checker.getLayerName() : "Keine Information!";
	}

	public void clearChecker() {
		checker = null;
	}

	public boolean isMapAnchorValid(boolean force, MapViewport map, int version, int projection, int zoom) {
		if (map != cachedAnchor || cachedAnchor == null || checker == null || anchorVersion != version) {
			try {
				checker = createChecker(context, map);
				cachedAnchor = map;
				anchorVersion = version;
			} catch (Exception e) {
				e.printStackTrace();
				Log2.logLine("isMapAnchorValid.createChecker " + map);
				// A failed build counts as valid, and the cache fields keep their old values, so
				// the next call tries to build again.
				return true;
			}
		}
		
		return !checker.drawLayer(force, map, version, projection, zoom);
	}

	/**
	 * A null or empty content id gives AcceptAllFilter for a dirty map and ZoomLimitedFilter
	 * otherwise. An id containing the bytes of InputDeviceIds.EMPTY_ID gives AcceptAllFilter. Any
	 * other id gives RegionAccessRule.
	 */
	private static AbstractLayer createChecker(InputDeviceIds context, MapViewport map) {

		byte[] projection = map.getProjection().contentId;
		
		if (projection == null || projection.length == 0) {
			if (map.isDirty()) {
				return new AcceptAllFilter();
			} else {
				return new ZoomLimitedFilter(context);				
			}
		} else if (StringUtil.containsBytes(projection, InputDeviceIds.EMPTY_ID.contentId, projection.length)) {
			return new AcceptAllFilter();
		} else {
			return new RegionAccessRule(context, map);
		}
	}
}
