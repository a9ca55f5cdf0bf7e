/*
 * Drives the extrusion renderer for one tile layer. On each frame, layout updates a fade alpha
 * from the zoom level, collects the visible tiles and gathers the built vertex batches that
 * super.draw renders. updateTiles fills tileSet in layout, and resetTiles must hand it back,
 * either in layout when nothing will be drawn or at the end of draw. startTime and shown carry the
 * fade across frames.
 */
package unnamed;

/**
 * Draws the extruded buildings of the visible tiles from zoomMin to zoomMax. They fade in when the
 * map zooms into that range and fade out when it leaves it.
 */
public class ElevationTileRenderer extends ExtrusionRenderer {

	/** fade duration in ms */
	private static final long FADE_TIME = 500;

	private final TileLayer3 tileRenderer;
	private final DrawCommandList tileSet = new DrawCommandList();
	private final int zoomMin;
	private final int zoomMax;

	/**
	 * Tells which way the last fade ran (true for in); a change of direction re-anchors startTime
	 * so alpha continues from its current value.
	 */
	private boolean shown;
	private long startTime;

	public ElevationTileRenderer(TileLayer3 tileRenderer, int zoomMin, int zoomMax, boolean mesh, boolean translucent) {
		super(mesh, translucent);
		this.tileRenderer = tileRenderer;
		this.zoomMin = zoomMin;
		this.zoomMax = zoomMax;
		// Starts empty; layout enlarges it when more tiles are visible than it holds and never
		// shrinks it.
		batches = new VertexBatch[0];
	}

	@Override
	public boolean onCreate() {
		// A new layer starts fully transparent, so its first visible frames fade in.
		alpha = 0;
		return super.onCreate();
	}

	@Override
	public void layout(RenderLayer v) {
		// diff is 0 at zoomMin. With zoomMin 16, zoom 15 gives -1 and fades out, while zoom 14
		// gives -2 and hides at once. zoomMax plays no part in the fade.
		int diff = v.viewport.zoomLevel - zoomMin;

		// more than one level below the range, or already faded out
		if (diff < -1) {
			alpha = 0;
			shown = false;
			setReady(false);
			return;
		}

		long now = GlRenderer.lastFrameTime;
		if (diff >= 0) {
			if (alpha < 1) {
				// Turning to fade in from alpha 0.4 gives startTime = now - 200 ms, so the next
				// alpha again computes to 0.4 and climbs to 1 over the remaining 300 ms.
				if (!shown)
					startTime = now - (long) (FADE_TIME * alpha);
				shown = true;
				alpha = MathHelper.clamp((float) (now - startTime) / FADE_TIME, 0f, 1f);
				GlRenderer.requestRecycle();
			}
		} else if (alpha > 0) {
			// The mirror case for fading out: from alpha 0.4 the anchor is now - 300 ms, so 1 -
			// 300/500 gives 0.4 again.
			if (shown)
				startTime = now - (long) (FADE_TIME * (1 - alpha));
			shown = false;
			alpha = MathHelper.clamp(1 - (float) (now - startTime) / FADE_TIME, 0f, 1f);
			GlRenderer.requestRecycle();
		}

		// A fully faded layer skips tile collection and draws nothing.
		if (alpha == 0) {
			setReady(false);
			return;
		}

		tileRenderer.updateTiles(tileSet);
		// Tiles taken by updateTiles are handed back at once when none would be drawn.
		if (tileSet.size == 0) {
			tileRenderer.resetTiles(tileSet);
			setReady(false);
			return;
		}

		TileNode[] tiles = tileSet.items;
		if (batches.length < tileSet.size)
			batches = new VertexBatch[tileSet.size];

		int active = 0;
		boolean built = false;
		int zoom = tiles[0].zoomLevel;
		// Only the first tile's zoom is checked; if it lies outside zoomMin..zoomMax, no batch is
		// used this frame.
		if (zoom >= zoomMin && zoom <= zoomMax) {
			for (int i = 0; i < tileSet.size; i++) {
				// Tiles without a batch are skipped. Built batches are used directly, and at most
				// one unbuilt batch is built per frame.
				VertexBatch b = ElevationLayer.find(tiles[i]);
				if (b == null)
					continue;
				if (b.built) {
					batches[active++] = b;
				} else if (!built && b.build()) {
					// one upload per frame
					batches[active++] = b;
					built = true;
				}
			}
		}

		// the other tiles are uploaded in the next frames
		if (built)
			GlRenderer.requestRecycle();

		// batchCount marks how many leading entries of batches are current this frame.
		batchCount = active;
		setReady(active > 0);
		// With no active batch, the tiles are handed back here rather than in draw.
		if (active == 0)
			tileRenderer.resetTiles(tileSet);
	}

	@Override
	public void draw(RenderLayer v) {
		super.draw(v);
		// the tiles were locked for their batches while drawing
		tileRenderer.resetTiles(tileSet);
	}
}
