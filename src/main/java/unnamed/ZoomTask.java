/*
 * Zooms the owner layer and, for a map file, moves the map to the new index and restarts loading
 * around the pinned target, restoring the old index if that fails.
 */
package unnamed;

/**
 * Applies a zoom change to the owning map layer.
 *
 */
class ZoomTask extends BaseTask {
	final MapLayer2D owner;
	final int zoom;

	ZoomTask(MapLayer2D owner, int zoom) {
		this.owner = owner;
		this.zoom = zoom;
	}
	@Override
	public void run() {
		int mapDepth = zoom;
		int dir = 1;

		// A negative zoom becomes a step count at depth 0, so -3 gives dir 3 and mapDepth 0; a
		// non-negative zoom keeps dir 1.
		if(mapDepth < 0) {
			dir = mapDepth * -1;
			mapDepth = 0;
		}
		// Steps of 8 or more, such as zoom -9, do nothing at all.
		if(dir < 8) {
			owner.zoomBy(dir);

			if (owner.mapSource instanceof MapFile) {
				MapFile map = (MapFile) owner.mapSource;
				int oldIndex = map.getCurrentIndex();

				try {
					map.createSubtype();
					GeoPoint2 pinned = owner.getTarget();
					map.setCurrentIndex(mapDepth);
					MapSet node = map.createSubtype();
					// Maintain center location...
					owner.startLoad(true, node, pinned, dir);
				} catch (Exception e) {
					Log2.logException(StringUtil.format(AppStrings.ErrorTiledImageMissingMessage, new String[] { "zoom_" + oldIndex }), e);
					map.setCurrentIndex(oldIndex);
				}
			}
		}
	}
}
