package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import lombok.SneakyThrows;

/**
 * Descriptor of an atlas file (atlas.mf) that groups several maps
 */
public class MapFile extends MapDescriptor {

	private static String TestAtlasName = "Österreich";
	private static String TestAltasLocalizedName = "/Südtirol";

	// Name used for the "eu" map
	private static String euName = AppStrings.ElevationDataLabel; 

	public String mapName;

	private String description;

	public String productId;
	public String relatedName; // Name of the related map
	public boolean autoLoad;

	public int mapSizeMb;
	
	private boolean demoModeDisabled;
	private boolean blockOverview;
	private boolean is3dAllowed; // using the 3D module allowed?

	private int currentMapIdx;

	private Vector maps = new Vector(); // entries of this atlas
	public static boolean forceAllow3d = false;

	/**
	 * Load a Atlas from its location
	 * 
	 * @param mapFileName
	 */
	public MapFile(String mapFileName) throws Exception {
		// The descriptor type is 14 when the path contains "/net/" and 2 otherwise, so path
		// spelling decides how the atlas is classified.
		super(mapFileName.indexOf("/net/") == -1 ? 2
				: 14);
		loadFromPath(true, mapFileName);
		setMapPath(mapFileName);
	}

	/**
	 * CTor for Atlas 2.0 file loaded from a MapDescriptor Block file
	 * 
	 * @param reader
	 */
	public MapFile(DescriptorReader reader) {
		super(2);
		loadFromRecord(false, reader, "");
	}

	/**
	 * Load the ATLAS 2 file from bytes
	 * 
	 * @param data
	 * @throws Exception
	 */
	public MapFile(byte[] data, int idx) throws Exception {
		super(2);
		loadFromBytes(false, data, "");
		this.dbIndex = idx;
	}

	@Override
	public String getFilePath() {
		return (this.fileName != null) ? this.fileName : "atlas.mf";
	}

	public String[] getProductIds() {
		return (this.productId == null) ? null
				: (productId.indexOf(',') >= 0) ? StringUtil.split(productId,
						',', 999) : //
						new String[] { productId };
	}

	@Override
	public MapType getMapType() {
		return isRestricted() ? MapType.MAP_TYPE_VECTOR : MapType.MAP_TYPE_2D;
	}

	public static String resolveMapName(String name) {
		// The test atlas name gets a suffix appended, and "eu" is replaced by the elevation label;
		// the matching ignores case.
		if (name.equalsIgnoreCase(TestAtlasName))
			name += TestAltasLocalizedName;
		else if (name.equalsIgnoreCase("eu"))
			name = euName;

		return name;
	}

	@Override
	public String getAttribution() {
		return resolveMapName(this.nickName);
	}

	@Override
	public String getSubtitle(boolean advanced) {
		String subtitle = null;

		if (this.nickName.startsWith("Kompass") || //
				this.nickName.startsWith("SwissMap") || //
				this.nickName.startsWith("AustrianMap"))
			subtitle = AppStrings.LicensedMapLabel;
		else if ((type & 8) != 0)
			subtitle = AppStrings.OnlineMapLabel;

		String stitle = "";
		if (advanced) {
			if (this.items != null) {
				// Starts from a null subtitle for unlicensed offline atlases, so the string
				// concatenation yields the text "null" first.
				subtitle += "\n " + AppStrings.ContainedOfflineMapsLabel;
				for (Iterator it = items.iterator(); it.hasNext();) {
					subtitle += "\n" + (String) it.next();
				}
			}

			String sizeText = getSizeText();

			if (sizeText != null)
				stitle = AppStrings.SizeLabel + " " + sizeText;
			else
				stitle = AppStrings.WorldwideSizeLabel;
			if (subtitle != null)
				stitle += " / " + subtitle;

		} else {
			if (subtitle != null)
				stitle = "(" + subtitle + ")";
		}

		return StringUtil.join(description, stitle, " ");
	}

	/**
	 * Overriden
	 * 
	 * @param load
	 * @param reader
	 * @param prefix
	 */
	@Override
	protected void loadFromRecord(boolean load, DescriptorReader reader,
			String prefix) {
		super.loadFromRecord(load, reader, prefix);
		this.description = (String) reader.get("MapDescription");
		this.productId = (String) reader.get("ProductId");
		this.mapName = (String) reader.get("MapName");
		this.relatedName = (String) reader.get("MapRelatedName");

		// Read the map entries until no further mapType key exists
		int count = 0;
		// A failing entry stops the loop silently, but the entries read before it stay in maps and
		// the flags below are still read.
		try {
			String entryType;

			// Entries must be numbered from 0 without gaps; the first missing mapTypeN key ends
			// the list, so later entries are ignored.
			while ((entryType = (String) reader.get("mapType" + count)) != null) {
				String entryName = reader
						.getString("mapName" + count);

				NamedType toAdd = new NamedType(
						this, entryType, entryName);
				this.maps.addElement(toAdd);
				count++;
			}
		} catch (Exception e) {
		}

		this.demoModeDisabled = reader.getBoolean("DisableDemoMode");
		this.blockOverview = reader.getBoolean("BlockOverviewMapLevels");
		this.is3dAllowed = reader.getBoolean("Is3dAllowed");
		this.mapSizeMb = reader.getInt("mapSizeMB");
	}

	public boolean isDemoModeDisabled() {
		return this.demoModeDisabled;
	}

	public boolean isOverviewLevelsBlocked() {
		return this.blockOverview;
	}

	public boolean canUse3d() {
		// forceAllow3d overrides the atlas's own Is3dAllowed setting.
		return forceAllow3d ? true : is3dAllowed;
	}

	@Override
	public boolean isRestricted() {
		// Atlases whose info contains "vt" are reported as restricted and typed as vector maps.
		return (info != null) ? info.contains("vt") : false;
	}

	/**
	 * Returns the given net atlases and the atlases found in the given
	 * directory
	 * 
	 * @param atlanten
	 *            Root directory of the atlas dirs
	 * @return (MapDescriptor[]) atlanten
	 * @throws Exception
	 */
	private static MapDescriptor[] loadMapArchive(final String atlanten, //
			Vector netAtlases) throws Exception {
		Vector atlasse = new Vector();
		FileConnection atlantenDir = (FileConnection) ConnectionFactory
				.openConnection(atlanten, 1);

		if (netAtlases != null) {
			for (int i = 0; i < netAtlases.size(); i++) {
				atlasse.addElement(new MapFile(((String) netAtlases
						.elementAt(i))));
			}
		}

		if (atlantenDir.exists()) {
			if (!atlantenDir.isDirectory()) {
				throw new LoadException(AppStrings.ErrorMapAtlasRootMessage);
			}

			Enumeration files = atlantenDir.listFilesFiltered("*", true);

			while (files.hasMoreElements()) {
				String name = files.nextElement().toString();

				// Listed names are matched case-insensitively, and hidden entries starting with '.' are skipped.
				// An atlas that fails to load is logged and left out.
				if (name.charAt(0) != '.' && name.toLowerCase().indexOf("atlas.mf") != -1) {
					String all = atlantenDir.getUri() + name;

					try {
						MapDescriptor descriptor = (MapDescriptor) new MapFile(
								all);

						atlasse.addElement(descriptor);

					} catch (Exception t) {
						Log2.writeError("Atlas load ", t);
					}
				}
			}
		}

		atlantenDir.close();

		MapDescriptor vec[] = MapDescriptor.fromVector(atlasse);

		return vec;
	}

	/**
	 * Get all available Atlas 2 files
	 */
	public static MapDescriptor[] getAtlases() {
		return MapDescriptor.loadAll(2);
	}

	/**
	 * Find in the list of Atlanten by nick name
	 * 
	 * @param allA
	 * @param nickName
	 * @return MapDescriptor which matches nickName
	 */
	public static MapDescriptor findByNickName(MapDescriptor allA[],
			String nickName) {

		for (int i = 0; i < allA.length; i++) {
			if (allA[i].nickName.equals(nickName))
				return allA[i];
		}

		return null;
	}

	/**
	 * Looks for the corresponding map entries for the given atlas entries
	 * 
	 * @param maps
	 * @param atlanten
	 */
	private static void linkAtlases(MapDescriptor maps[],
			MapDescriptor atlanten[]) {
		Hashtable allTables = MapLoadable.indexByName(maps);
		for (int a = 0; a < atlanten.length; a++) {
			MapFile current = ((MapFile) atlanten[a]);

			current.bindMaps(allTables);
		}
	}

	/**
	 * Finds the real maps corresponding to the inner references,
	 * Increments the ref count by one and removes entries without a map
	 * 
	 * @param allTables
	 */
	private void bindMaps(Hashtable allTables) {
		// Entries whose name has no MapSet in the index are removed, so i is stepped back to
		// revisit the element that shifted into slot i.
		for (int i = 0; i < this.maps.size(); i++) {
			NamedType current = (NamedType) this.maps.elementAt(i);

			// The index is looked up by lower-cased name, so entry names match maps
			// case-insensitively.
			Object handler = allTables.get(current.name.toLowerCase());
			if (handler != null && handler instanceof MapSet) {
				current.setHandler((MapSet) handler);
				// The handler records this entry's position, and refCount counts how many atlases
				// reference the same map.
				current.getHandler().m_currentMapIdx = i;
				current.getHandler().refCount++;
			} else {
				this.maps.removeElementAt(i);
				i--;

			}
		}
	}

	@Override
	public String toText(boolean minimal) {
		StringBuffer buffer = new StringBuffer(512);
		buffer.append(super.toText(minimal));
		buffer.append("\n");
		Enumeration e = maps.elements();
		int count = 0;

		buffer.append("DisableDemoMode=")
				.append(this.demoModeDisabled ? "true"
						: "false");
		buffer.append("\n");
		buffer.append("BlockOverviewMapLevels=")
				.append(this.blockOverview ? "true"
						: "false");
		buffer.append("\n");
		buffer.append("Is3dAllowed=")
				.append(this.is3dAllowed ? "true"
						: "false");
		buffer.append("\n");

		while (e.hasMoreElements()) {
			NamedType m = (NamedType) e.nextElement();
			buffer.append("mapName" + count + "=");
			buffer.append(m.name);
			buffer.append("\n");
			buffer.append("mapType" + count + "=");
			buffer.append(m.type);
			buffer.append("\n");
			count++;
		}
		return buffer.toString();
	}

	public static MapDescriptor getByName(String origin) {
		if (origin != null) {
			MapDescriptor afi[] = typeName(1);
			for (int i = 0; i < afi.length; i++) {
				if (origin.equals(afi[i].getNavPath()))
					return afi[i];
			}
		} else
			return null;

		return null;
	}

	public static MapDescriptor getByNickName(String name) {
		if (name == null)
			return null;

		return findByNickName(MapFile.typeName(1), name);
	}

	/**
	 * Returns the first entry whose map is a package, if there is none, the
	 * first from the list
	 * 
	 * @return
	 */
	public static MapFile getHeightMap2() {
		MapFile mapDesc = null;

		try {
			MapDescriptor types[] = MapFile
					.typeName(131);

			if (types != null && types.length > 0) {
				int i = 0;

				for (int j = 0; j < types.length; j++) {
					MapSet map = types[j].createSubtype();

					if (map != null && map.isPackage()) {
						mapDesc = (MapFile) types[j];
						break;
					}
				}

				if (mapDesc == null)
					mapDesc = (MapFile) types[i];
			}
		} catch (Exception e) {
			Log2.writeError("getHeightMap()", e);
		}

		return mapDesc;

	}

	/**
	 * Links the maps of the given child atlases into this atlas
	 * 
	 * @param maps
	 * @return
	 */
	public boolean mergeFrom(MapDescriptor maps[]) {
		// items is rebuilt from scratch on each merge, so it lists only the children merged in
		// this call.
		if (this.items != null)
			this.items.clear();

		boolean merged = false;
		for (int i = 0; i < maps.length; i++) {
			MapDescriptor current = maps[i];

			if (current instanceof MapFile == false) {
				continue;
			}

			if (this.nickName.equalsIgnoreCase(current.parentNickName)) {
				MapFile src = (MapFile) current;
				// Child entries are aligned to the end of this atlas's list. With 5 entries here
				// and 3 in the child, off is 2 and child entries 0..2 link to entries 2..4. A
				// child with more entries than this atlas is skipped.
				int off = this.maps.size() - src.maps.size();
				if (off < 0) {
					continue;
				} else {
					if (this.items == null)
						this.items = new Vector();
					this.items.add(current.nickName);
					for (int j = 0; j < src.maps.size(); j++) {
						NamedType dst = (NamedType) this.maps
								.elementAt(j + off);
						NamedType source = (NamedType) src.maps
								.elementAt(j);

						dst.getHandler().addLinkedMap(source.getHandler());
					}

					merged = true;
				}
			}
		}

		return merged;
	}

	public static MapDescriptor[] filterByCoord(MapDescriptor[] atlases,
			GeoPoint2 point2) {
		Vector vec = new Vector();

		for (int i = 0; i < atlases.length; i++) {
			if (atlases[i].attachView(point2)) {
				vec.addElement(atlases[i]);
			}
		}

		MapDescriptor covered[] = MapDescriptor.fromVector(vec);
		return covered;
	}

	public static MapDescriptor[] filterByCoverage(MapDescriptor[] atlases,
			ObjectArrayList positions) {
		Vector vec = new Vector();

		int size = positions.size();
		// An empty list returns null rather than an empty array.
		if (size == 0)
			return null;

		Object[] arr = positions.backingArray();
		// long lists are only sampled in steps of a tenth of their size
		int test = 1;
		if (size > 100)
			test = size / 10;

		for (int i = 0; i < size; i += test) {
			GeoPoint2 pos = ((GeoPoint2) arr[i]);
			for (int j = 0; j < atlases.length; j++) {
				if (atlases[j].attachView(pos)) {
					// Each covering atlas remembers the last sampled position that hit it in
					// mapWidget.
					atlases[j].mapWidget = pos;
					if (!vec.contains(atlases[j]))
						vec.addElement(atlases[j]);
				}
			}
		}

		// the last position is always checked
		GeoPoint2 last = (GeoPoint2) positions.get(size - 1);
		for (int j = 0; j < atlases.length; j++) {
			if (atlases[j].attachView(last)) {
				atlases[j].mapWidget = last;
				if (!vec.contains(atlases[j]))
					vec.addElement(atlases[j]);
			}
		}

		MapDescriptor covered[] = MapDescriptor.fromVector(vec);
		return covered;
	}

	/**
	 * Returns entries of a certain type
	 * 
	 * @param type
	 *            flags of the requested entries
	 * @return Array of either Atlanten or Maps
	 */
	public static MapDescriptor[] typeName(int type) {
		return MapFile.loadSorted(type, null);
	}

	/**
	 * Returns the map entries of this atlas
	 * 
	 * @return
	 */
	public NamedType[] getEntries() {
		NamedType vec[] = new NamedType[this.maps.size()];
		for (int i = 0; i < maps.size(); i++)
			vec[i] = (NamedType) maps.elementAt(i);

		return vec;
	}

	public int[] getScales() {
		int dividers[] = null;

		if (this.maps.size() > 0) {
			dividers = new int[this.maps.size()];

			Object element = maps.elementAt(0);
			MapSet reference = null;

			if (element instanceof MapSet)
				reference = (MapSet) element;
			else if (element instanceof NamedType)
				reference = ((NamedType) element).getHandler();

			for (int i = 0; i < maps.size(); i++) {
				MapSet current = null;
				element = maps.elementAt(i);

				if (element instanceof MapSet)
					current = (MapSet) element;
				else if (element instanceof NamedType)
					current = ((NamedType) element).getHandler();

				if (reference != null && current != null) {
					// Each value is the first map's mapHeight divided by that map's, rounded down.
					// Heights 800 and 200 give 4. Entries without a handler keep 0.
					dividers[i] = (int) Math
							.floor(((double) reference.mapHeight / current.mapHeight));
				}
			}
		}

		return dividers;
	}

	/**
	 * @param currentMapIndex The index to set, 999999 selects the last map
	 */
	public void setCurrentIndex(int currentMapIndex) {
		// 999999 selects the last map. Indexes at or past the size are ignored, so the current
		// index keeps its value.
		if (currentMapIndex == 999999)
			currentMapIndex = this.maps.size() - 1;

		if (currentMapIndex < this.maps.size()) {
			this.currentMapIdx = currentMapIndex;
		}
	}

	public int getMapCount() {
		return this.maps.size();
	}

	public int getCurrentIndex() {
		return this.currentMapIdx;
	}

	public String getCurrentFileName() {
		NamedType current = (NamedType) maps.elementAt(currentMapIdx);
		return current.type;
	}

	/**
	 * Changes map index by given parameter, forward or backward
	 * 
	 * @param byNumber
	 * @return
	 */
	public boolean moveIndex(int byNumber) {
		boolean moved = false;
		// Nothing moves when already at the end in the requested direction. Otherwise the result
		// is clamped to [0, size-1], so a large step lands on the first or last map.
		if (byNumber > 0 && this.currentMapIdx >= this.maps.size() - 1
				|| byNumber < 0 && this.currentMapIdx == 0)
			return moved;

		currentMapIdx += byNumber;
		if (currentMapIdx >= maps.size())
			currentMapIdx = this.maps.size() - 1;

		if (currentMapIdx < 0)
			currentMapIdx = 0;

		moved = true;

		return moved;

	}

	/**
	 * Returns index of the nearest map for longitude value
	 * 
	 * @param longitude
	 */
	public int findNearestIndex(double longitude) {
		// Returns -1 when the atlas has no entries. On equal distance, the earlier index wins.
		double fMin = 9999999999d;
		double fCur = 0;
		int nBestIdx = -1;

		for (int i = 0, length = this.maps.size(); i < length; i++) {
			MapSet map = getDescriptor(i);
			fCur = GeoMath.abs(map.getLongitude() - longitude);
			if (fCur < fMin) { // find nearest
				fMin = fCur;
				nBestIdx = i;
			}
		}

		return nBestIdx;
	}

	/**
	 * Returns a MapDescriptor at mapIndex
	 * 
	 * @param mapIndex
	 * @return
	 */
	public MapSet getDescriptor(int mapIndex) {
		if (this.maps == null || this.maps.size() <= mapIndex) {
			String debug = "No MapDescriptor MapCount: "
					+ ((this.maps == null) ? "(null)" : "" + this.maps.size())
					+ " idx: " + mapIndex + " mCurrentMapIdx: "
					+ this.currentMapIdx + " mMapNickName: " + this.nickName;
			throw new RuntimeException(debug);
		}

		NamedType map_entry = (NamedType) this.maps.elementAt(mapIndex);

		return map_entry.getHandler();
	}

	@Override
	public MapSet createSubtype() {
		return getDescriptor(this.currentMapIdx);
	}

	@Override
	public int hashCode() {
		// The hash mixes the nick name with the entry count, so equals also requires the same
		// number of entries.
		return this.nickName.hashCode() ^ this.maps.size();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MapFile) {
			return ((MapFile) obj).nickName.equals(this.nickName)
					&& hashCode() == ((MapFile) obj).hashCode();
		}

		return false;
	}

	@Override
	public int appendTo(StringBuffer buffer) {
		MapSet map = createSubtype();
		return map.appendTo(buffer);
	}

	public void setCurrentIndexFor(GeoPoint2 point) {
		if (point == null)
			return;

		// If it intersects, we don't change anything
		if (currentMapIdx < 0
				|| ((NamedType) maps.elementAt(currentMapIdx)).getHandler()
						.attachView(point) == false) {
			int count = maps.size();
			for (int i = 0; i < count; i++) {
				if (((NamedType) maps.elementAt(i)).getHandler()
						.attachView(point)) {
					this.currentMapIdx = i;
					break;
				}
			}
		}
	}

	@Override
	public boolean attachView(GeoPoint2 point) {
		return indexCovering(point) != -1;
	}

	/**
	 * Returns the index of the first map covering the point, -1 if none
	 */
	public int indexCovering(GeoPoint2 point) {
		if (point != null) {
			int count = maps.size();
			for (int i = 0; i < count; i++) {
				NamedType item = (NamedType) maps.elementAt(i);
				// hasFlag16 switches the test from attachView to coversPoint for every entry.
				if (hasFlag16()) {
					if (item.getHandler().coversPoint(point)) {
						return i;
					}
				} else {
					if (item.getHandler().attachView(point)) {
						return i;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Atlas specific getSizeKm which relies on the Maps in it
	 * 
	 * @return
	 */
	@Override
	public String getSizeText() {
		String kmSize = null;

		try {
			if (this.maps.size() > 0) {
				NamedType type = (NamedType) maps.elementAt(0);

				if (type.getHandler() != null) {
					kmSize = type.getHandler().getScaleText();
				}
			}
		} catch (Exception e) {
			Log2.writeError("getSizeKm", e);
		}

		return kmSize;
	}

	@Override
	public String getNavPath() {
		return "@" + super.getNavPath();
	}

	/**
	 * Search the internal list of Atlanten
	 * @param description
	 * @param onlyIfOffline
	 * @return
	 */
	static MapFile findByDescription(String description, boolean onlyIfOffline) {
		MapFile file = null;

		MapDescriptor[] atlanten = typeName(onlyIfOffline ? 7
				: 1);
		if (atlanten != null) {
			for (int i = 0; i < atlanten.length; i++) {
				if (atlanten[i] instanceof MapFile) {
					MapFile atlas = (MapFile) atlanten[i];

					if (atlas.getName().equals(description)) {
						file = atlas;
						break;
					}
				}
			}
		}

		return file;
	}

	/**
	 * Returns the scales (ratio of the maps in the Atlas to the given Map.)
	 * @return float[] array of scales
	 */
	public float[] getScalesFor(MapSet map) {
		Vector vec = this.maps;
		int count = vec.size();
		float[] result = null;

		if (count > 0) {
			result = new float[count];

			for (int i = 0; i < count; i++) {
				NamedType current_nt = (NamedType) vec.elementAt(i);
				MapSet current = current_nt.getHandler();
				float scale = (float) map.getScaleRatio(current);
				result[i] = scale;
			}
		}

		return result;
	}

	@Override
	public int[] getTileIndexes(GeoPoint2 point) {
		MapSet current = createSubtype();
		return current.getTileIndexes(point);
	}

	@Override
	public GeoPoint2 pixelToPoint(int pixelX, int pixelY) {
		MapSet current = createSubtype();
		return current.pixelToPoint(pixelX, pixelY);
	}

	@Override
	public Object getTile() {
		MapSet current = createSubtype();
		return current.getTile();
	}

	/**
	 * Loads the entries and swaps two of them into a fixed order
	 * 
	 * @return
	 */
	public static MapDescriptor[] loadSorted(final int type, StringBuffer report) {
		MapDescriptor[] maps = loadFlagged(type, report);

		if (maps.length >= 3) {
			// The defaults swap index 2 with the last entry. If "Österreich" is found, its
			// successor is swapped. If "Kompass Wanderkarte" is found, it takes the successor's
			// place. The last element is never scanned.
			int pos1 = 2, pos2 = maps.length - 1;

			for (int i = 0; i < maps.length - 1; i++) {
				if (maps[i].nickName.equals("Österreich"))
					pos1 = i + 1;

				if (maps[i].nickName.equals("Kompass Wanderkarte"))
					pos2 = i;
			}

			MapDescriptor swap = maps[pos1];

			maps[pos1] = maps[pos2];
			maps[pos2] = swap;
		}

		return maps;
	}

	/**
	 * Loads maps and atlases as requested by the flags
	 * 
	 * @param flags
	 *            Type of entries and options
	 * @param report
	 *            passed on to the map loading
	 * @return Array of Atlanten
	 */
	@SneakyThrows
	public static MapDescriptor[] loadFlagged(final int flags,
			StringBuffer report) {

		MapDescriptor[] maps = null;
		MapDescriptor[] atlanten = null;
		// Flag bits: 1 atlases, 4 maps, 8 sorting, 0x10 keep entries with zero status, 0x20
		// download, 0x80 compact filter, 0x100 skip the subset filter.
		boolean toMaps = ((flags & 4) > 0);
		boolean toAtlas = ((flags & 1) > 0);
		boolean expDebug = ((flags & 0x10) > 0);
		boolean download = ((flags & 0x20) > 0);
		boolean checkMissing = ((flags & 0x100) > 0);
		boolean noExtras = ((flags & 0x80) > 0);

		if (download && toMaps) {
			MapProperties.getInstance().downloadProperties();
			String[] toDownload = listMissingMapFiles();
			try {
				FileUtil.showMissingMapFiles(toDownload,
						Dialogs.createLayout());
			} catch (Exception e) {
			}
		}

		// The vector is created only when both maps and atlases are requested. MapSet.loadMaps can
		// then fill it, and loadMapArchive loads those net atlases first.
		Vector atlasse = (toAtlas && toMaps) ? new Vector() : null;
		if (toMaps) {
			try {
				maps = MapSet.loadMaps(SessionManager.getSession().getSetting("maps"),
						report, atlasse, download);
				// add the network map descriptors
				MapDescriptor allItems[] = MapDescriptor.concat(maps, //
						NetMapDescriptors.getInstance().getMapDescriptors());
				MapDescriptor.saveDescriptors(1,
						allItems);
				maps = allItems;
			} catch (Exception e) {
				throw e;
			}
		} else {
			maps = MapSet.emptyMaps();
		}

		if (toAtlas) {
			if (toMaps) {
				atlanten = loadMapArchive(SessionManager.getSession().getSetting("atlas"), atlasse);
				MapDescriptor allItems[] = MapDescriptor.concat(atlanten, //
						NetMapDescriptors.getInstance().getAtlasDescriptors());
				MapDescriptor.saveDescriptors(2,
						allItems);
				atlanten = allItems;
			} else {
				// Without bit 4, maps are the ones last loaded (MapSet.emptyMaps), so linkAtlases
				// keeps the entries whose map is still there.
				atlanten = getAtlases(); // Only Atlas without Map stuff
			}

			linkAtlases(maps, atlanten);
		}

		// Any request without bit 1 throws here, even when the maps were loaded.
		if (!toAtlas) {
			throw new Exception(
					"Neither Maps nor Atlanten are requested, ??");
		}

		if ((flags & 8) > 0)
			throw new Exception("Sorting is not implemented!");

		// The compact filter takes precedence; the subset filter applies only when neither 0x80
		// nor 0x100 is set.
		if (noExtras && atlanten != null) {
			atlanten = MapDescriptor.filter(atlanten,
					new CompactFilter());
		} else if (!checkMissing && atlanten != null) {
			atlanten = MapDescriptor.filter(atlanten,
					new SubsetFilter());
		}

		if (AppPlatform.instance.isRestricted() && atlanten != null) {
			atlanten = MapDescriptor.filter(atlanten,
					new VisibleFilter());
		}

		if (!expDebug && atlanten != null) {
			atlanten = MapDescriptor.filter(atlanten,
					new ZeroStatusFilter());
		}

		return atlanten;
	}

	private static String[] listMissingMapFiles() throws Exception {
		String maps = OfflineMapManager.getMapsPath();
		Vector missing = new Vector();
		FileCatalog catalog = new FileCatalog(1,
				new String[] { maps });
		int count = catalog.size();

		RouteRule[] sets = OfflineMapManager.getMapSets(3);

		for (int i = 0; i < count; i++) {
			String info = catalog.getItem(i).location;
			// strip a leading slash and the last nine characters
			String file = info.substring((info.startsWith("/") ? 1 : 0),
					(info.length() - 9));
			int index = indexOfEntry(sets, file);
			String message = StringUtil.withTrailingSlash(maps)
					+ file;

			if (index < 0) {
				missing.addElement(message);
			} else {
				try {
					// An entry counts as present only if its data can be parsed as an atlas; a
					// parse failure lists it as missing.
					new MapFile(catalog.getItem(i).path);
					RouteRule referenced = sets[index];
				} catch (Exception e) {

					missing.addElement(message);
					e.printStackTrace();
				}
			}
		}

		String[] files = new String[missing.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = (String) missing.elementAt(i);
		}

		return files;
	}

	private static int indexOfEntry(RouteRule[] infos, String file) {
		int index = -1;

		for (int i = 0; i < infos.length; i++) {
			String info = infos[i].value;
			if (info != null) {
				info = info.trim();
				if (info.equals(file)) {
					index = i;
					break;
				}
			}
		}

		return index;
	}

	/**
	 * Returns 1 when the directory is missing, unreadable or empty.
	 */
	public static int getMapsHash() {
		int info = 1;
		FileConnection mapsDir = null;

		try {
			mapsDir = (FileConnection) ConnectionFactory
					.openConnection(SessionManager
							.getSession().getSetting("maps"),
							1);
			if (mapsDir.exists()) {
				if (mapsDir.isDirectory()) {
					Enumeration files = mapsDir.listFilesFiltered("*", true);

					while (files.hasMoreElements()) {
						String name = files.nextElement().toString()
								.toLowerCase();

						// The names are combined with XOR, so the result does not depend on
						// listing order. A name that appears twice cancels itself out.
						info ^= name.hashCode();
					}
				}
			}

		} catch (Exception ex) {
		} finally {
			try {
				if (mapsDir != null)
					mapsDir.close();
			} catch (Exception e) {
			}
		}

		return info;
	}
};
