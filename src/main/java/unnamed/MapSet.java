/*
 * Describes one tiled map read from a map.mf descriptor. loadFromRecord reads the keys, builds the
 * Projection from the MapRef sections and fills the TextLayout data used for tiles; toText writes
 * the keys back in the same form. Every pixel and coordinate conversion goes through projection.
 * Linked maps and the atlas callback let an atlas ask which map covers a point or tile, and
 * appendTo decides whether the map can be opened. loadMaps walks a folder tree and builds a MapSet
 * for each descriptor it finds.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One map: an image of mapWidth x mapHeight pixels cut into tiles, with a projection between
 * pixels and coordinates. Read from a map.mf descriptor:
 * <pre>
 * MapPath=...            where the tiles are (a folder, or a .pk/.bk package)
 * MapNickName=...        (see MapDescriptor)
 * MapTitle=...
 * MapWidth=, MapHeight=  size of the whole image in pixels
 * MapTileWidth=, MapTileHeight=  tile size, Tile.defaultSize when missing
 * MapTileName=...        name the tile files start with
 * MapInherited=true      the level has no tiles of its own (the next level's are subsampled)
 * MapProjection=...      as Projection.parse takes it (UTM when empty)
 * MapRef0=x,y,lat,lon,x,y,lat,lon,x,y,lat,lon  reference sections, MapRef1=... and so on
 * MapTileSource=...      as TileSource.create takes it
 * MapProduct=...         forty-digit hex id of the product the map needs, if any
 * </pre>
 * Within an atlas a map keeps its index (m_currentMapIdx), the atlas (callback) and the maps of
 * child atlases at the same level (linked maps).
 */
public class MapSet extends MapDescriptor implements MapViewport {
	public int mapWidth;
	public int mapHeight;
	/** index of this map in its atlas */
	public int m_currentMapIdx;
	/** number of atlases that use this map */
	public int refCount;

	private String rawPath;
	private String title;
	private String projectionSpec;
	private String tileSourceSpec;
	private int tileWidth = Tile.defaultSize;
	private int tileHeight = Tile.defaultSize;
	private Projection projection;
	private ItemList3 product;
	/**
	 * When true, appendTo does not require the map's path to exist.
	 */
	private final boolean download;
	/**
	 * Filled by loadFromRecord with the tile name, title, tile size, tile counts, projection,
	 * inherited flag, renderer and meters per pixel.
	 */
	private final TextLayout data = new TextLayout();
	/**
	 * Shared by all maps that need no product; its contentId is null.
	 */
	private static final MapFilter NO_PRODUCT = new MapFilter((byte[]) null);
	/**
	 * Filled by addLinkedMap, which keeps out duplicates and this map itself.
	 */
	private final Vector linked = new Vector();
	private MapFile callback;
	private boolean active;

	/**
	 * @param path the map.mf file
	 * @param download whether a map whose tiles are not on the device may load them from the net
	 */
	public MapSet(String path, boolean download) throws Exception {
		// The superclass gets 9 for paths containing /net/ and 1 for all others.
		super(path.indexOf("/net/") == -1 ? 1 : 9);
		this.download = download;
		loadFromPath(true, path);
	}

	@Override
	protected void loadFromRecord(boolean load, DescriptorReader reader, String prefix) {
		// Runs first because nickName, the fallback for both the title and the tile name, comes
		// from it.
		super.loadFromRecord(load, reader, prefix);
		this.rawPath = reader.getStringOrEmpty("MapPath");
		String t = reader.getStringOrEmpty("MapTitle");
		this.title = t.length() > 0 ? t : nickName;
		this.mapWidth = reader.getIntDefault("MapWidth", 0);
		this.mapHeight = reader.getIntDefault("MapHeight", 0);
		this.tileWidth = reader.getIntDefault("MapTileWidth", Tile.defaultSize);
		this.tileHeight = reader.getIntDefault("MapTileHeight", Tile.defaultSize);
		this.projectionSpec = reader.getStringOrEmpty("MapProjection");
		this.tileSourceSpec = reader.getStringOrEmpty("MapTileSource");
		String productId = reader.getStringOrEmpty("MapProduct");
		// Only an id of exactly 40 characters makes a product; any other length leaves product
		// null.
		this.product = productId.length() == 40 ? new ItemList3(productId) : null;

		Vector sections = new Vector();
		try {
			// Reads MapRef0, MapRef1 and so on up to the first missing index, so a gap ends the
			// list.
			for (int i = 0; reader.hasKey("MapRef" + i); i++)
				sections.addElement(new ReferenceSection(reader.getString("MapRef" + i)));
			ReferenceSection[] refs = new ReferenceSection[sections.size()];
			sections.copyInto(refs);
			// without reference sections pixels and coordinates cannot be related
			this.projection = refs.length > 0 ? Projection.parse(projectionSpec, refs) : null;
		} catch (Exception e) {
			// A bad section or projection is logged and leaves projection null, which makes
			// isEmpty true.
			this.projection = null;
			Log2.writeError("MapSet " + prefix, e);
		}

		String name = reader.getStringOrEmpty("MapTileName");
		data.sourceText = name.length() > 0 ? name : nickName;
		data.fontName = title;
		data.scaleX = tileWidth;
		data.scaleY = tileHeight;
		// Tile counts round up; e.g. 1000 pixels with 256 pixel tiles give (1000 + 255) / 256 = 4
		// columns.
		data.maxWidth = (mapWidth + tileWidth - 1) / tileWidth;
		data.maxHeight = (mapHeight + tileHeight - 1) / tileHeight;
		data.baseline = data.maxWidth;
		data.style = projection;
		// a level without tiles of its own shows the next level's tiles, subsampled
		data.underlined = reader.getBoolean("MapInherited");
		try {
			data.renderer = TileSource.create(this, tileSourceSpec);
		} catch (Exception e) {
			// A failing tile source is only logged, and loading goes on.
			Log2.writeError("MapSet tile source " + prefix, e);
		}
		// Needs a projection and a positive width; otherwise ratio is 0, which getScaleText and
		// scaleRatio treat as unknown.
		data.ratio = projection != null && mapWidth > 0 ? computeResolution() : 0.0;
	}

	@Override
	public String toText(boolean minimal) {
		StringBuffer b = new StringBuffer(super.toText(minimal));
		b.append("\nMapTitle=").append(title);
		b.append("\nMapWidth=").append(mapWidth);
		b.append("\nMapHeight=").append(mapHeight);
		b.append("\nMapTileWidth=").append(tileWidth);
		b.append("\nMapTileHeight=").append(tileHeight);
		b.append("\nMapTileName=").append(data.sourceText);
		if (data.underlined)
			b.append("\nMapInherited=true");
		b.append("\nMapProjection=").append(projectionSpec);
		b.append("\nMapTileSource=").append(tileSourceSpec);
		if (product != null)
			b.append("\nMapProduct=").append(StringUtil.toHex(product.contentId));
		if (projection != null && projection.referencePoints != null) {
			for (int i = 0; i < projection.referencePoints.length; i++) {
				// Each reference section becomes one MapRef line of comma-joined x,y,lat,lon
				// groups, numbered from 0 like the keys read.
				b.append("\nMapRef").append(i).append('=');
				TileCoordinate[] p = projection.referencePoints[i].points;
				for (int j = 0; j < p.length; j++) {
					if (j > 0)
						b.append(',');
					b.append(p[j].x).append(',').append(p[j].y).append(',')
							.append(p[j].worldCoordinate.getLatitude()).append(',')
							.append(p[j].worldCoordinate.getLongitude());
				}
			}
		}
		return b.toString();
	}

	/** meters per pixel across one tile in the middle of the map */
	private double computeResolution() {
		// Measures at mid-height across at most one tile width, centred; e.g. width 1000 and tile
		// 256 give pixels 372 to 628, and the distance is divided by 256.
		int span = Math.min(tileWidth, mapWidth);
		GeoPoint2 left = projection.toCoordinates((mapWidth - span) / 2, mapHeight / 2);
		GeoPoint2 right = projection.toCoordinates((mapWidth + span) / 2, mapHeight / 2);
		// Gives 0 when either end cannot be converted.
		return left != null && right != null ? left.distanceTo(right) / span : 0.0;
	}

	public TextLayout getMapData() {
		return data;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return mapWidth;
	}

	// ---- pixels and coordinates

	public int[] toPixel(GeoPoint2 point) {
		// All pixel conversions pass straight to projection and need it set; only containsPoint
		// and findMapAt check for null first.
		return projection.toPixels(point);
	}

	public int[] pointToPixel(GeoPoint2 point) {
		return toPixel(point);
	}

	public int[] projectToTile(GeoPoint2 point) {
		return toPixel(point);
	}

	public int[] toXyPoint(TrackPoint point, int[] xy) {
		return projection.toPixelsInto(point, xy);
	}

	/**
	 * The pixel of the point on the map, as toXyPoint: track points' grid positions are the map's
	 * pixels (the canvas and the track pane measure them so), the index aside.
	 */
	public int[] toXyPoint(GeoPoint2 point, int[] xy, int index) {
		return projection.toPixelsInto(point, xy);
	}

	@Override
	public int[] projectPoint(GeoPoint2 at, int[] xyOut) {
		return projection.toPixelsInto(at, xyOut);
	}

	@Override
	public GeoPoint2 pixelToPoint(int pixelX, int pixelY) {
		return projection.toCoordinates(pixelX, pixelY);
	}

	@Override
	public GeoPoint2 pointAt(int xp, int yp) {
		return pixelToPoint(xp, yp);
	}

	/** the coordinates of the top left corner of a tile */
	public GeoPoint2 toPoint(int column, int row) {
		return pixelToPoint(column * tileWidth, row * tileHeight);
	}

	/** column and row of the tile the point lies on */
	public int[] toCell(GeoPoint2 point) {
		int[] xy = toPixel(point);
		// Integer division picks the tile; e.g. pixel (700, 300) with 256 pixel tiles is column 2,
		// row 1.
		return new int[] { xy[0] / tileWidth, xy[1] / tileHeight };
	}

	@Override
	public int[] getTileIndexes(GeoPoint2 point) {
		return toCell(point);
	}

	public int[] getCenterPixel() {
		return new int[] { mapWidth / 2, mapHeight / 2 };
	}

	public boolean containsPixel(int x, int y) {
		// Half-open on both axes: the last pixel is width - 1, so x equal to mapWidth lies
		// outside.
		return x >= 0 && y >= 0 && x < mapWidth && y < mapHeight;
	}

	public boolean containsPoint(GeoPoint2 point) {
		if (point == null || projection == null)
			return false;
		int[] xy = toPixel(point);
		// A null pixel result counts as outside.
		return xy != null && containsPixel(xy[0], xy[1]);
	}

	/** whether this map itself shows the point */
	public boolean coversPoint(GeoPoint2 point) {
		return containsPoint(point);
	}

	/** whether this map or one of its linked maps shows the point */
	@Override
	public boolean attachView(GeoPoint2 point) {
		// This map is checked first, then the linked maps in the order they were added; their own
		// links are not followed.
		if (containsPoint(point))
			return true;
		for (int i = 0; i < linked.size(); i++) {
			if (((MapSet) linked.elementAt(i)).containsPoint(point))
				return true;
		}
		return false;
	}

	public double getLongitude() {
		GeoPoint2 center = pixelToPoint(mapWidth / 2, mapHeight / 2);
		// Longitude of the centre pixel, or 0.0 when it cannot be converted.
		return center != null ? center.getLongitude() : 0.0;
	}

	/** how many times finer this map is than the other: their meters per pixel divided */
	public double scaleRatio(MapSet other) {
		// e.g. this map 2 m per pixel and the other 8 m give 4.0; an unknown own ratio gives 1.0,
		// an unknown other ratio 0.0.
		return data.ratio > 0.0 ? other.getMapData().ratio / data.ratio : 1.0;
	}

	/** how many times finer the other map is than this: the scale the view shows the other at (DialWidget's steps) */
	public double getScaleRatio(MapSet other) {
		// e.g. this map 8 m per pixel and the other 2 m: 8 / 2 = 4.
		return other.scaleRatio(this);
	}

	@Override
	public double getScale() {
		return data.ratio;
	}

	/** the size the map covers, e.g. "12 x 8 km" */
	public String getScaleText() {
		if (data.ratio <= 0.0)
			return null;
		// e.g. 5000 x 3000 pixels at 2.5 m per pixel are 12500 m and 7500 m, rounded to "13 x 8
		// km".
		return Math.round(mapWidth * data.ratio / 1000.0) + " x " + Math.round(mapHeight * data.ratio / 1000.0) + " km";
	}

	@Override
	public String getSizeText() {
		return getScaleText();
	}

	// ---- tiles

	/** the tiles lie in one package file (.pk, .bk) rather than a folder */
	public boolean isPackage() {
		// Matched anywhere in the path and with case kept, not only as a suffix.
		return mapPath != null && (mapPath.indexOf(".pk") != -1 || mapPath.indexOf(".bk") != -1);
	}

	public boolean isCompact() {
		return isPackage();
	}

	public String getPath() {
		return mapPath;
	}

	/** @param resolved the path as the platform resolved it, else as the descriptor gives it */
	public String getPath(boolean resolved) {
		// mapPath comes from the superclass, and rawPath is the MapPath value exactly as read.
		return resolved ? mapPath : rawPath;
	}

	public String getTilePrefix(boolean resolved) {
		String path = getPath(resolved);
		// Ends in a slash, or is empty when there is no path.
		return path == null ? "" : StringUtil.withTrailingSlash(path);
	}

	/** the file a tile is read from; columns and rows count from 0 */
	public String tilePath(int column, int row) {
		return data.layoutText(getTilePrefix(true), column, row);
	}

	/** the map has no tile key; its tiles are read as they are stored */
	public CachedBuffer createTileKey() {
		return null;
	}

	/** a stream for one tile, filled by ArchiveCache */
	public BoundedDataInputStream createTileLoader(CachedBuffer key) {
		return new BoundedDataInputStream();
	}

	@Override
	public Object getTile() {
		return data.renderer;
	}

	/** the linked map that shows tile (column, row) of this map, counted from 1; null if none */
	public MapSet findMapAt(int column, int row) {
		// Without linked maps or a projection, no point can be tested.
		if (linked.isEmpty() || projection == null)
			return null;
		// Turns the 1-based column and row into the centre pixel of that tile; e.g. column 1, row
		// 2 with 256 pixel tiles give (128, 384).
		GeoPoint2 center = pixelToPoint((column - 1) * tileWidth + tileWidth / 2, (row - 1) * tileHeight + tileHeight / 2);
		for (int i = 0; i < linked.size(); i++) {
			MapSet m = (MapSet) linked.elementAt(i);
			// The first linked map, in the order added, that contains the centre wins.
			if (m.containsPoint(center))
				return m;
		}
		return null;
	}

	public void addLinkedMap(MapSet map) {
		// Null, this map and any map already in the list are ignored, so each linked map appears
		// at most once.
		if (map != null && map != this && !linked.contains(map))
			linked.addElement(map);
	}

	// ---- atlas

	public void setCallback(MapFile atlas) {
		this.callback = atlas;
	}

	public MapFile getCallback() {
		return callback;
	}

	@Override
	public MapSet createSubtype() {
		// A single map acts as an atlas of one: the count is 1 and only index 0 gives this map.
		return this;
	}

	@Override
	public int getMapCount() {
		return 1;
	}

	@Override
	public MapSet getDescriptor(int index) {
		return index == 0 ? this : null;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean isLoaded() {
		// Reports the flag set by setActive.
		return active;
	}

	@Override
	public boolean isEmpty() {
		// Empty when projection failed or the size is missing or not positive; appendTo refuses
		// such maps with code 1.
		return projection == null || mapWidth <= 0 || mapHeight <= 0;
	}

	/** the atlas of the map turns its demo mode off */
	@Override
	public boolean isDirty() {
		return callback != null && callback.isDemoModeDisabled();
	}

	/** the product the map needs; its id is empty when the map is free */
	@Override
	public MapFilter getProjection() {
		return product != null ? product : NO_PRODUCT;
	}

	/**
	 * 0 the map can be opened, 2 it is open already, 3 the product it needs is not licensed,
	 * 1 it cannot be opened (the reason is appended).
	 */
	@Override
	public int appendTo(StringBuffer buffer) {
		// Order matters: an active map gives 2 before any other check, and a missing licence (3)
		// is reported before a missing file.
		if (active)
			return 2;
		if (isEmpty()) {
			buffer.append(nickName).append(": no size or projection");
			return 1;
		}
		if (product != null && !LicenseManager.getInstance().hasLicenseForContent(product))
			return 3;
		// The file check is skipped when bit 8 of type is set or downloads are allowed; e.g. a
		// type of 9 has the bit, 1 does not.
		if ((type & 8) == 0 && !download && !FileUtil.exists(mapPath)) {
			buffer.append(mapPath);
			return 1;
		}
		return 0;
	}

	// ---- loading

	/**
	 * Reads every map.mf below the folder. The paths of atlas.mf files found there go to atlases
	 * when it is given; maps that fail are reported in report.
	 */
	public static MapDescriptor[] loadMaps(String folder, StringBuffer report, Vector atlases, boolean download) {
		Vector maps = new Vector();
		// A null or empty folder gives an empty array; otherwise scan goes down at most two folder
		// levels below it.
		if (folder != null && folder.length() > 0)
			scan(StringUtil.withTrailingSlash(folder), 2, maps, report, atlases, download);
		return fromVector(maps);
	}

	private static void scan(String folder, int depth, Vector maps, StringBuffer report, Vector atlases, boolean download) {
		FileConnection dir = null;
		try {
			dir = (FileConnection) ConnectionFactory.openConnection(folder, 1);
			if (!dir.exists() || !dir.isDirectory())
				return;
			for (Enumeration e = dir.listFilesFiltered("*", true); e.hasMoreElements();) {
				String name = e.nextElement().toString();
				// Empty names and names starting with a dot are skipped.
				if (name.length() == 0 || name.charAt(0) == '.')
					continue;
				String path = folder + name;
				String lower = name.toLowerCase();
				// Names are matched by lower-cased suffix, so "Topo_Map.MF" counts as a map
				// descriptor.
				if (lower.endsWith("map.mf")) {
					try {
						maps.addElement(new MapSet(path, download));
					} catch (Exception ex) {
						// A map that fails to load is reported and skipped, and the scan goes on.
						if (report != null)
							report.append(path).append(": ").append(ex.getMessage()).append('\n');
					}
				} else if (lower.endsWith("atlas.mf")) {
					if (atlases != null)
						atlases.addElement(path);
				} else if (depth > 0 && lower.indexOf('.') == -1) {
					// Goes down only into names without a dot, and only while depth is above 0,
					// one level less each time.
					scan(StringUtil.withTrailingSlash(path), depth - 1, maps, report, atlases, download);
				}
			}
		} catch (Exception e) {
			// A folder that cannot be listed is reported, and the finally block still closes its
			// connection.
			if (report != null)
				report.append(folder).append(": ").append(e.getMessage()).append('\n');
		} finally {
			if (dir != null) {
				try {
					// A failure to close is ignored, so it cannot hide the scan's own result.
					dir.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** the maps last loaded (MapDescriptor.saveDescriptors(1)), without reading the storage again */
	public static MapDescriptor[] emptyMaps() {
		return loadAll(1);
	}
}
