package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class MapTileLayer implements TileRenderer {

	private MapManager mapManager;
	private TileListener2 listener;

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
			// If creating the manager throws, mapManager stays null and the open call below throws
			// a NullPointerException.
			mapManager = new LayerMapManager(this, path, name, this);

		} catch(IOException e) {
			e.printStackTrace();
		}

		mapManager.open(path);
	}

	// overridable; accepts every map
	protected boolean acceptMap(String s, boolean lastVisible) {return true; }

	public void setListener(TileListener2 listener) {
		this.listener = listener;
	}

	private int stepY, stepX;
	private TileCoord tile;

	@Override
	public void render(InputEvent tile, TileCanvas tc) {

		this.tile = tile;
		TransformFilter transform = new TransformFilter(tc);

		// coordinate step per pixel in each direction, scaled by 1E6

		double delta = 1E0 / (1<<tile.zoom);
		int tileSize = TileCoord.defaultSize / 1;
		// Degrees per pixel times 1E6, truncated to int before dividing by the tile size.
		stepX = (int)(Math.abs(WebMercator.xToLon(tile.relX + delta) - WebMercator.xToLon(tile.relX)) * 1E6) / tileSize;
		stepY = (int)(Math.abs(WebMercator.yToLat(tile.relY + delta) - WebMercator.yToLat(tile.relY)) * 1E6) / tileSize;

		// fetch maps covering this tile
		double x1 = WebMercator.xToLon(tile.relX + delta);
		double y1 = WebMercator.yToLat(tile.relY);
		double x2 = WebMercator.xToLon(tile.relX);
		double y2 = WebMercator.yToLat(tile.relY + delta);

		ArrayList<MapFileReader> result = mapManager.queryArea(x1, y1, x2, y2);

		int tested = 0;
		TileStatus status = TileStatus.FAILED;

		// zoom 5 -> map-level 1
		if(6 > tile.zoom && tile.zoom > 4) {
			// fetch parent tile
			int level = tile.zoom - 4;
			int factor = 1 << level;
			// At zoom 5 level is 1 and factor 2, so tile x=7 gives parent x=3 with remainder 1 and
			// offset half a tile.
			int remx = tile.x % factor;
			int remy = tile.y % factor;
			int tilex = tile.x >> level;
			int tiley = tile.y >> level;
			InputEvent shrinked = new InputEvent(tile.source, tilex, tiley, 4);

			float fiSize = TileCoord.defaultSize;

			// compute scale factor and matching offset
			transform.scale = factor;
			transform.offsetX = (fiSize*remx) / factor;
			transform.offsetY = (fiSize*remy) / factor;

			// try to render this area using straight forward transformation
			source.createView().render(shrinked, transform);
		} // zoom level of map-level 0
		else if(2 <= tile.zoom && tile.zoom <= 4) {
			source.createView().render(tile, transform);

		}

		// for each map
		for(int i = 0; i < result.size(); ++i) {
			MapFileReader reader = (MapFileReader)result.get(i);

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
		if(tested == 0 && 6 <= tile.zoom) {
			ReusableBuffer entry = new ReusableBuffer();
			int size = TileCoord.defaultSize;
			// Inset is one fifteenth of the tile, e.g. 17 pixels for a 256 tile.
			int third = size / 15;

			entry.setMode(5);
			entry.newSegment();
			entry.addPoint(third, third);
			entry.addPoint(size - third, size - third);
			entry.newSegment();
			entry.addPoint(size - third, third);
			entry.addPoint(third, size - third);

			// cross over
			Element[] tag = {
					new Element("admin_level", "2"),
					new Element("boundary", "administrative"),
			};

			// Tagging as a country boundary styles the cross like an administrative border.
			entry.log.setTags(tag);

			transform.onEvent(entry);
		}
	}

	public void stop() {
		if(mapManager != null) {
			mapManager.closeAll();
		}
	}

	private static ObjectStore store = new ObjectStore();

	@Override
	public void dispose() {
	}

}
