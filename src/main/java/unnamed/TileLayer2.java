/*
 * Draws overlay features onto map tiles. For each tile it asks the overlay source for segments
 * covering the tile plus a margin of one tile, at a zoom level chosen from the viewport scale, and
 * renders them shifted into tile coordinates. The zoom level is recomputed only when a different
 * viewport object comes in.
 */
package unnamed;

public class TileLayer2 implements TilePostprocessor {

	private MapViewport viewport;
	private int zoomLevel;
	private SegmentFactory tileSource;
	private FeatureRenderer renderer;
	
	public TileLayer2(String[] sources){
		tileSource = OverlayLoader.openOverlay(sources);
		renderer = new FeatureRenderer();
	}

	private void updateZoom(MapViewport viewport) {
		double scale = viewport.getScale();
		// Picks the highest index whose ZOOM_SCALES entry is below the scale; when none is, the
		// loop ends at -1 and the level becomes 0.
		int i = GeoGridMath.ZOOM_SCALES.length - 1;
		// zoom grids
		for (; i >= 0; i--) {
			if (GeoGridMath.ZOOM_SCALES[i] < scale) {
				break;
			}
		}
		zoomLevel = (i < 0) ? 0 : i;

		this.viewport = viewport;
	}

	@Override
	public BitmapHolder render(MapViewport viewport, float scale, int col, int row, BitmapHolder tile) {
		int width = tile.getWidth();
		int height = tile.getHeight();
		if (viewport != this.viewport) {
			updateZoom(viewport);
		}

		// Tile origin in view pixels; the query box runs one tile beyond each side. With width 256
		// and col 2, x0 is 256 and x spans 0 to 768.
		int x0 = (col - 1) * width;
		int y0 = (row - 1) * height;
		GeoPoint2 min = viewport.pointAt(x0 - width, y0 - height);
		GeoPoint2 max = viewport.pointAt(x0 + width + width, y0 + height + height);
		
		TrackBuffer[] tiles = tileSource.getTiles(zoomLevel, min.getX(), max.getX(), max.getY(), min.getY());
		GraphicsCanvas canvas = tile.getCanvas();
		// Shifting by -x0,-y0 moves view pixels into the tile's own canvas coordinates.
		renderer.renderAll(canvas, viewport, -x0,-y0, tiles);
		
		return tile;
	}

}
