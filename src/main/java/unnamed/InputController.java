/*
 * Draws the tile list under the layer's lock: each active tile in state 4 goes to drawTile.
 * drawTile sets the tile's transform, binds its buffer pool and walks its chain of layers. Each
 * layer goes to a renderer chosen by chunkSize, which returns the next layer to draw.
 */
package unnamed;

/**
 * Draws the vector tiles the layer collected: every visible tile whose data is uploaded has its
 * chunks drawn at the tile's place relative to the map position.
 */
public class InputController extends TileLayer3 {

	@Override
	public synchronized void draw(RenderLayer v) {
		TileNode[] nodes = tiles.items;
		// Only the first size entries of the backing array are in use.
		int count = tiles.size;

		for (int i = 0; i < count; i++) {
			TileNode tile = nodes[i];
			if (tile != null && tile.active && tile.state == 4)
				drawTile(tile, v);
		}
	}

	private void drawTile(TileNode tile, RenderLayer v) {
		RenderContext buckets = tile.asRenderContext();
		if (buckets == null || buckets.bufferPool == null)
			return;

		Viewport pos = v.viewport;
		// place the tile relative to the map position, scaled to its own zoom level
		double tileScale = Tile.defaultSize * pos.scale;
		// E.g. with Tile.defaultSize * pos.scale at 1024, a tile 0.25 tile units right of the
		// position starts 256 units to the right.
		float x = (float) ((tile.scaledX - pos.tileX) * tileScale);
		float y = (float) ((tile.scaledY - pos.tileY) * tileScale);
		float scale = (float) (pos.scale / (1 << tile.zoomLevel));

		v.tempMatrix.setTransScale(x, y, scale / 8);
		v.tempMatrix.multiplyLhs(v.projectionMatrix);

		buckets.bufferPool.bind();

		float div = MathHelper.pow2(tile.zoomLevel - pos.zoomLevel);
		// Only the first chunkSize 2 layer gets true; the later ones get false.
		boolean first = true;
		ShortBufferFilter b = buckets.getPrimaryLayers();
		while (b != null) {
			if (b.chunkSize == 2) {
				b = LayerRenderer2.drawLayerChain(b, v, div, first, 0);
				first = false;
			} else if (b.chunkSize == 0) {
				b = ContourRenderer.renderLines(b, v, scale, buckets);
			} else if (b.chunkSize == 1) {
				b = LineTextures.drawLines(b, v, div, buckets);
			} else if (b.chunkSize == 3) {
				b = MeshRenderer.drawMesh(b, v);
			} else {
				// Unknown sizes are logged and skipped via next, and continue skips the rebind
				// because nothing was drawn.
				LOG.debug("invalid layer {}", b.chunkSize);
				b = (ShortBufferFilter) b.next;
				continue;
			}
			// the renderers may bind other buffers
			buckets.bufferPool.bind();
		}
	}
}
