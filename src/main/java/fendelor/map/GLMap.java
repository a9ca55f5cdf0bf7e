/*
 * Puts a map into an OpenGL surface view that is also its own renderer, and links it to the native
 * map3d library. When the surface is created, the code gathers the names of its Java callbacks and
 * sets up the native GL, 3D and map state. setMapSource then sets up the tile atlas for the second
 * descriptor from the data provider. On each frame, the code asks the subclass for tile data
 * through fetchTileData, uploads it into a new GL texture and passes it to nativeDrawIteration
 * with the shared offset and zoom fields. The native renderer calls back through the call*
 * wrappers, which forward to the abstract methods, and the rendering, destroyed and resumePending
 * flags decide when GL state is released or resumed.
 */
package fendelor.map;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.midlet.MIDlet;

import unnamed.Flagged;
import unnamed.FileCatalog;
import unnamed.PropertyStore;
import unnamed.TileCoordinate;
import unnamed.NavigationService;
import unnamed.Log2;
import unnamed.Map3DView;
import unnamed.IconCache;
import unnamed.FileUtil;
import unnamed.MapRedrawTask;
import unnamed.MapShowRunnable;
import unnamed.MapDescriptor;
import unnamed.AppStrings;
import unnamed.AppController;
import unnamed.CellKey;
import unnamed.MapPauseTask;
import unnamed.MapFile;
import unnamed.FileConnection;
import unnamed.MapSet;
import unnamed.FileEntry;
import unnamed.Dialogs;
import unnamed.TextureUploader;
import unnamed.DeviceInfo2;

public abstract class GLMap extends GLSurfaceView implements Flagged, GLSurfaceView.Renderer {
	/**
	 * Gives the map descriptors (item 0 is read as a MapSet, item 1 as a MapFile) and the viewport
	 * size used at surface creation; onDrawFrame also casts it to Map3DView to reach uiController.
	 */
	private NavigationService dataProvider;
	private boolean viewportReady = false;
	/**
	 * When false, the next onDrawFrame releases native GL state through destroyGL instead of
	 * drawing.
	 */
	private boolean rendering = true;
	public boolean destroyed=false;
	public int frameCounter;

	/**
	 * View offsets passed to every nativeDrawIteration call; setOffset fills them at one fifth of
	 * the input.
	 */
	public double _dX = 0.0;
	public double _dY = 0.0;
	public double _dZ = 0.0;
	public int _zoomLevel = 0;
	/**
	 * Descriptor index chosen in setMapSource; onDrawFrame subtracts it from each tile level
	 * before drawing.
	 */
	public int tileLevelOffset = 0;
	/**
	 * First mipmap level taken from tile bitmaps; uploadTextures maps it to GL level 0.
	 */
	private int textureBaseLevel = 0;
	private int[] textures = new int[1];
	public int zoomMode = 1;
	/**
	 * Set by resume and cleared by the next frame drawn while rendering, so nativeOnResume runs
	 * once per resume.
	 */
	private boolean resumePending = false;

	/**
	 * Last source given to the native atlas; setMapSource compares its nickName to skip setting up
	 * the same map again.
	 */
	private MapFile currentSource = null;

	public boolean surfaceReady = false;

	int requestState = 0;

	// ------------------------------------------------------------------------------------------
	// OpenGL Natives
	// ------------------------------------------------------------------------------------------
	public native void nativeInitGL(int stx, int sty, int height, String[] drawPngMethods);

	public native void nativeInitMap(String path, int flwidth, int flheight, int maxResX, int maxResY, double left,
			double right, double top, double bottom, double height);

	public native void nativeScale(int value);

	public native void nativeSetMode(int mode, int value);

	public native void nativeSetDateTimeUTC(int year, int month, int day, int hour, int min);

	public native void nativeResize(int width, int height);

	public native void nativeOnDestroy();

	/**
	 * When no new texture is ready, the last four arguments are all -1, as onDrawFrame passes
	 * them.
	 */
	public native void nativeDrawIteration(
			double offsetX, double offsetY,
			double offsetZ, int zoomLevel,
			int textureId, int sourceTexRow,
			int sourceTexColumn, int sourceTexLevel);

	public native int nativeGetShadowPercent();

	public native int nativeGetCameraAngle();

	public native int nativeGetCameraHeight();

	public native void nativeSetLocationLatLon(float lat, float lon, int nAccuracy, int nAltitude, int nBearing, int nSpeed);

	public native float nativeGetLocationLat();

	public native float nativeGetLocationLon();

	public native void nativeSetFrameRates(int no, int hp);

	public native void nativeSetTrack(float[] x, float[] y, String[] title, int count, int count2);

	public native void nativeCloseTrack();

	public native void nativeInit3D();

	public native void nativeInitAtlas(String sPath, int nMapWidth, int nMapHeight, int nTileWidth, int nTileHeight, double dZoomfactor,
			double dMinLon, double dMinLat, double dMaxLon, double dMaxLat, int nMaxCacheSizeMB, int maxCacheLevel, boolean bPreloadCache, String cachePath);

	public native void nativeNotifyTileByteArray(byte[] fileName, byte[] array, String sessionKey);

	public native void nativeOnPause();

	public native void nativeOnResume();

	public native void nativeSetTouch(int n1, int touchId1, int x1, int y1, float x2, float y2, int pressure1);

	// ------------------------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------------------------
	static {
		// A load failure is only logged, so class initialization still finishes.
		try {
			System.loadLibrary("map3d");
		} catch (UnsatisfiedLinkError e) {
			Log2.writeError("Loading libmap3d failed: ", e);
		}
	}

	/**
	 * Static setter that returns the value it was given; passing false makes the next frame tear
	 * down GL state.
	 */
	public static boolean setRendering(GLMap map, boolean rendering) {
		map.rendering = rendering;
		return rendering;
	}

	/**
	 * Registers this instance as its own renderer and draws continuously from the start.
	 */
	public GLMap(NavigationService mapDataProvider, int nListZoomMode) {
		super(MIDlet.getContext());
		surfaceReady = false;
		zoomMode = nListZoomMode;
		dataProvider = mapDataProvider;
		setRenderer(this);
		setFocusableInTouchMode(true);
		setRenderMode(RENDERMODE_CONTINUOUSLY);

		// Older Android versions skip the first texture level
		if (Build.VERSION.SDK_INT > 10) {
			textureBaseLevel = 0;
		} else {
			textureBaseLevel = 1;
		}
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public boolean isActive() {
		return destroyed;
	}

	/**
	 * Inverts X and Y and divides by five, e.g. (10, -5, 20) gives _dX = -2, _dY = 1, _dZ = 4.
	 */
	public void setOffset(float dX, float dY, float dZ) {
		_dX = -dX / 5.0f;
		_dY = -dY / 5.0f;
		_dZ = dZ / 5.0f;
	}

	/**
	 * Lists cachePath and deletes each entry whose base name starts with "ch" and ends with
	 * ".dat"; returns true if any entry matched.
	 */
	private boolean deleteCacheFiles(String cachePath) {
		boolean bFileDeleted = false;
		FileCatalog tmpCat = null;
		try {
			tmpCat = new FileCatalog(1, new String[] { cachePath }, 0);
		} catch (Exception e) {
			return bFileDeleted;
		}
		// If building the catalog failed, there is nothing to delete.
		for (int i = 0; i < tmpCat.size(); i++) {
			FileEntry entry = tmpCat.getItem(i);
			String sFileName = entry.getBaseName();
			// Example: "ch12.dat" matches, while "tile.dat" and "ch12.bin" are kept.
			if (sFileName.startsWith("ch") && sFileName.endsWith(".dat")) {
				// The flag is set before the delete, so a match whose delete throws still counts
				// as deleted.
				bFileDeleted = true;
				try {
					Log2.writeLine("DELETE CACHE FILE: " + entry.path);
					FileUtil.deleteFile(entry.path);
					bFileDeleted = true;
				} catch (Exception e) {

				}
			}
		}
		return bFileDeleted;
	}

	public void setMapSource(MapFile source, int nListZoomMode) {
		// Sets up again only on the first call, on a different nickName (case ignored) or on a
		// zoom mode change; otherwise the call changes nothing.
		if (currentSource == null || !currentSource.nickName.equalsIgnoreCase(source.nickName) || nListZoomMode != zoomMode) {
			currentSource = source;
			zoomMode = nListZoomMode;
			String sMapName = source.getName();
			int nFlipMode = 1;
			// These two map names get flip mode 0 and every other map gets 1; the mode lowers the
			// level offset, picks the zoom factor and is passed to the atlas.
			if (sMapName.equalsIgnoreCase("OpenCycleMap") || sMapName.equalsIgnoreCase("OpenStreetMap")) {
				nFlipMode = 0;
			}
			if (source != null) {
				int[] scales = source.getScales();

				// Find usual tile resolution
				for (int i = 0; i < scales.length; i++) {
					MapSet ms = source.getDescriptor(i);
					TileCoordinate tl = ms.getMapData().style.referencePoint.points[0];
					TileCoordinate br = ms.getMapData().style.referencePoint.points[2];
					double dDeltaLat = tl.worldCoordinate.getLatitude();
					float dWorldDeltaLatF = (float) ((br.worldCoordinate.getLatitude() - dDeltaLat));
					float dx = ms.mapWidth / dWorldDeltaLatF;

					if ((dx <= 5841.649f)) {
						tileLevelOffset = i;
						break;
					}
				}

				// Example: a match at i = 3 with zoomMode 2 and flip mode 1 gives 3 - 2 - 1 = 0; a
				// match at i = 1 gives -2, which is clamped to 0.
				if (zoomMode > 1) {
					tileLevelOffset = tileLevelOffset - 2;
				}

				if (nFlipMode > 0) {
					tileLevelOffset = tileLevelOffset - 1;
				}

				if (tileLevelOffset < 0) {
					tileLevelOffset = 0;
				}
			}

			// Atlas bounds come from the chosen descriptor: point 0 gives left and bottom, point 2
			// gives right and top.
			MapSet ms = source.getDescriptor(tileLevelOffset);
			TileCoordinate tl = ms.getMapData().style.referencePoint.points[0];
			TileCoordinate br = ms.getMapData().style.referencePoint.points[2];
			double dWorldLeftD = tl.worldCoordinate.getLongitude();
			double dWorldBottomD = tl.worldCoordinate.getLatitude();
			double dWorldRightD = br.worldCoordinate.getLongitude();
			double dWorldTopD = br.worldCoordinate.getLatitude();

			boolean bUseCache = false;
			String sCachePath = "";
			try {
				bUseCache = PropertyStore.getInstance().getBoolean("prop_3d_usecache");
			} catch (Exception ex) {
				bUseCache = false;
			}
			// The cache directory is a "cache" folder next to the map's display path, e.g.
			// "/sd/maps/a.map" gives "/sd/maps/cache"; a path without '/' makes substring throw,
			// which turns caching off.
			try {
				String mapFullFileNalme = source.getDisplayName(false);
				sCachePath = mapFullFileNalme.substring(0, mapFullFileNalme.lastIndexOf("/")) + "/cache";
				new FileConnection(sCachePath, true).mkdir();
			} catch (Exception e) {
				bUseCache = false;
			}

			float dZoomFactor;
			if (nFlipMode == 0) {
				dZoomFactor = 1f;
			} else {
				dZoomFactor = 1.4f;
			}
			float dHeightFactor = 100f;
			// The height property is a percentage; with flip mode 1 and the default 100, the atlas
			// factor is 1.4 * 100 / 100 = 1.4, and a failed read keeps 100.
			try {
				dHeightFactor = PropertyStore.getInstance().getInt("prop_3d_heightfactor");
			} catch (Exception ex) {
			}

			// Cache files are deleted on every setup, whether or not caching is on; the dialog
			// shows only when at least one file matched.
			if (deleteCacheFiles(sCachePath)) {
				Dialogs.showMapMessage(AppStrings.InformationTitle, AppStrings.New3dElevationDataMessage);
			}

			int nInitialLevel;
			if (zoomMode > 1) {
				nInitialLevel = 3;
			} else {
				nInitialLevel = 1;
			}

			nativeInitAtlas("",
					ms.mapWidth,		// Width of Map
					ms.mapHeight,		// Height of Map
					ms.getMapData().scaleX,	// Width of
												// Maptiles
					ms.getMapData().scaleY,	// Height of
												// Maptiles
					dZoomFactor * dHeightFactor / 100d, dWorldLeftD,
				dWorldBottomD, dWorldRightD, dWorldTopD,
				nInitialLevel, nFlipMode, bUseCache, sCachePath);

			// Frame rates are read again from the properties on each setup.
			applyFrameRates();

			// Turns drawing back on in case setRendering(false) ran before this source was set.
			rendering = true;
		}
	}

	/**
	 * Defaults are 20 and 10; if the first read throws, both defaults stay, and if only the second
	 * throws, the first property value is kept.
	 */
	private void applyFrameRates() {
		int nFrameRateNormal = 20;
		int nFrameRateHalfPrecision = 10;
		try {
			nFrameRateNormal = PropertyStore.getInstance().getInt("prop_3d_fps_normal");
			nFrameRateHalfPrecision = PropertyStore.getInstance().getInt("prop_3d_fps_navigation");

		} catch (Exception ex) {
		}
		nativeSetFrameRates(nFrameRateNormal, nFrameRateHalfPrecision);
	}

	// ------------------------------------------------------------------------------------------
	// Draw
	// ------------------------------------------------------------------------------------------
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A second surface creation tears down the earlier native state first, then clears
		// destroyed and currentSource so drawing resumes and setMapSource sets up the atlas again.
		if (surfaceReady) {
			destroyGL();
			destroyed = false;
			currentSource = null;
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}

		MapDescriptor[] descriptors = this.dataProvider.getItems();

		MapSet ms = (MapSet) descriptors[0];
		if (ms != null) {
			// Callback names looked up by the native renderer
			String[] methodsNames = new String[10];
			// Entry order is fixed: index 0 ilgi, then callRequestTile, ges8, callSetAltitudeTxt,
			// callHL, callToCoordinate, callRequestTexTile, callToPixel, callBreakTexTile and
			// callBreakTexTileAll; if a lookup throws, that entry and the later ones stay null.
			try {
				methodsNames[0] = GLMap.class.getMethod("ilgi", new Class[] { String.class }).getName();
				methodsNames[1] = GLMap.class.getMethod("callRequestTile", new Class[] { Integer.TYPE, Integer.TYPE, Long.TYPE }).getName();
				methodsNames[2] = GLMap.class.getMethod("ges8", new Class[] { String.class }).getName();
				methodsNames[3] = GLMap.class.getMethod("callSetAltitudeTxt", new Class[] { Integer.TYPE }).getName();
				methodsNames[4] = GLMap.class.getMethod("callHL", new Class[] { Integer.TYPE, Float.TYPE, Float.TYPE }).getName();
				methodsNames[5] = GLMap.class.getMethod("callToCoordinate", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE }).getName();
				methodsNames[6] = GLMap.class.getMethod("callRequestTexTile", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE }).getName();
				methodsNames[7] = GLMap.class.getMethod("callToPixel", new Class[] { Float.TYPE, Float.TYPE, Integer.TYPE }).getName();
				methodsNames[8] = GLMap.class.getMethod("callBreakTexTile", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE }).getName();
				methodsNames[9] = GLMap.class.getMethod("callBreakTexTileAll", new Class[] {}).getName();
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}
			nativeInitGL(dataProvider.getWidth(), dataProvider.getHeight(), DeviceInfo2.getInstance().colorDepth, methodsNames);

			nativeInit3D();

			TileCoordinate tl = ms.getMapData().style.referencePoint.points[0];
			TileCoordinate br = ms.getMapData().style.referencePoint.points[2];

			nativeInitMap(ms.getPath(), 1296000, 648000, 500, 500, 0.0d, 90.0d,
					0.0d, -90.0d, 360.0d);

			MapFile source = (MapFile) descriptors[1];
			// surfaceReady becomes true only if setMapSource finishes; otherwise onSurfaceChanged
			// skips the viewport and the next surface creation skips destroyGL.
			try {
				setMapSource(source, zoomMode);
				surfaceReady = true;
			} catch (Exception e) {
				surfaceReady = false;
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The viewport is applied only after a successful setup and while the native state is
		// still alive.
		if (surfaceReady && rendering && !destroyed) {
			gl.glViewport(0, 0, width, height);
			nativeResize(width, height);
			viewportReady = true;
		}
	}

	/**
	 * Uploads levels textureBaseLevel to levelCount - 1 into the bound GL_TEXTURE_2D target, e.g.
	 * levelCount 4 with base 1 sends levels 1, 2 and 3 as GL levels 0, 1 and 2, then calls
	 * cleanUp.
	 */
	public void uploadTextures(CellKey overAllTileData) {
		if (overAllTileData.bitmap != null) {
			for (int currentLevel = textureBaseLevel; currentLevel < overAllTileData.bitmap.levelCount; ++currentLevel) {
				final Bitmap bitmap = (Bitmap) overAllTileData.bitmap.scaledLevels[currentLevel];
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, currentLevel - textureBaseLevel, bitmap, 0);
			}
			overAllTileData.cleanUp();
		}
		return;
	}

	/**
	 * Returns null when the subclass has no tile data or no bitmap levels; otherwise it stores the
	 * new texture id in rowIndex and uploads while holding the data's cacheLock.
	 */
	private CellKey prepareTexture(GL10 gl) {
		CellKey data = fetchTileData();
		if (data == null || data.bitmap == null || data.bitmap.scaledLevels == null) {
			return null;
		}

		data.rowIndex = TextureUploader.generateTexture(gl);
		synchronized (data.cacheLock) {
			uploadTextures(data);
		}

		return data;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (destroyed)
			return;
		if (rendering) {
			/* Prepare texture */
			CellKey texture = prepareTexture(gl);

			/* Call OpenGL function to draw frame */
			if (texture != null) {
				// The tile level is passed relative to the atlas base, e.g. level 5 with
				// tileLevelOffset 2 is drawn as level 3.
				nativeDrawIteration(_dX, _dY, _dZ, _zoomLevel, texture.rowIndex, texture.row, texture.column, texture.level
						- tileLevelOffset);
			} else {
				nativeDrawIteration(_dX, _dY, _dZ, _zoomLevel, -1, -1, -1, -1);
			}

			/* One-time call to notify renderer that app is visible again */
			if (resumePending) {
				nativeOnResume();
				resumePending = false;
			}

			// The native camera angle is passed to uiController.setSpeed on every drawn frame.
			int cameraAngle = nativeGetCameraAngle();
			((Map3DView)dataProvider).uiController.setSpeed(cameraAngle);
		} else {
			/* Release OpenGL resources */
			destroyGL();
		}

		return;
	}

	/**
	 * Posts a MapPauseTask for this view to the UI thread; the caller's thread does no GL work.
	 */
	public void requestRedraw() {
		((MIDlet) MIDlet.context).runOnUiThread(new MapPauseTask(this));
	}

	/**
	 * Posts the show task to the UI thread, applies frame rates again and arms the single
	 * nativeOnResume call made by the next drawn frame.
	 */
	public void resume() {
		((MIDlet) MIDlet.context).runOnUiThread(new MapShowRunnable(this));
		this.applyFrameRates();
		resumePending = true;
	}

	public void postToUi() {
		AppController.postToUi(new MapRedrawTask(this));
	}

	// ------------------------------------------------------------------------------------------
	// Destroy
	// ------------------------------------------------------------------------------------------
	public void destroyGL() {
		if (!destroyed) {
			// rendering is cleared first so that frames drawn while teardown is under way take the
			// release branch instead of drawing.
			rendering = false;
			setRenderMode(RENDERMODE_CONTINUOUSLY);
			requestRender();
			nativeOnDestroy();

			// After native teardown, drawing switches to on-demand, so frames stop running on
			// their own.
			setRenderMode(RENDERMODE_WHEN_DIRTY);
			/* Mark him to avoid next Destroy() call */
			surfaceReady = false;
			// The destroyed flag makes this method run its body at most once per surface; onDrawFrame and
			// onSurfaceChanged also stop once it is set.
			destroyed = true;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Icon loading
	// ------------------------------------------------------------------------------------------
	public byte[] ges8(String path) {
		// Callback index 2; returns the icon bytes read through IconCache, or null after logging
		// if the read throws.
		byte[] retval = null;
		try {
			retval = IconCache.readBytes(path, true);
		} catch (Exception e) {
			Log2.writeError("load byte icon faild", e);
		}
		return retval;
	}

	// ------------------------------------------------------------------------------------------
	// Misc
	// ------------------------------------------------------------------------------------------
	public void ilgi(String message) {
	}

	@Override
	public String toString() {
		// Fixed label, the same for every instance and subclass.
		return "GLMap";
	}

	// ------------------------------------------------------------------------------------------
	// Stubs for native
	// ------------------------------------------------------------------------------------------
	public abstract String requestTile(int zoomLevel, int row, long sessionKey);

	/**
	 * Reached from native code through callSetAltitudeTxt, callback index 3.
	 */
	public abstract void setAltitudeText(int sAltitude);

	public abstract boolean highlight(int touchState, float node, float x);

	public abstract float[] toCoordinate(int lng, int lat, int dPix);

	public abstract void requestTexTile(int rowIndex, int column, int level);

	public abstract int[] toPixel(float dLng, float dLat, int z);

	public abstract void breakTexTile(int rowIndex, int column, int level);

	public abstract void breakAllTiles();
	
	/**
	 * Called once per rendered frame on the GL thread; returning null or data without bitmap
	 * levels makes that frame draw with no new texture.
	 */
	public abstract CellKey fetchTileData();

	/**
	 * Callback index 1; passes its arguments unchanged to requestTile and returns its result.
	 */
	public String callRequestTile(int zoomLevel, int row, long sessionKey) {
		return requestTile(zoomLevel, row, sessionKey);

	}

	/**
	 * Callback index 4; returns the subclass's highlight result to the native caller.
	 */
	public boolean callHL(int t, float n, float dX) {
		return highlight(t, n, dX);
	}

	public void callSetAltitudeTxt(int nAltitude) {
		setAltitudeText(nAltitude);
	}

	// ------------------------------------------------------------------------------------------
	// Stub wrappers
	// ------------------------------------------------------------------------------------------
	public float[] callToCoordinate(int dX, int nZoomLevel, int dY) {
		// Callback index 5; forwards its three arguments in order to toCoordinate.
		return toCoordinate(dX, nZoomLevel, dY);
	}

	/**
	 * Callback index 6; forwards to requestTexTile.
	 */
	public void callRequestTexTile(int rowIndex, int column, int level) {
		 requestTexTile(rowIndex, column, level);
	}

	/**
	 * Callback index 7; returns the pixel array from toPixel.
	 */
	public int[] callToPixel(float dLng, float dLat, int dTempZoomLevel) {
		return toPixel(dLng, dLat, dTempZoomLevel);
	}

	/**
	 * Callback index 8; forwards to breakTexTile.
	 */
	public void callBreakTexTile(int rowIndex, int column, int level) {
		breakTexTile(rowIndex, column, level);
	}

	/**
	 * Callback index 9, the only one that takes no arguments.
	 */
	public void callBreakTexTileAll() {
		breakAllTiles();
	}

}
