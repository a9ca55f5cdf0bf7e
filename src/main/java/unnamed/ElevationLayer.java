/*
 * Builds height geometry for tiles. Registered as a listener on the panel, onRequest handles
 * ColorQuad elements: it reads height and min_height from the buffer's log and tessellates them
 * into a PolygonMesh. That mesh lives in the tile's VertexBatch, which is stored on the tile under
 * a class-wide key. The renderer built in the constructor serves as this component's view.
 */
package unnamed;

public class ElevationLayer extends BaseComponent implements EventHandler {

	static final LogSink LOGGER = LogFactory.getLogger(ElevationLayer.class);

	/**
	 * One key shared by getState and find, so each tile holds at most one batch from this layer.
	 */
	private static final Object KEY = ElevationLayer.class.getName();

	private ElevationTileRenderer layer;

	public ElevationLayer(Context3 map, ViewportPanel overlay) {
		// The default renderer grid is 17 by 17.
		this(map, overlay, 17, 17);
	}

	public ElevationLayer(Context3 map, ViewportPanel demSet, int width, int height) {
		super(map);

		demSet.addEventListener(this);

		layer = new ElevationTileRenderer(demSet.getContext(), width, height, false, true);
		this.view = this.layer;
	}

	@Override
	public boolean onRequest(TileNode tileId, RenderContext container, ReusableBuffer data, Drawable3 element, int mask) {

		boolean handled = false;

		if (element instanceof ColorQuad) {

			ColorQuad vt = (ColorQuad) element;

			String s;
			int d = 0;
			int h = 0;

			if ((s = data.log.findValue("height")) != null)
				d = Integer.parseInt(s);

			if ((s = data.log.findValue("min_height")) != null)
				h = Integer.parseInt(s);

			VertexBatch state = getState(tileId);

			if (state.head == null) {
				// The scale is the ground resolution at the tile's latitude and zoom. The mesh is
				// created once per batch and reused for later requests.
				float scale = (float) WebMercator.groundResolution(WebMercator.yToLat(tileId.scaledY), 1 << tileId.zoomLevel);
				state.head = new PolygonMesh(0, scale, vt.vertexData);
			}

			// A missing or zero height falls back to 1200.
			if (d == 0)
				d = 1200;

			state.head.tessellate(data, d, h);

			handled = true;
		}

		// Returns false for any other element type.
		return handled;
	}

	public static VertexBatch getState(TileNode tileId) {
		VertexBatch state = (VertexBatch) tileId.findTask(KEY);
		if (state == null) {
			state = new VertexBatch(tileId);
			tileId.addTask(KEY, state);
		}

		return state;
	}

	/**
	 * The tile's building batch, or null when the tile has none.
	 */
	static VertexBatch find(TileNode tileId) {
		return (VertexBatch) tileId.findTask(KEY);
	}

	@Override
	public void onCompleted(TileNode tileId, boolean success) {
	}
}
