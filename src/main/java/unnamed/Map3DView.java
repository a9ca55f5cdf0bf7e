/*
 * Hosts a native GL 3D terrain view inside a canvas layer and connects it to the app's location,
 * sensor, touch, tile and map-selection services. setTile builds the GLMap adapter lazily and sets
 * mapCreated; isMapActive also needs the view's surface to be ready, and most calls into the
 * native view are gated on it, while clearRoute tears the view down and leaves the stage. Position
 * updates arrive through process, setVisible and centerOn, all ending in applyLocation, which
 * stores currentLocation and moves the native camera only while the position button carries flag 2
 * or 64. requestItem chooses the height-map set and texture source, and handleTileRequest answers
 * native tile requests with POI data. Touch handlers forward phases 0, 1 and 2 to the native view.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import fendelor.map.GLMap;

public class Map3DView extends CanvasLayer implements NavigationService, TileRequestListener, Vector3Consumer, FloatValueListener, MapInfoProvider, Surface
{
	int pendingTiles;
	protected int tileY;
	/**
	 * Camera mode last chosen through setMode key 1; only states 0 and 1 are stored here, state 2
	 * is kept in sensorsEnabled instead.
	 */
	private int mode = 0;
	/**
	 * Cleared by onTouchDown and set by the area handlers and restoreView; while false,
	 * onTouchMove in navigation mode treats a move as the first drag.
	 */
	private boolean dragging;
	protected int trackX;
	protected int trackY;
	/**
	 * Tracking level saved at the first drag in navigation mode; restoreView brings level 1 back
	 * and then resets this to 0.
	 */
	private int savedZoomMode;
	/**
	 * Provider state from the previous process call; in states 1 and 4 a marker with flags 131072
	 * is skipped when this was 1.
	 */
	private int lastTouchState;
	/**
	 * Set by the first valid point given to applyLocation, and reset to currentLocation by
	 * setTrack.
	 */
	protected GeoPoint2 initialLocation;
	protected int tileX;
	/**
	 * Idle task is scheduled on this timer by onResume; clearRoute cancels and drops the timer,
	 * after which no idle task can be scheduled.
	 */
	Timer inactivityTimer;
	protected Track route;
	protected MapDescriptor mapDesc;
	protected MapDescriptor loadedDesc;
	private TimerTask idleTask;
	private OrientationSensor sensorRegistry;
	protected GeoPoint2 currentLocation = null;
	protected boolean routeFound;
	public  DisplayController uiController;
	/**
	 * Whether the orientation sensor should be registered; finish registers it again from this
	 * after a suspend.
	 */
	private boolean sensorsEnabled = false;
	/**
	 * Makes the compass calibration dialog appear only the first time sensors are turned on for
	 * this instance.
	 */
	private boolean firstHint = true;
	private int[] lastPixel = new int[2];
	TextureLoader textureLoader;
	/**
	 * Set by start and stop, cleared by finish; handleTileRequest ignores requests while it is
	 * true.
	 */
	boolean suspended = false;
	public float movementScale = 0f;
	public float tiltMax = 0f;
	public float zoomStep = 0f;
	public int frameCount = 0;
	public float cameraAngle = 0f;
	protected IdleTimer navigator;
	public boolean mapCreated;
	private ZoomControlPresenter cameraModel = new ZoomControlPresenter(this);
	protected GLMap mapView;
	private Track trackOverlay = null;
	private int[] screenSize = new int[2];
	/**
	 * Previous result of NetworkState.snapToSector, fed back in as the current value on the next
	 * followed position update.
	 */
	private int lastZoomValue = 0;
	private Placeholder3 textBuffer = new Placeholder3();
	boolean mapVisible;
	PointerScreen hitTester;
	protected MapSet terrain;
	/**
	 * Created lazily in highlightAt on first use.
	 */
	private AnchorValidator tileLicense;

	/**
	 * Constructs the 3D map view for the given display controller.
	 */
	public Map3DView(DisplayController uiController) {
		this.uiController = uiController;
		// The hit tester is the app canvas; setDateTime needs it for the toast and onTouchMove
		// reads its press position.
		this.hitTester = AppController.getInstance().canvas;
		this.navigator = createNavigator();
	}

	public void flush() {
	}

	/**
	 * The "auto position mode" setting: the idle timer brings the view back to the position.
	 */
	public void setAutoPosition(boolean on) {
		navigator.setEnabled(on);
	}

	/**
	 * Position mode: the view follows the position while it is on.
	 */
	public void setEnabled(boolean on) {
		navigator.setActiveTemporary(on);
	}

	/**
	 * Asks the 3D view for a new frame; without a view there is nothing to draw.
	 */
	public void flush2() {
		if (mapView != null) {
			mapView.requestRedraw();
		}
	}

	public void scheduleInit() {
		// Initialisation is posted through the dispatcher instead of running inline; onResize uses
		// it when no map view has been created yet.
		ViewStarter task = new ViewStarter(this);
		Dispatcher.postTo(task, TaskCommand.DEFAULT);
	}

	public Object getMapView() {
		return mapView;
	}

	/** The 3D scene draws on its own GL view: it goes into the stage's window, ordered by its state (Flagged). */
	@Override
	protected void attachHandler() {
		super.attachHandler();
		stage.attach(getMapView());
	}

	/** Leaving the 3D view takes its lock away and forgets the state it was put for: the check puts it back when the view shows again. */
	@Override
	public void hide() {
		MapGuiLayer.changeStateIfDifferent(null, false);
		uiController.applyFilters(null, null, false);
		super.hide();
	}

	public void pause() {
		// Sends native mode key 1003 with state 0 through setMode, which does nothing until a map
		// view exists.
		setMode(1003, 0);
	}

	public void onResize() {
		// An active map is resumed through finish; if no view has been created yet, creation is
		// scheduled instead. A pending idle task is cancelled either way.
		if (isMapActive()) {
			finish();
		} else if (!mapCreated) {
			scheduleInit();
		}
		if (idleTask != null) {
			idleTask.cancel();
		}
		ProviderRegistry.getDefault().removeEntry(this);
	}

	public void onResume() {
		// With the platform flag set, a created native view is torn down completely; otherwise the
		// view is only suspended and an idle task runs 600000 ms (ten minutes) later, provided a
		// timer exists.
		if (AppPlatform.instance.isEnabled()) {
			if (mapCreated) clearRoute();
		} else {
			start();
			idleTask = new DelegatingTimerTask(this);
			if (inactivityTimer != null) {
				inactivityTimer.schedule(idleTask, 600000L);
			}
		}
		ProviderRegistry.getDefault().deleteEntry(this);
	}

	/**
	 * Reads the stored texture zoom: the string "1" gives 1, any other value gives 2, and a failed
	 * read falls back to 1. Callers pass zoom - 1, so 0 or 1, to the progress control.
	 */
	private int readZoomPref() {
		int zoom;
		try {
			String value = PropertyStore.getInstance().getStringOrDefault("prop_3d_zoom", "1");
			zoom = value.equals("1") ? 1 : 2;
		} catch (Exception e) {
			zoom = 1;
			e.printStackTrace();
		}
		return zoom;
	}

	/**
	 * Three cases: an active view is resumed, a view never created is built with the stored zoom,
	 * and a created view whose surface is not ready yet only records the tile.
	 */
	public void setTile(int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
		if (isMapActive()) {
			mapView.resume();
			int zoom = readZoomPref();
			this.uiController.setProgress(zoom - 1);
		} else if (!mapCreated) {
			int zoom = readZoomPref();
			this.uiController.setProgress(zoom - 1);
			mapView = new MapViewAdapter(this, this, zoom, this);
			// Sensors are registered only on the first creation; a non-null sensorRegistry marks
			// that this has been done.
			if (sensorRegistry == null) {
				if (AccelerometerSensor.isEnabled()) {
					AccelerometerSensor.register(this);
				}
				sensorRegistry = OrientationSensor.getInstance();
			}
			mapCreated = true;
		}
	}

	public void setVisible(boolean visible) {
		navigator.setActiveTemporary(visible);
		// With a known location, following is switched on; trackingLevel decides between passing
		// the location with zoom 0 and bearing 0, or centerOn, which uses the network bearing.
		if (visible && currentLocation != null) {
			NetworkState.setHasFix(visible);
			if (NetworkState.trackingLevel != 0) {
				applyLocation(currentLocation, 0, 0);
			} else {
				centerOn(currentLocation);
			}
		} else {
			// Otherwise both follow flags of the position button are cleared, which makes
			// applyLocation stop moving the camera.
			MapGuiLayer.posButton.removeFlag(2);
			MapGuiLayer.posButton.removeFlag(64);
		}
	}

	public boolean isValid() {
		return navigator != null ? navigator.isActive() : false;
	}

	public boolean isEmpty2() {
		return routeFound;
	}

	public void setPaused(boolean paused) {
		// Both setters only tell the user the feature exists in 2D mode; the argument is ignored.
		Dialogs.showInfo(AppStrings.InformationTitle, AppStrings.Only2dModeMessage);
	}

	public void setMuted(boolean muted) {
		Dialogs.showInfo(AppStrings.InformationTitle, AppStrings.Only2dModeMessage);
	}

	public MapDescriptor[] getItems() {
		// Always two entries, height-map set first; either may be null before requestItem has run.
		return new MapDescriptor[] { terrain, mapDesc };
	}

	public GeoPoint2 getTarget() {
		// With a route shown, the native camera's own position is preferred when valid; otherwise
		// the last stored location is returned, which may be null.
		if (route != null && mapView != null) {
			GeoPoint2 location = new GeoPoint2(mapView.nativeGetLocationLat(), mapView.nativeGetLocationLon(), 0);
			if (location != null && location.isValid()) {
				return location;
			}
		}
		return currentLocation;
	}

	public void setDirty(boolean dirty) {
	}

	public void attach(ViewState state, GeoPoint2 point) {
		navigator.onFocusLost(state);
		if (state == ViewState.PENDING) {
			if (route != null) {
				// For a pending state the view centres on the midpoint of the route's start and
				// end markers, 0.02 degrees lower in latitude; without a route nothing moves.
				currentLocation = offsetPoint(route, -0.02, 0);
				centerOn(currentLocation);
			}
		} else {
			centerOn(point);
		}
	}

	public int[] centerOn(GeoPoint2 point) {
		int zoom = 0;
		// Centres with zoom 0 and the bearing reported by NetworkState.
		int bearing = NetworkState.getBearingAlt();
		return applyLocation(point, zoom, bearing);
	}

	public int[] applyLocation(GeoPoint2 point, int z, int bearingDeg) {
		try {
			if (point != null && point.isValid()) {
				if (this.initialLocation == null) {
					this.initialLocation = point;
				}
				this.currentLocation = point;
				if (isMapActive()) {
					boolean locked = MapGuiLayer.posButton.hasFlag(2);
					boolean auto = MapGuiLayer.posButton.hasFlag(64);
					// The camera only follows while the position button has flag 2 or 64; then it
					// moves with zoom z, value 30 and the given bearing, otherwise only the
					// location is passed with -1 for the other values.
					if (locked || auto) {
						mapView.nativeSetLocationLatLon((float)point.getLatitude(), (float)point.getLongitude(), z, 30, bearingDeg, 0);
						// A standalone overlay track, shown only when no route is set, is resent
						// on each followed update as interleaved lat/lon pairs with empty waypoint
						// arrays and draw mode 1.
						if (trackOverlay != null && route == null) {
							ObjectArrayList points = trackOverlay.getPoints();
							int count = points.size();
							float[] coords = new float[2 * count];
							int idx = 0;
							int k = 0;
							while (k < count) {
								TrackPoint pt = (TrackPoint)points.get(k);
								coords[idx] = (float)pt.getLatitude();
								coords[idx + 1] = (float)pt.getLongitude();
								k++;
								idx += 2;
							}
							float[] sep0 = new float[0];
							String[] sep1 = new String[0];
							mapView.nativeSetTrack(coords, sep0, sep1, 1, MapSymbols.spurColor[0]);
						}
					} else {
						mapView.nativeSetLocationLatLon((float)point.getLatitude(), (float)point.getLongitude(), -1, -1, 0, 0);
					}
				}
				// Returns the point's tile coordinates from the height-map set and keeps them in
				// trackX and trackY; without that set, or on an exception, the result is null.
				if (terrain != null) {
					int[] xy = terrain.projectToTile(point);
					trackX = xy[0];
					trackY = xy[1];
					return xy;
				}
			} else {
				// A null or invalid point recentres on getTarget instead and returns null.
				GeoPoint2 target = getTarget();
				if (target != null) {
					centerOn(target);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public float getScale() {
		return MapCanvas.scaleFactor;
	}

	public void apply(TrackPoint locationPixel, boolean relative) {
	}

	public SelectionState getStatus() {
		// Snapshot whose tile and zoom (the camera angle) requestItem reads back into
		// currentLocation and cameraAngle; without a view all fields keep their defaults.
		SelectionState state = new SelectionState();
		if (mapView != null) {
			state.pressed = navigator.isActive();
			state.hovered = NetworkState.isTracking();
			state.zoom = mapView.nativeGetCameraAngle();
			state.tile = getTarget();
		}
		return state;
	}

	public void onHeightChanged(int height) {
	}

	public void setZoom(int value) {
		this.uiController.setSpeed(value);
	}

	public int getCount2() {
		// Camera height from the native view, or 1 when no view is ready.
		if (isOpen()) {
			return mapView.nativeGetCameraHeight();
		} else {
			return 1;
		}
	}

	public int getTotal() {
		return 1;
	}

	public MenuProvider getRoute() {
		return cameraModel;
	}

	public void setMode(int key, int state) {
		if (mapView != null) {
			if (key == 1) {
				if (state == 0 || state == 1) {
					this.mode = state;
				}
				// State 2 of key 1 turns the orientation sensor on and any other state turns it
				// off; the calibration hint appears only on the first turn-on.
				sensorsEnabled = state == 2 ? true : false;
				setSensorsActive(sensorsEnabled);
				if (sensorsEnabled && firstHint) {
					Dialogs.showDialog(AppStrings.Peak3dSearchLabel, AppStrings.CompassCalibrationMessage);
					firstHint = false;
				}
			}
			// Every key, key 1 included, is forwarded to the native view; key 1000 with state 2
			// also reapplies the stored shadow preference as key 1001.
			mapView.nativeSetMode(key, state);
			if (key == 1000 && state == 2) {
				applyShadowPref();
			}
		}
	}

	/**
	 * Sets the map's UTC date/time and shows a toast while the shadows are recalculated.
	 */
	public void setDateTime(int year, int param2, int param3, int month, int day) {
		// Nothing happens unless both the view and the hit tester exist; the loading toast is
		// shown before ShadowWaiter is posted.
		if (mapView != null && this.hitTester != null) {
			mapView.nativeSetDateTimeUTC(year, param2, param3, month, day);
			LoadingToast toast = new LoadingToast(AppStrings.ShadowCalculationLabel);
			this.hitTester.onAction(toast);
			ShadowWaiter task = new ShadowWaiter(this);
			Dispatcher.post(task);
		}
	}

	public Track getCurrentTrack() {
		return route;
	}

	public boolean isLocked() {
		return false;
	}

	public boolean isOpen() {
		return isMapActive();
	}

	public boolean requestItem(MapDescriptor item, SelectionState state) {
		try {
			GeoPoint2 camera = null;
			if (state != null) {
				camera = state.tile;
				cameraAngle = state.zoom;
			}

			// A height map is required; without one the method throws, and the catch rethrows the
			// error unchecked through sneakyThrow.
			MapDescriptor heightBase = MapFile.getHeightMap2();
			if (heightBase == null) {
				throw new Exception("#Heightmap not found!");
			}
			this.loadedDesc = heightBase;

			MapSet terrainTmp = loadedDesc.createSubtype();
			if (camera != null) {
				this.currentLocation = camera;
			}
			if (terrain != terrainTmp) {
				terrain = terrainTmp;
			}
			if (item != null && item instanceof MapFile) {
				// A new or different map file replaces the texture source: the first one creates
				// the loader, later ones stop it, clear the registry's dirty flag, reconfigure it
				// and switch the view to the stored zoom.
				if (mapDesc == null || !item.equals(mapDesc)) {
					mapDesc = item;
					MapFile mapAtlas = (MapFile)mapDesc;
					if (textureLoader == null) {
						textureLoader = new TextureLoader(mapAtlas);
					} else {
						textureLoader.stop();
						ProviderRegistry.getDefault().setDirty(false);
						textureLoader.configure(mapAtlas);
						int zoom = readZoomPref();
						if (mapView != null) {
							mapView.setMapSource(mapAtlas, zoom);
						}
					}
				} else if (AppPlatform.instance.isEnabled() && mapView != null) {
					mapView.resume();
				}
			}
			// Initialisation is posted on every successful path, even when nothing changed.
			MapInitTask task = new MapInitTask(this);
			Dispatcher.post(task);

			return true;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void handleTileRequest(TileRequest2 request) {
		try {
			// Requests are ignored while no view is ready or while the view is suspended.
			if (request != null && isOpen() && !suspended) {
				int tx = request.x;
				int ty = request.y;
				RecordStore2 complexRadius = ProviderRegistry.getDefault();
				// The area spans the record positions (x, y) and (x+2, y+2); the box takes its
				// longitudes from start then end and its latitudes from end then start.
				GeoPoint2 startPoint = complexRadius.getRecord(tx, ty);
				GeoPoint2 endPoint = complexRadius.getRecord(tx + 2, ty + 2);
				UiManager localSearch = UiManager.getInstance();
				BoundingBox3 bounds = new BoundingBox3(startPoint.getLongitude(), endPoint.getLatitude(), endPoint.getLongitude(), startPoint.getLatitude());
				String csv = localSearch.exportPoisCsv(bounds, Registry.getInstance().getCategoryIds());
				// The POI export is passed as raw bytes in the platform default charset, together
				// with the tile's file name (the label requestTile handed the native side) and the
				// request's zoom as the session key.
				byte[] data = csv.getBytes();
				mapView.nativeNotifyTileByteArray(request.label.getBytes(), data, String.valueOf(request.zoom));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MapSet getMapModel() {
		return this.terrain;
	}

	public MapDescriptor getSelectedMap() {
		return mapDesc;
	}

	public MapDescriptor getBounds() {
		return loadedDesc;
	}

	public void clearRoute() {
		setSensorsActive(false);
		if (textureLoader != null) {
			textureLoader.clearQueue(true);
		}
		RecordStore2 complexRadius = ProviderRegistry.getDefault();
		complexRadius.setDirty(true);
		if (inactivityTimer != null) {
			inactivityTimer.cancel();
			inactivityTimer = null;
		}
		if (mapView != null) {
			if (AccelerometerSensor.isEnabled()) {
				AccelerometerSensor.unregister();
			}
			// After mapView.postToUi the loop polls every 100 ms until the view reports destroyed,
			// giving up after 31 sleeps, about three seconds.
			mapView.postToUi();
			int spins = 0;
			do {
				try {
					Thread.sleep(100L);
					if (++spins > 30) {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (!mapView.destroyed);
		}
		// mapCreated is reset so isMapActive turns false, and the GL view leaves the stage before
		// the reference is dropped.
		mapCreated = false;
		mapView.destroyed = true;
		if (mapView != null) {
			stage.detach(getMapView());
			removeFromStage();
		}
		mapView = null;
	}

	public void setSensorsActive(boolean active) {
		if (active) {
			if (sensorRegistry != null) {
				sensorRegistry.register(this);
			}
		} else if (sensorRegistry != null) {
			sensorRegistry.unregister(this);
		}
	}

	public void waitForCompletion() {
		if (isOpen()) {
			// Scales the native camera with step +1, while invalidate uses -1; both report the new
			// height to onHeightChanged, which does nothing here.
			mapView.nativeScale(1);
			int height = mapView.nativeGetCameraHeight();
			onHeightChanged(height);
		}
	}

	public void invalidate() {
		if (isOpen()) {
			mapView.nativeScale(-1);
			int height = mapView.nativeGetCameraHeight();
			onHeightChanged(height);
		}
	}

	public int getIndex() {
		return 1;
	}

	public boolean isActive() {
		// True when the map is not active, the inverse of isMapActive.
		return !isMapActive();
	}

	public void close() {
		if (mapView != null) {
			clearRoute();
		}
	}

	/**
	 * Drops the shown map as close() does; deactivating also stops following the position.
	 */
	public void closeMap(boolean deactivate) {
		close();
		if (deactivate) {
			MapGuiLayer.posButton.removeFlag(2);
			MapGuiLayer.posButton.removeFlag(64);
		}
	}

	public void setLevel(int zoom) {
		int state;
		// Level 0 maps to the stored value 1, any other level to 2.
		if (zoom == 0) {
			state = 1;
		} else {
			state = 2;
		}
		// Only a change of level does work: the anchor is read before the source switches so the
		// view can be recentred on the same point, and a failed store of the preference is
		// ignored.
		if (readZoomPref() != state) {
			GeoPoint2 anchor = getTarget();
			MapFile mapAtlas = (MapFile) mapDesc;
			textureLoader.stop();
			ProviderRegistry.getDefault().setDirty(false);
			mapView.setMapSource(mapAtlas, state);
			try {
				PropertyStore store = PropertyStore.getInstance();
				store.setString("prop_3d_zoom", state == 1 ? "1" : "2");
			} catch (Exception e) {
			}
			centerOn(anchor);
		}
	}

	/**
	 * Midpoint of the track's start and end markers plus dx and dy; for start latitude 47.0, end
	 * 47.2 and dx -0.02 the latitude is 47.08.
	 */
	private TrackPoint offsetPoint(Track track, double dx, double dy) {
		TrackPoint start = track.getStartMarker();
		TrackPoint end = track.getEndMarker();
		double x = 0.5 * (start.getLatitude() + end.getLatitude());
		double y = 0.5 * (start.getLongitude() + end.getLongitude());
		TrackPoint result = new TrackPoint();
		result.setLatitude(x + dx);
		result.setLongitude(y + dy);
		return result;
	}

	/**
	 * A non-null track is owned by the height-map set and drawn at once only when the view is
	 * ready, otherwise just stored; initialLocation is reset to the current location. Null closes
	 * the native track.
	 */
	public void setTrack(Track track) {
		if (track != null) {
			track.setOwner(terrain);
			if (!isMapActive()) {
				route = track;
			} else {
				try {
					route = track;
					drawTrack(track);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			initialLocation = currentLocation;
		} else {
			if (isMapActive()) {
				mapView.nativeCloseTrack();
			}
			route = null;
		}
	}

	public boolean isMapActive() {
		// A view counts as active only when it exists, setTile marked it created and its surface
		// is ready.
		return mapCreated && mapView != null && mapView.surfaceReady;
	}

	public void addTrack(Track track) {
		// Kept even when null; the owner is set only when both the track and the height-map set
		// exist.
		trackOverlay = track;
		if (terrain != null && track != null) {
			track.setOwner(terrain);
		}
	}

	/**
	 * Points go to the native side as interleaved lat/lon floats, so three points give six values;
	 * waypoint names run parallel to their coordinate pairs, and the track uses draw mode 0 with
	 * the first track colour.
	 */
	protected void drawTrack(Track track) {
		if (isMapActive() && track != null) {
			ObjectArrayList points = track.getPoints();
			int pointCount = points.size();
			float[] coords = new float[2 * pointCount];
			int idx = 0;
			int i = 0;
			while (i < pointCount) {
				TrackPoint pt = (TrackPoint)points.get(i);
				coords[idx] = (float)pt.getLatitude();
				coords[idx + 1] = (float)pt.getLongitude();
				i++;
				idx += 2;
			}

			ObjectArrayList waypoints = track.getWaypoints();
			int waypointCount = waypoints.size();
			float[] wpCoords = new float[2 * waypointCount];
			String[] names = new String[waypointCount];
			int j = 0;
			int k = 0;
			while (k < waypointCount) {
				TrackPoint wp = (TrackPoint)waypoints.get(k);
				wpCoords[j] = (float)wp.getLatitude();
				wpCoords[j + 1] = (float)wp.getLongitude();
				names[k] = wp.getName();
				k++;
				j += 2;
			}

			mapView.nativeSetTrack(coords, wpCoords, names, 0, MapSymbols.trackColors[0]);
		}
	}

	/**
	 * Viewport of the selected map at the given level, or null with a logged warning when no map
	 * is selected or it is not a MapFile; exceptions are logged and also give null.
	 */
	private MapViewport getAtlas(int level)
	{
		MapDescriptor d = mapDesc;
		if (d != null)
		{	try
			{
				if (d instanceof MapFile)
					return ((MapFile) d).getDescriptor(level);
				else
				{	Log2.logWarning("hl() - mDesc kein MapAtlas \"" + terrain.getClass().getName());
				}
			} catch (Exception ex)
			{	Log2.writeError("hl()", ex);
			}
		} else
			Log2.logWarning("hl() - mDescBase==null?");
		return null;
	}

	public boolean highlightAt(int x, float focusX, float focusY) {
		int ix;
		int[] xy;
		boolean highlight = true;
		// The focus is projected into the map's pixel coordinates at the view's tile level offset;
		// without a viewport, or on failure, 0 is used.
		int offset = mapView.tileLevelOffset;
		MapViewport atlas = null;
		int y = 0;
		ix = 0;
		try {
			atlas = getAtlas(offset);
			if (atlas != null) {
				GeoPoint2 point = new GeoPoint2(focusX, focusY, 0);
				xy = atlas.projectPoint(point, null);
				ix = xy[0];
				y = xy[1];
			} else {
				ix = 0;
				y = 0;
			}
		} catch (Exception e) {
			Log2.writeError("hl()", e);
			y = 0;
		}
		// the current map needs a licence when no viewport exists or the tile check fails
		if (tileLicense == null)
			tileLicense = new AnchorValidator(LicenseManager.getInstance());
		boolean needsLicense = atlas == null || tileLicense.isMapAnchorValid(false, atlas, offset, ix, y);
		boolean blocked = FeatureCheck.isUnlocked(0);
		// The view is disabled when a licence is needed or when 3D (Pro) is not unlocked; the
		// message below joins one text for each reason.
		boolean onItem = needsLicense || !blocked;
		// Filters and message are applied only when the layer's lock state actually changes, so
		// repeated calls with the same result do nothing; the method returns false while the view
		// is disabled.
		if (MapGuiLayer.changeStateIfDifferent(this, onItem)) {
			MapFilter filter = atlas != null ? atlas.getProjection() : null;
			// Each filter slot is filled only for its own reason: the Pro device id first, the
			// map's projection second, null otherwise.
			MapFilter[] filters = new MapFilter[] { !blocked ? InputDeviceIds.DEVICE_ID_1 : null,
					needsLicense ? filter : null };
			String s1 = !blocked ? AppStrings.View3dRequiresProMessage : "";
			String s2 = needsLicense ? AppStrings.CurrentMapRequiresLicenseMessage : "";
			String msg = StringUtil.join(s1, s2, "\n\n");
			this.uiController.applyFilters(filters, msg, onItem);
		}
		return onItem ? false : highlight;
	}

	/**
	 * Suspends a ready view: accelerometer off, suspended set, one more redraw, texture loading
	 * stopped and the registry's dirty flag cleared; the orientation sensor is turned off in every
	 * case.
	 */
	public void start() {
		if (mapCreated && mapView != null) {
			if (AccelerometerSensor.isEnabled()) {
				AccelerometerSensor.unregister();
			}
			suspended = true;
			mapView.requestRedraw();
			textureLoader.stop();
			ProviderRegistry.getDefault().setDirty(false);
		}
		setSensorsActive(false);
	}

	public void stop() {
		// Runs onResume only once; later calls do nothing until finish clears the flag.
		if (!suspended) {
			onResume();
			suspended = true;
		}
	}

	public MapType getSettings() {
		return MapType.MAP_TYPE_3D;
	}

	public void finish() {
		// The orientation sensor follows sensorsEnabled, and a ready view resumes, refreshes the
		// zoom progress and registers the accelerometer again.
		setSensorsActive(sensorsEnabled);
		if (mapCreated && mapView != null) {
			mapView.resume();
			int zoom = readZoomPref();
			this.uiController.setProgress(zoom - 1);
			if (AccelerometerSensor.isEnabled()) {
				AccelerometerSensor.register(this);
			}
			suspended = false;
		}
	}

	public int getCount() {
		return 0;
	}

	public void process(LocationProvider provider, Marker3 marker) {
		if (provider != null && isMapActive()) {
			provider.onStart();
			int state = provider.getState();
			GeoPoint2 location = null;
			if (marker != null) {
				location = marker.getGeoPoint();
			}
			int[] pixel = null;
			// A marker counts as a valid fix only when the height-map set maps it to a pixel; only
			// then does it replace currentLocation.
			if (terrain != null && location != null) {
				pixel = terrain.pointToPixel(location);
			}
			boolean valid = pixel != null;
			if (valid) {
				currentLocation = location;
			}
			// The navigator sees every update, valid or not, before the state-specific handling.
			navigator.handleEvent(state, valid, marker);

			switch (state) {
			case 1:
			case 4:
				if (currentLocation == null || marker == null) {
					break;
				}
				this.routeFound = valid;
				boolean flag = false;
				flag = this.uiController.isActive4();
				boolean showDepth = false;
				// A marker with flags exactly 131072 sets the network-position label at index 1;
				// otherwise a label showing that text is cleared.
				showDepth = marker.getFlags() == 131072;
				if (routeFound && flag) {
					String[] nav = this.uiController.getNames(1);
					if (showDepth) {
						String text = AppStrings.NetworkPositionLabel;
						if (lastTouchState == 1) {
							break;
						}
						int index = 1;
						this.uiController.setNamedInt(text, index);
					} else if (nav != null && nav[0] == AppStrings.NetworkPositionLabel) {
						int index = 1;
						this.uiController.setNamedInt(null, index);
					}
				}
				if (!routeFound) {
					NetworkState.setSensorMode(0);
				}
				// While following, a new zoom value comes from snapToSector with step 15, the
				// previous result and -1, and is stored for the next update; flag 2 is added
				// unless a follow flag is already set.
				if (pixel != null && navigator.isActive()) {
					int zoomStep = 15;
					int currentZoom = 0;
					currentZoom = lastZoomValue;
					int targetZoom = 0;
					targetZoom = -1;
					int newZoom = 0;
					newZoom = NetworkState.snapToSector(zoomStep, currentZoom, targetZoom);
					int bearing = NetworkState.getBearingAlt();
					lastZoomValue = newZoom;
					if (NetworkState.trackingLevel != 0) {
						applyLocation(currentLocation, newZoom, bearing);
					} else {
						centerOn(currentLocation);
					}
					boolean locked = MapGuiLayer.posButton.hasFlag(2);
					boolean auto = MapGuiLayer.posButton.hasFlag(64);
					if (!locked && !auto) {
						MapGuiLayer.posButton.addFlag(2);
					}
				}
				break;
			// States 2 and 3 both drop the fix and reset the sensor mode.
			case 2:
				this.routeFound = false;
				NetworkState.setSensorMode(0);
				break;
			case 3:
				this.routeFound = false;
				NetworkState.setSensorMode(0);
				break;
			default:
				break;
			}
			// Stored for every state, including unhandled ones.
			lastTouchState = state;
		}
	}

	public void release() {
	}

	/**
	 * Handles a touch press at the given screen position.
	 */
	public boolean onTouchDown(int anchorLat, int endLat) {
		dragging = false;
		if (isMapActive()) {
			// Touch phases reach the native view as 0 down, 1 move and 2 up; single-position
			// events pass -1 for the second position.
			mapView.nativeSetTouch(anchorLat, endLat, -1, -1, getScaleX(), getScaleY(), 0);
		}
		return true;
	}

	/**
	 * Handles touch movement for map dragging.
	 */
	public boolean onTouchMove(int anchorLat, int endLat) {
		if (isMapActive()) {
			this.uiController.display(this.getTarget());
			// Moves within 40 of the press position are ignored and keep follow flag 2.
			boolean nearStart = GeoMath.isNear(this.hitTester.pressX, this.hitTester.pressY, anchorLat, endLat,
					40);
			if (nearStart) {
				return true;
			}
			if (navigator.isActive()) {
				// On the first drag in navigation mode, the tracking level is saved and following
				// stops at the current location when one is known.
				if (!dragging) {
					savedZoomMode = NetworkState.trackingLevel;
					setVisible(false);
					if (currentLocation != null) {
						mapView.nativeSetLocationLatLon((float)(currentLocation.getLatitude()), (float)(currentLocation.getLongitude()), -1, -1, 0, 0);
					}
				}
			} else {
				// Outside navigation mode the move is forwarded as phase 1; in navigation mode it
				// only stops following.
				mapView.nativeSetTouch(anchorLat, endLat, -1, -1, getScaleX(), getScaleY(), 1);
			}
		}
		// Any move past the threshold clears follow flag 2, even with no ready view.
		MapGuiLayer.posButton.removeFlag(2);
		return true;
	}

	/**
	 * Handles a touch release at the given screen position.
	 */
	public boolean onTouchUp(int anchorLat, int endLat) {
		if (isMapActive()) {
			mapView.nativeSetTouch(anchorLat, endLat, -1, -1, getScaleX(), getScaleY(), 2);
		}
		return true;
	}

	/**
	 * Two-position variant of onTouchDown; returns false when no view is ready and marks the
	 * gesture as dragging.
	 */
	public boolean onTouchDownArea(int anchorLat, int endLat, int maxLat, int maxLon) {
		boolean active = false;
		if (isMapActive()) {
			mapView.nativeSetTouch(anchorLat, endLat, maxLat, maxLon, getScaleX(), getScaleY(), 0);
			dragging = true;
			active = true;
		}
		return active;
	}

	public boolean onTouchMoveArea(int anchorLat, int endLat, int maxLat, int maxLon) {
		boolean active = true;
		if (isMapActive()) {
			mapView.nativeSetTouch(anchorLat, endLat, maxLat, maxLon, getScaleX(), getScaleY(), 1);
			dragging = true;
		} else {
			active = false;
		}
		return active;
	}

	public boolean onTouchUpArea(int anchorLat, int endLat, int maxLat, int maxLon) {
		boolean active = false;
		if (isMapActive()) {
			mapView.nativeSetTouch(anchorLat, endLat, maxLat, maxLon, getScaleX(), getScaleY(), 2);
			dragging = true;
			active = true;
		}
		return active;
	}

	/**
	 * Handles sensor updates for camera rotation; the angle is normalized to 0..359.
	 */
	public void onValue(float value) {
		// The sensor value is combined with quarter turns: minus frameCounter quarter turns when
		// the platform flag is set, plus the accelerometer's otherwise. For 100 with three quarter
		// turns added, 370 becomes 10; one correction is applied in each direction.
		int angle = 0;
		if (AppPlatform.instance.isEnabled()) {
			angle = (int)value - mapView.frameCounter * 90;
		} else {
			angle = (int)value + AccelerometerSensor.getAngle() * 90;
		}
		if (angle >= 360) {
			angle = angle - 360;
		}
		if (angle < 0) {
			angle = angle + 360;
		}
		if (mapCreated && mapView != null) {
			// The result is written into the view's _zoomLevel field.
			mapView._zoomLevel = angle;
		}
	}

	public void accept(float param1, float param2, float param3) {
		if (mapView != null) {
			mapView.setOffset(param1, param2, param3);
		}
	}

	/**
	 * Draws the logo placeholder while the map is inactive.
	 */
	public void drawBackground(GraphicsCanvas canvas) {
		// The placeholder shows when no view is ready, except when the platform flag is set and
		// the view was never created.
		boolean mapPlaceholder = !isMapActive()
				&& (!AppPlatform.instance.isEnabled() || mapCreated);
		if (mapPlaceholder) {
			int cx = getWidth() / 2;
			int cy = getHeight() / 2;
			int textY = cy + 16;
			TextPaint oldFont = canvas.getTextPaint();
			BitmapHolder logo = IconCache.loadIcon("l_logo.png");
			canvas.drawImageAligned(logo, cx, cy, 3);
			// The label sits 16 pixels below the bottom of the centred logo, overwriting the
			// earlier value once the logo height is known.
			textY = cy + logo.getHeight() / 2 + 16;
			canvas.setFont(AppController.italicSmallFont);
			canvas.setColor2(25802);
			canvas.drawTextAligned("3D", cx, textY, 17);
			// The previous font is restored so later drawing is unaffected.
			canvas.setFont(oldFont);
		}
	}

	public boolean isShown() {
		return mapCreated && mapView != null ? mapView.isShown() : false;
	}

	public String toString() {
		return "Map3D";
	}

	public boolean isReady() {
		return false;
	}

	public int getPriority() {
		return 0;
	}

	public void setPosition(int value, int zorder) {
	}

	public void applyShadowPref() {
		if (mapView != null) {
			boolean shadow = true;
			int value;
			try {
				// Shadows default to on when the preference cannot be read, and are sent as native
				// key 1001 with 1 or 0.
				shadow = PropertyStore.getInstance().getBoolean("prop_3d_shadow_dist");
			} catch (Exception e) {
			}
			value = shadow ? 1 : 0;
			setMode(1001, value);
		}
	}

	public boolean isRunning() {
		return false;
	}

	void restoreView(boolean pause, boolean resume) {
		if (isMapActive()) {
			// Pausing without resuming drops both follow flags, deactivates tracking and pins the
			// camera at the current location.
			if (pause && !resume) {
				MapGuiLayer.posButton.removeFlag(2);
				MapGuiLayer.posButton.removeFlag(64);
				NetworkState.setActiveState(false);
				this.uiController.setEnabled(false);
				if (currentLocation != null) {
					mapView.nativeSetLocationLatLon((float)(currentLocation.getLatitude()), (float)(currentLocation.getLongitude()), -1, -1, 0, 0);
				}
				this.uiController.dismiss();
			}
			if (!pause) {
				this.uiController.setEnabled(resume);
				if (resume) {
					boolean locked = MapGuiLayer.posButton.hasFlag(2);
					boolean auto = MapGuiLayer.posButton.hasFlag(64);
					// If a drag saved tracking level 1, that level returns with follow flag 64
					// instead of 2; otherwise flag 2 is added unless a follow flag is already set.
					if (savedZoomMode == 1) {
						NetworkState.setActiveState(true);
						NetworkState.trackingLevel = savedZoomMode;
						savedZoomMode = 0;
						MapGuiLayer.posButton.removeFlag(2);
						MapGuiLayer.posButton.addFlag(64);
					} else if (!locked && !auto) {
						MapGuiLayer.posButton.addFlag(2);
					}
					LocationProvider.refreshProvider();
					this.uiController.dismiss();
				}
				// Set after any non-pause call, so the next onTouchMove does not save the tracking
				// level again.
				dragging = true;
			}
		}
	}

	/**
	 * The 3D view offers no screen projection or selection; these members return null, 0 or false.
	 */
	public int[] toScreen(GeoPoint2 location)  {
		return null;
	}

	public GeoPoint2 fromScreen(int y, int offset)  {
		return null;
	}

	public int getZoom()  {
		return 0;
	}

	public void setShown(boolean show)  {
	}

	public Object getSelection()  {
		return null;
	}

	public Object getSource() {
		return getSelection();
	}

	public boolean isSaved()  {
		return false;
	}

	public boolean isActive3()  {
		return false;
	}

	public void clearCache()  {
	}

	private IdleTimer createNavigator() {
		// Called from the constructor, so navigator is set before any other method runs.
		return new Map3DNavigator(this);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked Throwable leave requestItem without a throws clause;
		// the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
