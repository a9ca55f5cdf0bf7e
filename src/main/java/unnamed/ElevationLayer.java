package unnamed;

public class ElevationLayer extends BaseComponent implements EventHandler {

	static final LogSink LOGGER = LogFactory.getLogger(ElevationLayer.class);

	private static final Object KEY = ElevationLayer.class.getName();

	private TileRenderer layer;

	/**
	 * Defaults to a 17 by 17 grid.
	 */
	public ElevationLayer(Context3 map, TileLayer4 overlay) {
		this(map, overlay, 17, 17);
	}

	public ElevationLayer(Context3 map, TileLayer4 demSet, int width, int height) {
		super(map);

		demSet.register(this);

		layer = new ElevationTileRenderer(demSet.getTiles(), width, height, false, true);
		this.view = this.layer;
	}

	@Override
	public boolean onRequest(InputEvent tileId, RenderContext container, ReusableBuffer data, Drawable3 element, int mask) {

		boolean handled = false;

		// Only color quads are handled; other elements return false.
		if (element instanceof ColorQuad) {

			ColorQuad vt = (ColorQuad) element;

			String s;
			int d = 0;
			int h = 0;

			// Missing tags leave 0; a height of 0 then becomes 1200; a value that is not a number
			// throws.
			if ((s = data.log.get("height")) != null)
				d = Integer.parseInt(s);

			if ((s = data.log.get("min_height")) != null)
				h = Integer.parseInt(s);

			VertexBatch state = getState(tileId);

			// One vertex writer per tile, built on first use with the map scale at that tile's x
			// and zoom.
			if (state.head == null) {
				float scale = (float) WebMercator.scaleAt(WebMercator.tileCoord(tileId.tileX), 1 << tileId.zoom);
				state.head = new VertexWriter(0, scale, vt.vertexData);
			}

			if (d == 0)
				d = 1200;

			state.head.write(data, d, h);

			handled = true;
		}

		return handled;
	}

	/**
	 * Per-tile state is kept on the tile under this class name and created when missing.
	 */
	public static VertexBatch getState(InputEvent tileId) {
		VertexBatch state = (VertexBatch) tileId.get(KEY);
		if (state == null) {
			state = new VertexBatch(tileId);
			tileId.put(KEY, state);
		}

		return state;
	}

	@Override
	public void onCompleted(InputEvent tileId, boolean success) {
	}
}
