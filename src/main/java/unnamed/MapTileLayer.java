package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class MapTileLayer implements Component {

	private MultiMapManager mapManager;
	private TileListener listener;

	private ArrayList<MapFileReader> entries = new ArrayList<>();
	private MultiSourceDirectory directory;
	private OpenScienceMapSource source;

	public MapTileLayer(MultiSourceDirectory directory) throws IOException {
		this.directory = directory;
		this.source = new OpenScienceMapSource();

		// read from directory
		try {
			// Only a missing path fails construction; the filter may be null.
			String path = directory.getProperty("path");
			String name = directory.getProperty("filter");

			if(path == null)
				throw new IOException();


		} catch(IOException e) {
			// dispose runs before rethrowing so a failed construction leaves nothing open.
			dispose();
			throw new IOException();
		}
	}

	public void start() {

		if(directory == null)
			return;

		String path = directory.getProperty("path");
		String name = directory.getProperty("filter");

		try {
			// If creating the manager throws, mapManager stays null and start returns without
			// opening it.
			mapManager = new LayerMapManager(this, path, name);

		} catch(IOException e) {
			e.printStackTrace();
			return;
		}

		mapManager.open(path);
	}

	// overridable; accepts every map
	protected boolean acceptMap(String s, boolean lastVisible) {return true; }

	public void setListener(TileListener listener) {
		this.listener = listener;
	}

	private int stepY, stepX;
	private volatile boolean cancelled;
	private TileNode tile;

	@Override
	public void render(TileNode tile, ResultListener3 tc) {

		this.tile = tile;
		cancelled = false;
		TransformFilter transform = new TransformFilter(tc);

		// coordinate step per pixel in each direction, scaled by 1E6

		double delta = 1E0 / (1<<tile.zoomLevel);
		int tileSize = Coordinate3D.defaultSize / 1;
		// Degrees per pixel times 1E6, truncated to int before dividing by the tile size.
		stepX = (int)(Math.abs(WebMercator.xToLon(tile.scaledX + delta) - WebMercator.xToLon(tile.scaledX)) * 1E6) / tileSize;
		stepY = (int)(Math.abs(WebMercator.yToLat(tile.scaledY + delta) - WebMercator.yToLat(tile.scaledY)) * 1E6) / tileSize;

		// fetch maps covering this tile
		double x1 = WebMercator.xToLon(tile.scaledX + delta);
		double y1 = WebMercator.yToLat(tile.scaledY);
		double x2 = WebMercator.xToLon(tile.scaledX);
		double y2 = WebMercator.yToLat(tile.scaledY + delta);

		ArrayList<MapFileReader> result = mapManager.queryArea(x2, y2, x1, y1);

		int tested = 0;
		TileStatus status = TileStatus.FAILED;

		// zoom 5 -> map-level 1
		if(6 > tile.zoomLevel && tile.zoomLevel > 4) {
			// fetch parent tile
			int level = tile.zoomLevel - 4;
			int factor = 1 << level;
			// At zoom 5 level is 1 and factor 2, so tile x=7 gives parent x=3 with remainder 1 and
			// offset half a tile.
			int remx = tile.tileX % factor;
			int remy = tile.tileY % factor;
			int tilex = tile.tileX >> level;
			int tiley = tile.tileY >> level;
			TileNode shrinked = new TileNode(tile.layer, tilex, tiley, 4);

			float fiSize = Coordinate3D.defaultSize;

			// compute scale factor and matching offset
			transform.scale = factor;
			transform.offsetX = (fiSize*remx) / factor;
			transform.offsetY = (fiSize*remy) / factor;

			// try to render this area using straight forward transformation
			source.createView().render(shrinked, transform);
		} // zoom level of map-level 0
		else if(2 <= tile.zoomLevel && tile.zoomLevel <= 4) {
			source.createView().render(tile, transform);

		}

		// for each map
		for(int i = 0; i < result.size() && !cancelled; ++i) {
			MapFileReader reader = result.get(i);

			if(reader == null) {
				continue;
			}

			// tell the reader to search for its items
			reader.createView().render(tile, transform);
			// tested records whether any map reader actually drew into the transform.
			if(!transform.isUnused())
				tested = 1;
		}

		// nothing handled: mark the tile with a cross
		if(tested == 0 && 6 <= tile.zoomLevel) {
			ReusableBuffer entry = new ReusableBuffer();
			int size = Coordinate3D.defaultSize;
			// Inset is one fifteenth of the tile, e.g. 17 pixels for a 256 tile.
			int third = size / 15;

			entry.setMode(5);
			entry.endLine();
			entry.addPoint(third, third);
			entry.addPoint(size - third, size - third);
			entry.endLine();
			entry.addPoint(size - third, third);
			entry.addPoint(third, size - third);

			// cross over
			Element[] tag = {
					new Element("admin_level", "2"),
					new Element("boundary", "administrative"),
			};

			// Tagging as a country boundary styles the cross like an administrative border.
			entry.log.setItems(tag);

			transform.onEvent(entry);
		}
	}

	public void stop() {
		if(mapManager != null) {
			mapManager.closeAll();
		}
	}

	private static ObjectStore store = new ObjectStore();

	public void dispose() {
	}

	/** Makes a running render skip the maps it has not drawn yet. */
	@Override
	public void cancel() {
		cancelled = true;
	}

}
