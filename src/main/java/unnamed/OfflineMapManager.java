/*
 * Downloads the map tiles that lie along a track so they can be used offline, and offers static
 * helpers that check whether a map may be saved, read map set lists from the properties store, and
 * load, list or delete stored map directories. startMapDownload checks the network, the track and
 * the map, and samples the track with hasMissingTiles. It then posts a StartTaskRunnable after a
 * delay and raises the static busy flag. As an ActionTask, onStart shows progress, work calls
 * loadTiles and onComplete reports any error and hides progress. loadTiles fills one Hashtable
 * through collectTileKeys, addTilesAlong, addTileBlock and addTile, which share the mapSource,
 * textLayout, mapKey and lastX/lastY fields, and then fetches each entry with downloadTile.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OfflineMapManager extends ActionTask {
	
	private Track route;
	private MapFile tileSource;
	private MapSet mapSource;
	private TextLayout textLayout;
	private String mapKey;
	/**
	 * Tile coordinates of the last tile that addTile actually stored. A request for that same tile
	 * returns at once. Both start at 0, so tile (0,0) is skipped until some other tile has been
	 * stored.
	 */
	private int lastX, lastY;
	private BaseTask pendingTask;
	/**
	 * Set by startMapDownload when it posts a download task. While it is true, later calls neither
	 * sample the track nor post another task.
	 */
	static boolean busy = false;
	/**
	 * Zero after a download task is posted. Otherwise it holds the hashCode of the track that was
	 * passed in.
	 */
	static int lastHash;
	
	public OfflineMapManager(MapFile tileSource, Track route) {
		this.tileSource = tileSource;
		this.route = route;
	}
	
	/**
	 * @see ActionTask#onStart
	 */
	@Override
	public void onStart() {
		AppController.setProgressShown(true);
	}
	
	/**
	 * @see ActionTask#work
	 */
	@Override
	public void work() {
		// Tiles are gathered only when both a route and a tile source were given. The pending task
		// runs afterwards and is then cleared, so one work call runs it at most once.
		if(route != null && tileSource != null) {
			loadTiles(0);
		}
		if(this.pendingTask != null) {
			this.pendingTask.run();
			this.pendingTask = null;
		}
	}
	
	/**
	 * @see ActionTask#onComplete
	 */
	@Override
	public void onComplete() {
		// An error left by the work step is shown before the progress indicator is hidden.
		if(this.error != null) {
			Log2.logErrorAndAlert(AppStrings.DownloadCancellingMessage, this.error, false);
		}
		AppController.setProgressShown(false);	
	}
	
	/**
	 * Calls deleteMap for the stored map named by mapSet.value, then looks up the MapFile by
	 * mapSet.name with false, and retries with true when that finds nothing. The result may still
	 * be null.
	 */
	public static MapFile createMapSource(RouteRule mapSet) {
		MapFile mapFile;
		String name = mapSet.value;
		deleteMap(name);
		mapFile = MapFile.findByDescription(mapSet.name, false);
		if(mapFile == null) {
			mapFile = MapFile.findByDescription(mapSet.name, true);
		}
		return mapFile;
	}
	
	/**
	 * Merges the tiles of every entry from index iMap to the end into one table, so a tile shared
	 * by two entries is downloaded once. The return value counts the tiles handled before the loop
	 * stopped. For example, with 5 tiles and the dialog dismissed at the third, it returns 2.
	 */
	public int loadTiles(int iMap) {
		int successful = 0;
		NamedType[] references = this.tileSource.getEntries();
		this.tileSource.getName();
		int numRefs = references.length;
		// Keys are the tile file paths and values the URLs that addTile stored. So downloadTile
		// receives the path as its first argument and the URL as its second.
		Hashtable tilesHashed = new Hashtable();
		for (int i = iMap; i < numRefs; i++) {
			tilesHashed = collectTileKeys(references[i].getHandler(), tilesHashed);
		}
		int numTiles = tilesHashed.size();
		Enumeration keys = tilesHashed.keys();
		while(keys.hasMoreElements()){
			Object url = keys.nextElement();
			Object tileName = tilesHashed.get(url);
			try {
				// The count so far is passed only for the progress text. A false result means the
				// dialog was dismissed, which ends the loop before that tile is counted.
				if(!downloadTile((String)url, (String)tileName, successful, numTiles)){
					break;
				}
			} catch(Exception httpex){}
			// A tile whose download threw is still counted, because the exception is swallowed
			// above.
			successful++;
		}		
		return successful;
	}
	
	public static boolean checkMapAllowed(MapDescriptor map, boolean showOfflineDialog) {
		boolean mapAllowed = false;
		if(map != null && map instanceof MapFile) {
			MapFile mapSet = (MapFile)map;
			String mapName = mapSet.getName();
			boolean defaultMap = "OpenStreetMap".equals(mapName);
			if(!defaultMap) {
				defaultMap = "OpenCycleMap".equals(mapName);
			}
			boolean advancedMap = mapSet.hasFlag4();
			// The checks are ordered so that at most one message is shown. For example, a map not
			// named "Deutschland" that has flag 16 and flag 4, with showOfflineDialog false, shows
			// the 2D-only info and returns false. Only a MapFile that passes every check returns
			// true.
			if("Deutschland".equals(mapName) && advancedMap) {
				Dialogs.showDialog(AppStrings.InformationTitle, AppStrings.Top50NoOfflineSupportMessage);
			} else if(mapSet.hasFlag16()) {
				Dialogs.showInfo(AppStrings.InformationTitle, AppStrings.Only2dModeMessage);
			} else if(showOfflineDialog && !SessionManager.licenseChecked && advancedMap) {
				LicenseManager.getInstance().requestLicense(AppStrings.ProFunctionRequiredMessage, InputDeviceIds.DEVICE_ID_1);
			} else {
				mapAllowed = true;
			}
		}
		return mapAllowed;
	}

	public static boolean isAvailable() {
		return MapProperties.getInstance().isAvailable();
	}
	
	/**
	 * Stores mapSet and its layout in fields that addTilesAlong and addTile read, converts each
	 * track point to map pixels with toXyPoint, and adds tiles into the given table. A null table
	 * is replaced by a new one. The table is returned so loadTiles can keep adding to it across
	 * entries.
	 */
	public Hashtable collectTileKeys(MapSet mapSet, Hashtable hashtable) {
		this.mapSource = mapSet;
		Hashtable tileUrlMap;
		if(hashtable == null) {
			tileUrlMap = new Hashtable();
		} else {
			tileUrlMap = hashtable;
		}
		this.textLayout = mapSet.getMapData();
		int tileWidth = this.textLayout.scaleX;
		int tileHeight = this.textLayout.scaleY;
		this.mapKey = mapSet.getTilePrefix(true);

		ObjectArrayList points = this.route.getPoints();
		int numPoints = points.size();
		int[] xy = new int[2];
		Object[] pointArray = points.backingArray();
		// A route with fewer than two points adds no track tiles. The first point gets a block
		// with an inset of half a tile width, and each later point is joined to the one before it
		// by addTilesAlong.
		if(numPoints > 1) {
			mapSet.toXyPoint((TrackPoint)pointArray[0], xy);
			addTileBlock(xy[0], xy[1], tileWidth, tileHeight, tileWidth / 2, tileUrlMap);
			for(int i = 1; i < numPoints; i++) {
				TrackPoint point = (TrackPoint)pointArray[i];
				int prevX = xy[0];
				int prevY = xy[1];
				mapSet.toXyPoint(point, xy);
				addTilesAlong(prevX, prevY, xy[0], xy[1], tileUrlMap);
			}
		}
		ObjectArrayList waypoints = this.route.getWaypoints();
		int numWaypoints = waypoints.size();
		// Waypoint tiles are added only when there are at least two waypoints. Repeats are dropped
		// by addTile.
		if(numWaypoints > 1) {
			TrackPoint firstWP = (TrackPoint)waypoints.get(0);
			mapSet.toXyPoint(firstWP, xy);
			for(int j = 1; j < numWaypoints; j++) {
				addTile(xy[0] / tileWidth, xy[1] / tileHeight, tileUrlMap);
			}
		}
		return tileUrlMap;
	}
	
	/**
	 * Writes "n von total" as progress text. A tile whose key already exists on file is skipped
	 * and returns true without checking the dialog. The method returns false only when the dialog
	 * was dismissed before a load.
	 */
	private static boolean downloadTile(String url, String filePath, int numDone, int numTiles) {
		AppController.updateProgressText(numDone + " von " + numTiles);
		if(!FileUtil.exists(url)) {
			if(AppController.isDialogDismissed()) {
				return false;
			}
			MapProperties.getInstance().loadBytesWithStatus(url, filePath, -1, null);
		}
		return true;
	}

	/**
	 * dx and dy run from the second point to the first. A block of inset 120 is always added
	 * around the end point unless its tile is the last one stored. When the squared distance
	 * exceeds 1000 (about 32 px), the method walks the longer axis from the smaller coordinate in
	 * steps of 121 px, adding a block at each step. For example, (0,0) to (300,100) gives slope
	 * 1/3 and walks from the first point, adding blocks at (0,0), (121,40) and (242,80).
	 */
	private void addTilesAlong(int x1, int y1, int x2, int y2, Hashtable hashedUrls) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		int tileWidth = this.textLayout.scaleX;
		int tileHeight = this.textLayout.scaleY;
		int dx2 = (int) (dx * dx); 
		int dy2 = (int) (dy * dy); 		
		int tileX = x2 / tileWidth;
		int tileY = y2 / tileHeight;
		if(tileX == this.lastX && tileY == this.lastY) {
			return;
		}
		addTileBlock(x2, y2, tileWidth, tileHeight, 120, hashedUrls);
		// Short segments are covered by the end-point block alone.
		if((dx2 + dy2) > 1000) {
			boolean horizontal = dx2 > dy2;
			float slope;
			if(horizontal) {
				slope = dy / dx;
			} else {
				slope = dx / dy;
			}
			float adx;
			float ady;
			if(dx < 0) {
				adx = -1 * dx;
			} else {
				adx = dx;
			}
			if(dy < 0) {
				ady = -1 * dy;
			} else {
				ady = dy;
			}
			int pos = 0;
			// The step is one more than the block inset of 120.
			int jump = 120 + 1;
			if(horizontal) {
				if(x1 > x2) {
					// p2 is further left, walk from p2
					for(; pos < adx; pos += jump) {
						addTileBlock(x2 + pos, (int) (y2 + slope * pos), tileWidth, tileHeight, 120, hashedUrls);
					}
				} else {
					// p1 is further left (or level), walk from p1
					for(; pos < adx; pos += jump) {
						addTileBlock(x1 + pos, (int) (y1 + slope * pos), tileWidth, tileHeight, 120, hashedUrls);
					}
				}
			} else {
				if(y1 > y2) {
					pos = 0;
					for(; pos < ady; pos += jump) {
						addTileBlock((int) (x2 + slope * pos), y2 + pos, tileWidth, tileHeight, 120, hashedUrls);
					}
				} else {
					for(; pos < ady; pos += jump) {
						addTileBlock((int) (x1 + slope * pos), y1 + pos, tileWidth, tileHeight, 120, hashedUrls);
					}
				}
			}
		}
	}

	/**
	 * Adds the tile under the point plus the tiles under the four corners of a square that reaches
	 * inset0 pixels from it. For example, with 256-pixel tiles, point (250,300) and inset 120, the
	 * corners give tiles (1,1), (1,0), (0,1) and (0,0). Tile (0,1) comes up twice and is stored
	 * once.
	 */
	private void addTileBlock(int tx, int ty, int tileWidth, int tileHeight, int inset0, Hashtable hashedUrls) {
		addTile(tx / tileWidth, ty / tileHeight, hashedUrls);
		addTile((tx + inset0) / tileWidth, (ty + inset0) / tileHeight, hashedUrls);
		addTile((tx + inset0) / tileWidth, (ty - inset0) / tileHeight, hashedUrls);
		addTile((tx - inset0) / tileWidth, (ty + inset0) / tileHeight, hashedUrls);
		addTile((tx - inset0) / tileWidth, (ty - inset0) / tileHeight, hashedUrls);
	}

	/**
	 * Stores one tile under its file path, built from mapKey, with its URL from the layout as the
	 * value. A null URL becomes an empty string. lastX/lastY move only when a new path is stored.
	 */
	private void addTile(int tileX, int tileY, Hashtable hashedUrls) {
		if(tileX == this.lastX && tileY == this.lastY) {
			return;
		}
		// Integer division truncates toward zero, so pixel values between -tileWidth and 0 still
		// give index 0. Only values further out are rejected here.
		if(tileX < 0 || tileY < 0) {
			return;
		}
		String filePath = this.textLayout.layoutText(this.mapKey, tileX, tileY);
		String url = this.textLayout.getCharAt(tileX, tileY);
		if(url == null) {
			url = "";
		}
		if(!hashedUrls.containsKey(filePath)) {
			hashedUrls.put(filePath, url);
			this.lastX = tileX;
			this.lastY = tileY;
		}
	}

	/**
	 * Returns the first map set from the flag-1 list whose matches accepts both points. It returns
	 * null when none matches or the list is null.
	 */
	public static RouteRule findMapSet(GeoPoint2 first, GeoPoint2 second) throws Exception {
		RouteRule[] mapSets = getMapSets(1);
		for(int i = 0; mapSets != null && i < mapSets.length; i++) {
			if(mapSets[i].matches(first, second)) {
				return mapSets[i];
			}
		}
		return null;
	}

	/**
	 * Bit 0x01 adds the plain map sets and bit 0x02 the "height_" ones. When both are set, the
	 * plain ones come first. The method throws when the properties can't be loaded and returns
	 * null, not an empty array, when nothing was read.
	 */
	public static RouteRule[] getMapSets(int flags) throws Exception {
		DescriptorReader reader = MapProperties.getInstance().loadProperties(false);
		if(reader == null) {
			throw new Exception("Einstellungen konnten nicht geladen werden (getMapNames)!");
		}
		Vector mapSets = new Vector();
		if((flags & 0x01) != 0) {
			readMapNames(reader, false, mapSets);
		}
		if((flags & 0x02) != 0) {
			readMapNames(reader, true, mapSets);
		}
		int length = mapSets.size();
		RouteRule[] sets = null;
		if(length > 0) {
			sets = new RouteRule[mapSets.size()];
			for(int i = 0; i < length; i++) {
				sets[i] = (RouteRule)mapSets.elementAt(i);
			}
		}
		return sets;
	}

	/**
	 * Reads up to 100 maps, stopping at the first missing name. For each map it reads up to 20
	 * section names, stopping at the first empty one. For example, with useTopo, map 2 and section
	 * 0, the key is "height_map_refsection2_0".
	 */
	private static void readMapNames(DescriptorReader reader, boolean useTopo, Vector result) throws Exception {
        String prefix = "";
        if(useTopo) {
            prefix = "height_";
        }
        // only read 20 referencesections per map
        final int maxRefs = 20;
        // This scratch array is reused for every map, so each map's sections are copied out at
        // their exact count before the next map overwrites them.
        ReferenceSection[] referenceSections = new ReferenceSection[maxRefs];
        for(int i = 0; i < 100; i++) {
            String mapName = (String)reader.get(prefix + "map_name" + i);
            if(mapName == null) {
                break;
            }
            int mapVersion = reader.getInt(prefix + "map_version" + i);
            int j;
            for(j = 0; j < maxRefs; j++) {
            	String refKey = prefix + "map_refsection" + i + "_" + j;
                String refName = reader.getString(refKey);
                if(refName.length() == 0) {
                    break;
                }
            	referenceSections[j] = new ReferenceSection(refName);
            }
            ReferenceSection[] refSectionsArray = null;
            // A map with no sections gets a null array, not an empty one.
            if(j > 0) {
            	refSectionsArray = new ReferenceSection[j];
            	System.arraycopy(referenceSections, 0, refSectionsArray, 0, refSectionsArray.length);
            }
            RouteRule mapSet = new RouteRule(mapName, refSectionsArray, mapVersion);
            // enabled marks the map sets read from the "height_" keys.
            mapSet.enabled = useTopo;
            result.addElement(mapSet);
        }
    }

	/**
	 * Builds netKey/suffix/maps, and returns null when there is no tile size suffix.
	 */
	public static String getMapsPath() {
		String netKey = MapProperties.getInstance().getNetKey();
		String sizeName = MapProperties.getTileSizeSuffix();
		if(sizeName == null) {
			return null;
		}
		return netKey + "/" + sizeName + "/" + "maps";
	}
	
	/**
	 * Loads the map's atlas.mf file. When it exists, the method reads the mapName0, mapName1 and
	 * following entries, up to 100, and loads each listed map.mf through loadBytes. If any step
	 * throws, it tries to delete the atlas, ignores a failure there, and rethrows the first
	 * exception.
	 */
	public static void deleteMap(String name) {
		String dirPath = OfflineMapManager.getMapsPath() + "/" + name;
		String atlasName = dirPath + "/" + "atlas" + ".mf";
		MapProperties props = MapProperties.getInstance();
		try {
				byte[] oldAtlas = props.loadBytesForced(atlasName);
				if(oldAtlas != null) {
					DescriptorReader reader = new DescriptorReader();
					reader.loadFrom(new ByteArrayInputStream(oldAtlas));
					for(int i = 0; i < 100; i++) {
						String refName = (String)reader.get("mapName" + i);
						if(refName == null) {
							break;
						}
						String imageName = dirPath + "/" + refName + "/" + "map" + ".mf";
						props.loadBytes(imageName);
					}
				}
		} catch (Exception e) {
			try {
				FileUtil.delete(atlasName);
			} catch (Exception ex) {}
			
			throw e;
		}
	}
	
	/**
	 * Lists every entry under the net key root and keeps the directories whose path does not
	 * contain the tile size suffix. The result is as long as the file list, with null slots for
	 * entries it skips. It returns null when none qualify or anything throws.
	 */
	public static String[] listMapDirectories() {
		try {
			String rootDir = MapProperties.getInstance().getNetKey();
			String sizeName = MapProperties.getTileSizeSuffix();
			if(sizeName != null) {
				ObjectArrayList files = new ObjectArrayList();
				FileUtil.collectFiles(rootDir, files, "*");
				Object[] okeys = files.backingArray();
				String[] result = new String[files.size()];
				boolean found = false;
				FileConnection fi = null;
				for(int i = 0; i < files.size(); i++) {
					if(okeys[i] != null) {
						String key = okeys[i].toString();
						try {
							fi = (FileConnection)ConnectionFactory.openConnection(key);
							if(fi.exists() && fi.isDirectory() && key.indexOf(sizeName) == -1) {
								result[i] = key;
								found = true;
							}
						} catch(Exception e) {
						} finally {
							fi.close();
						}
					}
				}
				if(found) {
					return result;
				}
			}
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * Deletes the directories that listListMapDirectories returns. Any failure is ignored.
	 */
	public static void cleanupMaps() {
		try {
			String[] dirs = OfflineMapManager.listMapDirectories();
			if(dirs != null) {
				FileUtil.deleteFiles(dirs, null);
			}
		} catch(Exception e) {}
	}
	
	/**
	 * Samples about ten evenly spaced track points. For example, 100 points are checked at indices
	 * 0, 10 and so on up to 90. With fewer than ten points, only the first is checked. A tile is
	 * checked only when it differs from the previous sample, starting from (0,0). The method
	 * returns true at the first tile without a file. Otherwise, including after an exception, it
	 * shows the fully-loaded dialog and returns false.
	 */
	private static boolean hasMissingTiles(Track route, MapSet mapSet) {
		try {
			TextLayout mapData = mapSet.getMapData();
			ObjectArrayList positions = route.getPoints();
			Object[] positionList = positions.backingArray();
			int numPositions = positions.size();
			int offsetToCheck = numPositions / 10;
			if(offsetToCheck == 0) {
				offsetToCheck = numPositions;
			}
		    if(numPositions > 1 && mapSet != null) {
		    	int[] xy = new int[2];
		    	int lastTileX = 0, lastTileY = 0;;
		    	for(int i = 0; i < numPositions; i += offsetToCheck) {
		    		TrackPoint position = (TrackPoint)positionList[i];
		    		xy = mapSet.toXyPoint(position, xy);
		    		int tileX = xy[0] / mapData.scaleX;
		    		int tileY = xy[1] / mapData.scaleY;
		    		if(tileX != lastTileX || tileY != lastTileY) {
		    			try {
			    			String key = mapData.layoutText(mapSet.getTilePrefix(true), tileX, tileY);
			    			if(!FileUtil.exists(key)) {
		    					return true;
		    				}
		    			} catch(Exception ex) {
		    				Log2.writeError("checkHasDownload: " + ex.getMessage(), ex);
		    			}
			    	}
		    		lastTileX = tileX;
		    		lastTileY = tileY;
		    	}
		    }
		} catch(Exception e) {}
		Dialogs.showDialog(AppStrings.InformationTitle, AppStrings.TourMapsFullyLoadedMessage);
		return false;
	}
	
	/**
	 * Checks run in order and stop at the first that fails: network, then map and track with at
	 * least two points, then flag 4 on the map, then the busy flag and missing tiles. Only the
	 * last branch posts a task and returns true. While busy is set, the track is not sampled, so
	 * the fully-loaded dialog is not shown.
	 */
	public static boolean startMapDownload(MapFile mapFile, int option, Track track, boolean forceReload, int delay) {
		boolean busy3 = false;
		if(!SessionManager.isOnline()) {
			Dialogs.showDelayed(AppStrings.InformationTitle, AppStrings.NoNetworkConnectionMessage, false);
		} else if(mapFile == null || track == null || track.getTotalCount() <= 1) {
			Dialogs.showDelayed(AppStrings.InformationTitle, AppStrings.NoTrackOpenMessage, false);
		} else if(!mapFile.hasFlag4()) {
			Dialogs.showDelayed(AppStrings.InformationTitle, AppStrings.OfflineSaveNetMapsOnlyMessage, false);
		} else if(!busy && hasMissingTiles(track, mapFile.getDescriptor(0))) {
			lastHash = 0;
		    busy = true;
		    busy3 = true;
		    AppController.postDelayed(new StartTaskRunnable(forceReload, mapFile, track), delay);
		} else {
			lastHash = track.hashCode();
		}
		return busy3;
	}

	public static void runOrConfirm(NotificationTarget context, Callback5 listener) {
		// run the handler at once where allowed, otherwise ask the user first
		boolean runNow = DeviceInfo2.getInstance().hasFlag(256) || (DeviceInfo2.isVendor(5) && SessionManager.isOnline());
		// The handler receives runNow, so it can tell a direct call from a dialog answer.
		EventListener handler = new MapActionListener(runNow, context, listener);
		if(runNow) {
			// When running at once, no dialog is shown. The handler is called directly with
			// Dialogs.styleNav and a null second argument.
			handler.onEvent(Dialogs.styleNav, null);
		} else if(DeviceInfo2.isVendor(5)) {
			Dialogs.showConfirm(AppStrings.ConfirmTitle, AppStrings.LoadingOnlineMapsMessage, handler);
		} else {
			Dialogs.showAlertWithListener(AppStrings.ConfirmTitle, AppStrings.LoadingOnlineMapsMessage, handler);
		}
	}
}
