/*
 * Base for map and atlas descriptors. It holds the fields read from a descriptor record, writes
 * them back with toText, and derives display names, prescaling and the 2D/3D type from them.
 * Subclasses supply geometry and tiles, and toScreen, validate and the level methods build on
 * those abstract methods. A static table keeps the last arrays saved per kind, and find searches
 * it, atlases before maps, loading everything once when no atlas is saved yet.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Descriptor of a map or an atlas, read from a descriptor file (map.mf / atlas.mf).
 * Type bits: 1 map, 2 atlas, 4 layer map, 8 online, 16 3D.
 */
public abstract class MapDescriptor extends MapLoadable implements MapInfoProvider {
	/** the last lists handed to saveDescriptors, by kind (1 maps, 2 atlases) */
	private static final Hashtable saved = new Hashtable();

	public int type;
	public String nickName;
	public String parentNickName;
	public String info;
	public int version;
	/** status flags, 0 when the map is complete */
	public int flags;
	/** nick names of the child atlases merged into this one */
	public Vector items;
	protected String fileName;
	public int dbIndex = -1;
	/** the last position found on this map by a coverage search */
	public GeoPoint2 mapWidget;

	protected MapDescriptor(int type) {
		this.type = type;
	}

	@Override
	public String getName() {
		return nickName;
	}

	public String getFilePath() {
		return fileName;
	}

	/** the path, as find takes it back */
	public String getNavPath() {
		// Returns the inherited mapPath rather than fileName, so getFileName gives this path too,
		// and both the prescaling setting and find use it as their key.
		return mapPath;
	}

	public String getFileName() {
		return getNavPath();
	}

	/**
	 * With the path: the name and the map's folder. Without: the map's file by its full name (the 3D
	 * view keeps its cache in the folder beside it), or the name when the map has no folder.
	 */
	public String getDisplayName(boolean withPath) {
		// Without the path, a map with a folder gives the FileUtil.join of mapPath and its file.
		// With the path, nick "Alps" and folder "maps/alps" give "Alps (maps/alps)". When mapPath
		// is null both forms give the nick name.
		if (!withPath && mapPath != null) {
			return FileUtil.join(mapPath, getFilePath());
		}
		return withPath && mapPath != null ? nickName + " (" + mapPath + ")" : nickName;
	}

	public MapType getMapType() {
		// Bit 16 of type chooses 3D, so type 17 is a 3D map.
		return hasFlag16() ? MapType.MAP_TYPE_3D : MapType.MAP_TYPE_2D;
	}

	public String getAttribution() {
		return nickName;
	}

	public String getSubtitle(boolean advanced) {
		String size = getSizeText();
		// advanced is ignored, and a null size text gives the empty string.
		return size == null ? "" : size;
	}

	public boolean isRestricted() {
		return false;
	}

	public boolean hasFlag4() {
		return (type & 4) != 0;
	}

	public boolean hasFlag16() {
		return (type & 16) != 0;
	}

	/** the map shown now: the current map of an atlas, a map itself */
	public abstract MapSet createSubtype();

	/** whether the point lies on the map */
	public abstract boolean attachView(GeoPoint2 point);

	/**
	 * Checks that the map can be opened: 0 ready, 2 nothing to do, 3 licence expired, others
	 * failed with the reason in buffer.
	 */
	public abstract int appendTo(StringBuffer buffer);

	public abstract String getSizeText();

	public abstract int[] getTileIndexes(GeoPoint2 point);

	public abstract GeoPoint2 pixelToPoint(int pixelX, int pixelY);

	public abstract Object getTile();

	public abstract int getMapCount();

	public abstract MapSet getDescriptor(int index);

	public int getLevelCount() {
		return getMapCount();
	}

	public MapSet getLevel(int index) {
		return getDescriptor(index);
	}

	/** the pixel of the point on the map shown */
	public int[] toScreen(GeoPoint2 point) {
		MapSet map = createSubtype();
		// null when no map is shown or the point lies outside the map shown.
		return map != null && map.containsPoint(point) ? map.toPixel(point) : null;
	}

	public GeoPoint2 fromScreen(int x, int y) {
		return pixelToPoint(x, y);
	}

	/**
	 * none of its own: toScreen and fromScreen take the shown level's own pixels, and the view's zoom
	 * (prescaling times magnification) comes to the scale bar as its scale
	 */
	public int getZoom() {
		return 0;
	}

	public Object getSource() {
		return createSubtype();
	}

	/** the prescaling chosen in the map list: 0, 1, 2 for x1, x2, x4; kept per map in the settings */
	public int getBigScale() {
		int value = PropertyStore.getInstance().getInt("MapPrescaling." + getFileName());
		// Any stored value outside 0..2 gives 0, which is x1.
		return value >= 0 && value <= 2 ? value : 0;
	}

	public void setValue(int prescaling) {
		// Stored as a string with no range check; getBigScale limits the value when it is read
		// back.
		PropertyStore.getInstance().setString("MapPrescaling." + getFileName(), String.valueOf(prescaling));
	}

	/** as appendTo, but "nothing to do" counts as ready */
	public int validate(StringBuffer buffer) {
		int status = appendTo(buffer);
		// A map with nothing to do gives 2 from appendTo but 0 here, while 3 for an expired
		// licence passes through unchanged.
		return status == 2 ? 0 : status;
	}

	@Override
	protected void loadFromRecord(boolean load, DescriptorReader reader, String prefix) {
		// A failing superclass load is logged, and this class's own keys are still read.
		try {
			super.loadFromRecord(load, reader, prefix);
		} catch (Exception e) {
			Log2.writeError("MapDescriptor " + prefix, e);
		}
		// When the record names no file, the last segment of the prefix is used: "maps/alps" gives
		// "alps".
		if (this.fileName == null && prefix != null && prefix.length() > 0) {
			int slash = prefix.lastIndexOf('/');
			this.fileName = slash >= 0 ? prefix.substring(slash + 1) : prefix;
		}
		// The nick name falls back to an earlier nick name, then to the file name, then to empty,
		// so it is never null after loading.
		String name = reader.getStringOrEmpty("MapNickName");
		if (name.length() > 0)
			this.nickName = name;
		else if (this.nickName == null)
			this.nickName = this.fileName != null ? this.fileName : "";
		String parent = reader.getStringOrEmpty("MapParentNickName");
		this.parentNickName = parent.length() > 0 ? parent : null;
		// May be null, and toText then leaves the MapInfo line out.
		this.info = (String) reader.get("MapInfo");
		// a map that names no version is no old map (NavBrowser.loadMapInternal counts 7 or lower as old,
		// which grants the full version)
		this.version = reader.getIntDefault("MapVersion", 8);
		this.flags = reader.getIntDefault("MapFlags", 0);
	}

	@Override
	public String toText(boolean minimal) {
		StringBuffer buffer = new StringBuffer(super.toText(minimal));
		// Written under the same keys that loadFromRecord reads; the last line has no trailing
		// newline.
		buffer.append("MapNickName=").append(nickName).append("\n");
		if (parentNickName != null)
			buffer.append("MapParentNickName=").append(parentNickName).append("\n");
		if (info != null)
			buffer.append("MapInfo=").append(info).append("\n");
		buffer.append("MapVersion=").append(version).append("\n");
		buffer.append("MapFlags=").append(flags);
		return buffer.toString();
	}

	public static MapDescriptor[] fromVector(Vector vector) {
		MapDescriptor[] result = new MapDescriptor[vector.size()];
		// Vector.copyInto throws ArrayStoreException if an element is not a MapDescriptor.
		vector.copyInto(result);
		return result;
	}

	public static MapDescriptor[] fromList(ObjectArrayList list) {
		MapDescriptor[] result = new MapDescriptor[list.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = (MapDescriptor) list.get(i);
		return result;
	}

	public static MapDescriptor[] concat(MapDescriptor[] first, MapDescriptor[] second) {
		// A null array counts as empty, so the result is never null.
		if (first == null)
			first = new MapDescriptor[0];
		if (second == null)
			second = new MapDescriptor[0];
		MapDescriptor[] result = new MapDescriptor[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static MapDescriptor[] filter(MapDescriptor[] descriptors, ItemFilter filter) {
		Vector kept = new Vector();
		for (int i = 0; i < descriptors.length; i++) {
			// The order of the kept descriptors is preserved.
			if (filter.accept(descriptors[i]))
				kept.addElement(descriptors[i]);
		}
		return fromVector(kept);
	}

	public static void saveDescriptors(int kind, MapDescriptor[] descriptors) {
		synchronized (saved) {
			// The array is stored as given and replaces the previous one for that kind, so later
			// changes to it show through loadAll.
			saved.put(new Integer(kind), descriptors);
		}
	}

	/** the descriptors last saved for the kind (1 maps, 2 atlases), none before the first load */
	public static MapDescriptor[] loadAll(int kind) {
		synchronized (saved) {
			MapDescriptor[] descriptors = (MapDescriptor[]) saved.get(new Integer(kind));
			// Never null: a kind that was never saved gives an empty array.
			return descriptors != null ? descriptors : new MapDescriptor[0];
		}
	}

	/**
	 * The atlas or map whose file name (getFileName) is id; when none is loaded yet, the maps and
	 * atlases are loaded first.
	 */
	public static MapDescriptor find(String id) {
		if (id == null)
			return null;
		MapDescriptor found = findSaved(id);
		// Loading happens only when the search finds nothing and no atlas list is saved. Once
		// atlases are saved, a miss returns null without loading. Errors from loadFlagged are
		// logged and the search is run again.
		if (found == null && loadAll(2).length == 0) {
			try {
				MapFile.loadFlagged(5, null);
			} catch (Exception e) {
				Log2.writeError("MapDescriptor.find " + id, e);
			}
			found = findSaved(id);
		}
		return found;
	}

	private static MapDescriptor findSaved(String id) {
		// Atlases (kind 2) are searched before maps (kind 1), and the first file-name match wins.
		for (int kind = 2; kind >= 1; kind--) {
			MapDescriptor[] descriptors = loadAll(kind);
			for (int i = 0; i < descriptors.length; i++) {
				if (id.equals(descriptors[i].getFileName()))
					return descriptors[i];
			}
		}
		return null;
	}
}
