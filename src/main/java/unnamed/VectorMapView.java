/*
 * Shows vector maps through a native map engine and keeps that view in step with location fixes,
 * compass readings, touch input and the loaded route. initMap builds the engine, the map source
 * and a fixed stack of overlay layers, and requestItem then picks the map and the starting target.
 * Location fixes enter through process, and compass readings through onValue. Both steer the
 * camera according to two flags on MapGuiLayer.posButton, 0x2 and 0x40, which also decide between
 * jumping and scrolling in projectPoint. Most handlers do nothing unless active is true and paused
 * is false; setViewSize sets active, and start, stop and finish switch paused.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.midlet.MIDlet;

public class VectorMapView extends CanvasLayer implements NavigationService, TrackSelectionListener, FloatValueListener, Vector3Consumer, MapInfoProvider, Surface {
    /**
     * True from setViewSize until clearRoute; isActive2 and isShown both report it, while isActive
     * reports its opposite.
     */
    public boolean active;
    protected int pixelWidth;
    ArrowOverlay trackLayer;
    private TimerTask refreshTask;
    protected GeoPoint2 center;
    private int lastEventType;
    private int pendingHeading;
    boolean ready;
    private OrientationSensor keepAwake;
    protected Track currentRoute;
    private DirectionArrowLayer compassOverlay;
    MultiSourceDirectory mapSource;
    protected MapDescriptor activeView;
    public CompassRotationController camera;
    private Timer updateTimer;
    private boolean dragged;
    private TaskQueue routeOverlay;
    protected MapSet projection;
    private PointSink mapType;
    private Timer scrollTimer;
    MapOverlay repainter;
    private TaskQueue trailOverlay;
    protected int viewWidth;
    private ElevationLayer scaleLayer;
    protected MapDescriptor nextView;
    private ViewportPanel tileLayer;
    private MediaPlayerView locationLayer;
    double zoomLevel;
    private TaskQueue traceOverlay;

    protected int pixelHeight;
    protected int viewHeight;
    protected boolean touchActive;
    public boolean editMode = false;
	/**
	 * Last position the view centred on or was told to show; projectPoint, process, requestItem
	 * and setTrack all replace it.
	 */
	protected GeoPoint2 target = null;
	/**
	 * Azimuth and provider mode of the latest projectPoint call, kept so setVisible can project
	 * the target again with the same values.
	 */
	protected int offsetX = 0;
	protected int offsetY = 0;
	private int[] scratch = new int[2];
	/**
	 * Set by start and stop and cleared by finish; while true, the touch, trackball and compass
	 * handlers ignore their input.
	 */
	boolean paused = false;
	/**
	 * While true, projectPoint still updates the camera mode and compass but no longer moves the
	 * viewpoint to the position.
	 */
	boolean followingRoute = false;
	public float bearing = 0f;
	public float tilt = 0f;
	public float zoom = 0f;
	float rotation = 0f;
	/**
	 * Flips between 0 and 1 on each fix in process, so the position square is drawn on every other
	 * fix only.
	 */
	public int trailToggle = 0;
	Context3 mapEngine = null;
	PointerEventView mapView = null;
	private boolean alwaysShowTarget = false;
	private MapDescriptor defaultView = null;
	private boolean loaded = false;
	private boolean inputLocked = false;
	/**
	 * Route handed to addTrack; process draws it into traceOverlay for as long as no currentRoute
	 * is set.
	 */
	private Track pendingRoute = null;
    /**
     * Previous value returned by NetworkState.snapToSector, passed back to it on the next fix.
     */
    private int lastDirection = 0;
    private ControlBindings controls = new ControlBindings(this);
    static {
        // Runs once when the class is loaded; if the native library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("utils3d");
    }

    DisplayController displayController;
    PointerScreen pointerScreen;
    protected IdleTimer idleTimer;

    /**
     * Takes the canvas from the AppController singleton and builds the idle timer through createUi
     * before any map exists, so methods that only use idleTimer work before initMap.
     */
    public VectorMapView(DisplayController displayController) {
        this.displayController = displayController;
        pointerScreen = AppController.getInstance().canvas;
        idleTimer = createUi();
        idleTimer.eventSink.setDescription("VT");
    }

    @Override
	public void flush(){
    }
	/**
	 * Wraps the current default uncaught-exception handler in a GlThreadExceptionHandler, which
	 * receives the previous one, and then posts a MapResetTask to the device screen.
	 */
	public synchronized void installCrashHandler() {
		Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new GlThreadExceptionHandler(this, uncaughtExceptionHandler));
        scheduleSetup();
    }

	private void scheduleSetup() {
		DeviceScreen.instance.post(new MapResetTask(this));
	}

	private void clearRouteLayer() {
	}

    /**
     * Creates each engine object only while its field is null, so a repeated call reuses the
     * existing objects and adds no layer twice. The layers are added in a fixed order: elevation,
     * location, route, trace, trail, track arrow, compass and popup. Returns the result of the
     * map-source scan; when that is false, no layer is created.
     */
    final boolean initMap() {
        displayController.applyFilters(null, null, false);
        if (camera == null) {
            camera = new RotationHandler(this);
        }
        if (mapView == null) {
            mapView = new PointerEventView(MIDlet.getContext(), camera);
            mapEngine = mapView.getMapController();
        }
        // If reading the session property throws, the stack trace is printed and repo keeps its
        // initial value.
        String repo = "";
        try {
            repo = SessionManager.getSession().getProperty("app");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String baseDir = StringUtil.ensureSuffix(repo, "maps/");
        if (mapSource == null) {
            mapSource = new OwnerBoundCallback(this);
        }
        // This local shadows the ready field, which initMap leaves unchanged.
        boolean ready = mapSource.startScan(baseDir, "");
        if (ready) {
            if (tileLayer == null) {
                tileLayer = mapEngine.createTileLayer(mapSource);
            }
            mapEngine.setStyle(StyleSheet2.DEFAULT);
            LayerList list = mapEngine.getLayers();
            if (scaleLayer == null) {
                scaleLayer = new ElevationLayer(mapEngine, tileLayer);
                list.add(scaleLayer);
            }
            if (locationLayer == null) {
                locationLayer = new MediaPlayerView(mapEngine, tileLayer);
                list.add(locationLayer);
            }
            if (routeOverlay == null) {
                // The route and trace queues draw 4-pixel lines in the symbol colours, and the
                // trail queue draws a 6-pixel line in a fixed colour.
                routeOverlay = new TaskQueue(mapEngine, MapSymbols.trackColors[0], 4.0f);
                list.add(routeOverlay);
            }
            if (traceOverlay == null) {
                traceOverlay = new TaskQueue(mapEngine, MapSymbols.spurColor[0], 4.0f);
                list.add(traceOverlay);
            }
            if (trailOverlay == null) {
                trailOverlay = new TaskQueue(mapEngine, 0xFF066D9D, 6.0f);
                list.add(trailOverlay);
            }
            if (trackLayer == null) {
                trackLayer = new ArrowOverlay(mapEngine, MapSymbols.outlineColor, 6.0f);
                list.add(trackLayer);
            }
            if (compassOverlay == null) {
                compassOverlay = new DirectionArrowLayer(mapEngine);
                // The list holds the CountingRenderer wrapper, while compassOverlay keeps the
                // inner layer so the other methods can drive it directly.
                list.add(new CountingRenderer(mapEngine, compassOverlay));
            }
            // The compass angle goes back to 0 on every successful call, including calls where the
            // layers already exist.
            compassOverlay.setTargetAngle(0.0f);
            if (repainter == null) {
                repainter = new MapOverlay(this);
                repainter.attachPopup(mapEngine, list);
            }
        }
        return ready;
    }

		@Override
		public Object getTag() {
			return mapEngine;
		}

	@Override
	public void pause() {
		Dispatcher.dispatch(new RotationAnimator(this), TaskCommand.NORMAL);
	}

    @Override
	public void onResize(){
		if (isActive2()){
			finish();
		} else if (!active){
			installCrashHandler();
		}
		if (refreshTask != null){
			refreshTask.cancel();
		}
		displayController.setSpeed(1.0f);
    }
	@Override
	public void setAutoPosition(boolean set) {
		idleTimer.setEnabled(set);
	}
	@Override
	public void setEnabled(boolean set) {
		idleTimer.setActiveTemporary(set);
	}

    @Override
	public void hide(){
        start();
        refreshTask = new PeriodicTask(this);
        if (updateTimer != null){
            updateTimer.schedule(refreshTask, 600000L);
        }
    }

	/**
	 * Stores the size, and activates the view the first time it is called while inactive. The
	 * sensors are set up only while keepAwake is null, so a later reactivation does not register
	 * the accelerometer again.
	 */
	public void setViewSize(int width, int height){
		viewWidth = width;
		viewHeight = height;
		
		if (!isActive2() && !active){
			if (keepAwake == null){
				if (AccelerometerSensor.isEnabled()){
					AccelerometerSensor.register(this);
				}
				keepAwake = OrientationSensor.getInstance();
			}
			active = true;
		}
	}
	@Override
	public void setVisible(boolean set) {
		idleTimer.setActiveTemporary(set);
		NetworkState.setHasFix(set);
		if (set && target != null) {
			if (followingRoute) {
				followingRoute = false;
			}
			if (NetworkState.trackingLevel != 0) {
				projectPoint(target, offsetX, offsetY);
			} else {
				toPixel(target);
			}
		} else {
			if (target != null) {
				toPixel(target);
			}
			MapGuiLayer.posButton.clearFlag(0x2);
			MapGuiLayer.posButton.clearFlag(0x40);
		}
	}
	@Override
	public boolean isValid() {
		return idleTimer != null ? idleTimer.isActive() : false;
	}

	@Override
	public boolean isEmpty2() {
		return touchActive;
	}
	@Override
	public void setPaused(boolean set){
		Dialogs.showPopup(AppStrings.InformationTitle, AppStrings.Only2dModeMessage);
	}
	@Override
	public void setMuted(boolean set){
		Dialogs.showPopup(AppStrings.InformationTitle, AppStrings.Only2dModeMessage);
	}
	@Override
	public MapDescriptor[] getItems() {
		return new MapDescriptor[]{projection, nextView};
	}
	@Override
	public GeoPoint2 getTarget() {
		GeoPoint2 point = null;
		if (mapEngine != null) {
			Viewport viewpoint = new Viewport();
			if (mapEngine.readViewPoint(viewpoint)) {
				point = new GeoPoint2(viewpoint.getLatitude(), viewpoint.getLongitude(), 0);
                if (point != null && point.isValid()) {
                    return point;
                }
			}
		}
		return target;
	}
	@Override
	public void attach(ViewState tilei, GeoPoint2 p) {
		idleTimer.onFocusLost(tilei);
		toPixel(p);
        if (tilei != null) {
            repainter.onAttach();
        }
	}
	/**
	 * Projects with azimuth 0 and the provider mode from NetworkState.getBearingAlt. It therefore
	 * has the same side effects on target, center and the camera as projectPoint.
	 */
	public int[] toPixel(GeoPoint2 p) {
		return projectPoint(p, 0, NetworkState.getBearingAlt());
	}
	/**
	 * Since && binds tighter than ||, this is true when paused, or when neither follow flag 0x2
	 * nor 0x40 is set. For example, with paused false and 0x2 set it returns false, and
	 * projectPoint scrolls instead of jumping.
	 */
	final boolean canAnimate() {
        return paused || !MapGuiLayer.posButton.hasFlag(2) && !MapGuiLayer.posButton.hasFlag(0x40);
    }

	/**
	 * Records the offsets first, even when nothing can be projected. It returns null when
	 * projection or pos is missing or invalid, or when any step throws, including a null result
	 * from projection.toPixel. center is set only by the first successful call.
	 */
	public int[] projectPoint(GeoPoint2 pos, int azimuth, int providerMode) {
		offsetX = azimuth;
		offsetY = providerMode;
		int[] pixels = null;
		try {
			if (projection != null && pos != null && pos.isValid()) {
				if (center == null) {
					center = pos;
				}
					target = pos;
					pixels = projection.toPixel(pos);
					if (isActive2()) {
						alwaysShowTarget = false;
						boolean flag = MapGuiLayer.posButton.hasFlag(0x2);
						boolean flag2 = MapGuiLayer.posButton.hasFlag(0x40);
						// Camera mode 4 follows the position. With only 0x2 set the heading stays
						// 0, and with 0x40 set the camera turns to the azimuth; the compass angle
						// always takes providerMode.
						if ((flag || flag2) && idleTimer.isActive()) {
							boolean drawHeading = false;
							if (flag && !flag2) {
								drawHeading = true;
							}
							camera.setMode(4);
							int d = !drawHeading ? azimuth : 0;
							camera.updateTargetHeading(d);
							compassOverlay.setTargetAngle(providerMode);
							boolean flag3 = false;
							// When network tracking is active but motionCount is 0, the compass is
							// told to show the third display option instead of the second.
							if (NetworkState.isActive && NetworkState.motionCount == 0) {
								flag3 = true;
							}
                            compassOverlay.setDisplayOptions(true, !flag3, flag3, true);
						} else {
							camera.setMode(1);
							compassOverlay.setTargetAngle(0.0f);
							compassOverlay.setCircleAndHeading(true, false);
						}
						Viewport viewPoint = mapEngine.getViewpoint();
						// A pixel scale of 1 or less is treated as unset, and is replaced by a
						// scale of 5000.
						if (viewPoint.getPixelScale() <= 1.0) {
							viewPoint.setScale(5000.0);
							displayController.setSpeed(1.0f);
						}
						if (canAnimate()) {
							if (!followingRoute) {
								viewPoint.setCoordinates(pos.getLatitude(), pos.getLongitude());
								mapEngine.setViewpoint(viewPoint);
								mapEngine.requestRepaint(true);
								displayController.setSpeed(1.0f);
							}
						} else {
							// scroll to the new position in four steps
							double[] coordinates = new double[]{viewPoint.getLatitude(), viewPoint.getLongitude()};
							// Each step is a quarter of the remaining distance. For example,
							// moving from latitude 48.0 to 48.4 gives a step of 0.1.
							double d = (pos.getLatitude() - coordinates[0]) / 4.0;
							double d2 = (pos.getLongitude() - coordinates[1]) / 4.0;
							Dispatcher.dispatch(new ScrollAnimator(this, coordinates,  d, d2), TaskCommand.NORMAL);
						}
					}
			// These fields receive the x and y pixel coordinates of the projected point, not a
			// size.
			pixelWidth = pixels[0];
			pixelHeight = pixels[1];
			return pixels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public float getScale() {
		return getScale2();
	}

	@Override
	public SelectionState getStatus() {
		SelectionState state = new SelectionState();
		if (mapEngine != null) {
			state.zoomRatio = scaleToZoom(mapEngine.getViewpoint().scale, true);
			state.pressed = idleTimer.isActive();
			state.hovered = NetworkState.isTracking();
			state.zoom = rotation;
			state.tile = getTarget();
		}
		return state;
	}
	/**
	 * Uses scaleToZoom in reverse to restore the scale, and moves to the stored tile when there is
	 * one. It then reapplies the idle and tracking states and the rotation, and repaints. The
	 * caller must make sure mapEngine exists.
	 */
	private void restoreState(SelectionState state) {
		if (state != null) {
			Viewport viewPoint = mapEngine.getViewpoint();
			viewPoint.setScale(scaleToZoom(state.zoomRatio, false));
			if (state.tile != null) {
				viewPoint.setCoordinates(state.tile.getLatitude(), state.tile.getLongitude());
			}
			idleTimer.setActiveTemporary(state.pressed);
			NetworkState.toggleActive(state.hovered);
			mapEngine.setViewpoint(viewPoint);
			camera.setRotation((double) (360.0f - state.zoom));
			mapEngine.requestRepaint(true);
		}
	}
	/**
	 * For example, with d true a scale of 5000 gives 1/5000/2.6661926768574475E-5 plus a tiny
	 * term, about 7.501.
	 */
	private static double scaleToZoom(double s, boolean d) {
			// With d true this turns a viewpoint scale into the zoom value stored in
			// SelectionState.zoomRatio; with d false it turns that value back into a scale for
			// restoreState, so both branches must keep the same two constants.
			return d ? 1 / s / 2.6661926768574475E-5 - -1.2442232492004476E-7 : 1 / (2.6661926768574475E-5 * s + -1.2442232492004476E-7);
	}
	@Override
	public int getCount2() {
		return 1;
	}
	@Override
	public int getTotal() {
		return 1;
	}
	/**
	 * Only optType 1000 changes anything. geoPath 1 selects the hiking style, 2 the biking style,
	 * and any other value the default style.
	 */
	public void setTravelMode(int optType, int geoPath) {
		if (optType == 1000) {
			switch (geoPath) {
			case 1:
				mapEngine.setStyle(StyleSheet2.HIKING);
				break;
			case 2:
				mapEngine.setStyle(StyleSheet2.BIKING);
				break;
			default:
				mapEngine.setStyle(StyleSheet2.DEFAULT);
				break;
			}
		}
	}
	@Override
	public Track getCurrentTrack() {
		return currentRoute;
	}

	@Override
	public boolean isLocked() {
		return false;
	}
	@Override
	public boolean isOpen() {
		return isActive2();
	}
	/**
	 * Off the UI thread, this polls every 100 ms with no timeout until the engine exists, ignoring
	 * interruptions. On the UI thread it never waits, so it can return false there.
	 */
	private boolean waitForEngine() {
		if (!DeviceScreen.instance.isUiThread()) {
			while (mapEngine == null) {
				try {
						Thread.sleep(100);
				} catch (Exception e) {
				//ignore
				}
			}
		}
		return mapEngine != null;
	}
	@Override
	public boolean requestItem(MapDescriptor domain, SelectionState state) {
		boolean ready = true;
		if (!waitForEngine()) {
			ready = false;
		} else {
			restoreState(state);
			GeoPoint2 location = null;
			if (state != null) {
				location = state.tile;
			}
			if (defaultView == null) {
				// Looked up once by nickname and then cached for later calls.
				defaultView = MapFile.getByNickName("Vektorkarte World");
			}
			MapSet markerLayer2 = domain.createSubtype();
			activeView = defaultView;
			MapSet mapType = activeView.createSubtype();
			MapPanel.mapRegion = mapType;
			nextView = activeView;
			// Cleared first, so a target from the previous map does not survive when neither the
			// saved tile nor the centre gives a point.
			target = null;
			if (location != null && markerLayer2.coversPoint(location)) {
				target = location;
			} else {
				GeoPoint2 center = markerLayer2.pixelToPoint(markerLayer2.getCenterPixel()[0], markerLayer2.getCenterPixel()[1]);
                if (center != null) {
                    target = center;
                }
			}
            if (projection != mapType) {
                projection = mapType;
            }
			// The model is set before ShutdownTask2 is posted, so the task sees the new
			// projection.
			Dispatcher.post(new ShutdownTask2(this));
		}
		return ready;
	}
	@Override
	public MapSet getMapModel() {
		return projection;
	}
	@Override
	public MapDescriptor getSelectedMap() {
		return nextView;
	}
	@Override
	public MapDescriptor getBounds() {
		return activeView;
	}

	/**
	 * Tears the view down: unregisters the orientation listener, cancels and drops the update
	 * timer, detaches the pointer view and removes itself from the stage. A later setViewSize
	 * activates it again.
	 */
	public void clearRoute() {
		setRotation(false);
		if (updateTimer != null){
			updateTimer.cancel();
			updateTimer = null;
		}
		if (mapView != null){
			clearRouteLayer();
            pointerScreen.detach(mapView);
		}
		removeFromStage();
		active = false;
	}
	/**
	 * Does nothing when keepAwake is null, which is the case until setViewSize has fetched the
	 * orientation sensor.
	 */
	public void setRotation(boolean set){
		if (set){
			if (keepAwake != null){
				keepAwake.register(this);
			}
		} else if (keepAwake != null){
			keepAwake.unregister(this);
		}
	}
	@Override
	public void waitForCompletion() {
		Viewport viewpoint = mapEngine.getViewpoint();	
		// Halves the viewpoint scale, while invalidate() doubles it; the trail is then rebuilt and a
		// repaint requested.
		viewpoint.setScale(viewpoint.scale * 0.5);
		mapEngine.setViewpoint(viewpoint);
		refreshTrail();
		repainter.onAttach();
	}
	@Override
	public void invalidate() {
		Viewport viewpoint = mapEngine.getViewpoint();	
		viewpoint.setScale(viewpoint.scale * 2);
		mapEngine.setViewpoint(viewpoint);
		refreshTrail();
		repainter.onAttach();
	}
	@Override
	public int getIndex() {
		return 1;
	}
	@Override
	public boolean isActive() {
		return !isActive2();
	}
	@Override
	public void close() {
		
	}
	@Override
	public void closeMap(boolean deactivate) {
		// The shown map is dropped, so positions are no longer projected until requestItem sets
		// one again; deactivating also stops following the position.
		projection = null;
		activeView = null;
		nextView = null;
		idleTimer.setActiveTemporary(false);
		if (deactivate) {
			MapGuiLayer.posButton.clearFlag(0x2);
			MapGuiLayer.posButton.clearFlag(0x40);
		}
	}
	@Override
	public void setLevel(int level) {
	}
	@Override
	public void setTrack(Track track) {
		if (track != null) {
			if (!isActive2()){
				try {
					target = track.getPoint(0);
				} catch (Exception e) {
				}
			} else {
				try {
					if (target == null) {
						target = track.getPoint(0);
					}
					updateRoute(track);
					if (target != null) {
						toPixel(target);
					}
				}  catch (Exception e){
					e.printStackTrace();
				}
			}
			// Can set center to null when there was no target and getPoint threw.
			center = target;
		} else {
			if (isActive2()){
				routeOverlay.clearPending();
				mapEngine.requestRepaint(true);
				compassOverlay.setShowTrack(false);
				trackLayer.setArrow(null, false, false);
				trackLayer.draw();
			}
			currentRoute = null;
		}
	}
	public boolean isActive2() {
		return active;
	}
	@Override
	public void addTrack(Track track) {
		pendingRoute = track;
		if (projection != null && track != null) {
			track.setOwner(projection);
		}
	}
	/**
	 * Rebuilds the route overlay after the scale or the visible area changes; without a current
	 * route it does nothing.
	 */
	public void refreshTrail() {
		if (currentRoute != null) {
			updateRoute(currentRoute);
		}
	}
	/**
	 * Does nothing while inactive. Otherwise it copies every visible point of the track, with
	 * simplification off, into the route overlay and makes the track current. It then clears the
	 * trace of the pending route and shows the track on the compass. A null track only hides it.
	 */
	protected void updateRoute(Track track) {
		if (isActive2()) {
			if (track == currentRoute && !routeOverlay.getPending().isEmpty()) {
				repainter.onAttach();
			}
			if (track != null) {
				track.setSimplify(false);
				track.setOwner(projection);
				ObjectArrayList list = track.getVisiblePoints();
				int size = list.size();
				routeOverlay.clearPending();
				for (int i = 0; i < size; i++) {
					TrackPoint point = (TrackPoint) list.get(i);
					MicroPoint position = new MicroPoint(point.getLatitude(), point.getLongitude());
					routeOverlay.addPending(position);
				}
				currentRoute = track;
				traceOverlay.clearPending();
				trackLayer.draw();
				compassOverlay.setShowTrack(true);
			} else {
				compassOverlay.setShowTrack(false);
			}
		}
	}
	
	@Override
	public void start() {
		if (mapEngine != null) {
			paused = true;
			setClockRunning(false);
			clearRouteLayer();
			
			Runnable run = new ViewHider(this);
            ((MIDlet) MIDlet.context).runOnUiThread(run);
			removeFromStage();
		}
	}
	@Override
	public void stop() {
		if (!paused) {
			setClockRunning(false);
			hide();
			paused = true;
		}
	}

	@Override
	public MapType getSettings() {
		return MapType.MAP_TYPE_VECTOR;
	}

	@Override
	public void finish() {
		if (mapEngine != null){
			Runnable run = new ShowProgressRunnable(this);
            ((MIDlet) MIDlet.context).runOnUiThread(run);
			addToStage();
			setClockRunning(true);
			paused = false;
		}
	}
		
	/**
	 * Stopping only cancels the timer; starting always creates a new Timer, so a cancelled one is
	 * never reused.
	 */
	private void setClockRunning(boolean start) {
		if (start){
			if (scrollTimer != null){
				scrollTimer.cancel();
			}
			scrollTimer = new Timer();
			// Fires ScrollTimerTask every second after a one-second delay; each call makes a new
			// Timer after cancelling any earlier one.
			scrollTimer.scheduleAtFixedRate(new MapTimerTask(this), 1000, 1000);
		} else {
			if (scrollTimer != null){
				scrollTimer.cancel();
			}
		}
		
	}
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public void process(LocationProvider locationProvider, Marker3 event) {
		if (locationProvider != null && isActive2()) {
			locationProvider.onStart();
			int type = locationProvider.getState();			
			GeoPoint2 coordinate2 = null;
            if (event != null) {
                coordinate2 = event.getPosition();
            }
            int[] backupPos = null;
            if (projection != null && coordinate2 != null) {
                backupPos = projection.pointToPixel(coordinate2);
            }
            boolean hadBkp = false;
            if (backupPos != null) {
                hadBkp = true;
            }
            if (hadBkp) {
                target = coordinate2;
            }
			idleTimer.handleEvent(type, hadBkp, event);
			boolean hasCoarse = MapGuiLayer.posButton.hasFlag(0x2);
			boolean hasFine = MapGuiLayer.posButton.hasFlag(0x40);
			switch (type){
			case 1:
			case 4:
				if (target == null || event == null) {
					break;
				}
				touchActive = hadBkp;
                boolean overlayActive = displayController.isActive4();
                int pos = event.getFlags();
                boolean navi;
                // Only a flags value of exactly 131072 sets navi.
                if (pos == 131072) {
                    navi = true;
                } else {
                    navi = false;
                }
                // When the fix is on the map and the display overlay is active, such an event sets
                // the position label. If the previous event was type 1, the rest of this case is
                // skipped, including the projection. Any other event clears the label only while
                // it is the one shown.
                if (touchActive && overlayActive) {
                    String[] s = displayController.getNames(1);
                    if (navi) {
                        if (lastEventType == 1) {
                            break;
                        }
                        displayController.setNamedInt(AppStrings.NetworkPositionLabel, 1);
                    } else if (s != null && s[0] == AppStrings.NetworkPositionLabel) {
                        displayController.setNamedInt(null, 1);
                    }
                }
                // While following, the view recentres with the snapped direction when tracking is
                // on, or with 0 when it is off. The first such fix with neither flag set turns on
                // flag 0x2.
                if (hadBkp && idleTimer.isActive()) {
                    int d2 = NetworkState.snapToSector(15, lastDirection, -1);
                    int providerMode2 = NetworkState.getBearingAlt();
                    lastDirection = d2;
                    if (NetworkState.trackingLevel != 0) {
                        projectPoint(target, d2, providerMode2);
                    } else {
                        projectPoint(target, 0, providerMode2);
                    }
                    repainter.onAttach();
                    if (!hasCoarse && !hasFine) {
                        MapGuiLayer.posButton.addFlag(2);
                    }
                }
                // Every point of the pending route is copied, since step is 1.
                if (pendingRoute != null && currentRoute == null) {
                    ObjectArrayList list = pendingRoute.getPoints();
                    int obs = list.size();
                    alwaysShowTarget = true;
                    traceOverlay.clearPending();
                    int step = 1;
                    for (int p = 0; p < obs; p += step) {
                        TrackPoint point = (TrackPoint) list.get(p);
                        MicroPoint position = new MicroPoint(point.getLatitude(), point.getLongitude());
                        traceOverlay.addPending(position);
                    }
                }
                trailOverlay.clearPending();
                // hasCoarse and hasFine were read before flag 0x2 may have been added above, so
                // the fix that enables following still draws the square.
                if (!hasCoarse && !hasFine) {
                    // every other fix draws a small square around the position
                    trailToggle = (trailToggle + 1) % 2;
                    if (trailToggle > 0) {
                        Viewport viewPoint = mapEngine.getViewpoint();
                        double lat = coordinate2.getLatitude();
                        double lon = coordinate2.getLongitude();
                        // dx is 5 divided by the viewpoint scale, and dy shrinks it by the cosine
                        // of the latitude. For example, at latitude 60 with scale 1000, dx is
                        // 0.005 and dy is 0.0025. The fifth point repeats the first, which closes
                        // the outline.
                        double dx = 5.0 / viewPoint.getScale();
                        double dy = Math.cos(lat * 3.141592653589793 / 180.0) * dx;
                        MicroPoint top_left = new MicroPoint(lat - dy, lon - dx);
                        trailOverlay.addPending(top_left);
                        MicroPoint bottom_left = new MicroPoint(lat - dy, lon + dx);
                        trailOverlay.addPending(bottom_left);
                        MicroPoint bottom_right = new MicroPoint(lat + dy, lon + dx);
                        trailOverlay.addPending(bottom_right);
                        MicroPoint top_right = new MicroPoint(lat + dy, lon - dx);
                        trailOverlay.addPending(top_right);
                        MicroPoint final_point = new MicroPoint(lat - dy, lon - dx);
                        trailOverlay.addPending(final_point);
                    }
                    mapEngine.requestRepaint(true);
                }
                break;
			case 2:
				touchActive = false;
				break;
			case 3:
				touchActive = false;
				break;
			default:
				break;
			}
			lastEventType = type;
		}
	}
	@Override
	public void apply(TrackPoint position, boolean update) {
		if (trackLayer != null && position != null){
			
			trackLayer.setArrow(position, update, !editMode);
			compassOverlay.setPosition(new MicroPoint(position.getLatitude(), position.getLongitude()));
		}
	}

	@Override
	public void flush2(){
		if (isOpen()){
			Dispatcher.post(new RefreshTask(this));
		}
	}
	@Override
	public void clearCache() {
		repainter.onAttach();
	}
	@Override
	public boolean onTouchDown(int x, int y) {
		dragged = false;
		if(isActive2() && !paused){
			pointerScreen.pressX = x;
			pointerScreen.pressY = y;
			mapView.sendDown(x, y);
			if (!editMode){
				repainter.scaleAxis(x, y);
			}
			idleTimer.onTouchDown(x, y);
		}
		return true;
	}

	@Override
	public boolean onTrackball(int unitsX, int unitsY) {
		return  isActive2() && !paused && repainter.scaleAxis(unitsX, unitsY);

    }
	@Override
	public boolean onTouchMove(int x, int y) {
		if (isActive2() && !paused){			
			displayController.display(getTarget());						
			repainter.onAttach();
			boolean isnear = GeoMath.isNear(pointerScreen.pressX, pointerScreen.pressY, x, y, 40);
			if (isnear) {
				if (editMode)
					commitEdit();
			} else if (idleTimer.isActive() && !dragged) {
				pendingHeading = NetworkState.trackingLevel;
				setVisible(false);
				followingRoute = true;
				camera.setMode(1);
				compassOverlay.setCircleAndHeading(true, false);
			} else {
				followingRoute = false;
				mapView.sendUp(x, y);
			}
		}
		return true;
	}
	@Override
	public boolean onTouchUp(int x, int y) {
		if (isActive2() && !paused && !idleTimer.isActive()) {
			mapView.sendMove(x, y);
			repainter.isHit(x, y);
			GeoPoint2 trackTarget = null;
			GeoPoint2 mapTarget = null;
			if (currentRoute != null && currentRoute.getPointCount() > 0){
				// snap the marker to the route point nearest to the screen center
				MicroPoint center = mapEngine.getStore().getGeoPoint(getWidth() / 2, getHeight() / 2);
				mapTarget = new GeoPoint2(center.getLatitude(), center.getLongitude(), 0);
				if (mapType != null && mapType.isFull()) {
					TrackPoint first = currentRoute.getFirstPoint();
					TrackPoint last = currentRoute.getLastPoint();
                    if (first.distanceTo(mapTarget) < last.distanceTo(mapTarget)) {

                        trackTarget = first;
                    } else {
                        trackTarget = last;
                    }
                } else {
                    trackTarget = currentRoute.findNearest(mapTarget);
                }
				if (trackTarget != null) {
					TrackPoint target = new TrackPoint();
					target.setLongitude(trackTarget.getLongitude());
					target.setLatitude(trackTarget.getLatitude());
					apply(target, false);
				}
			}
		}
		return true;
	}
	@Override
	public boolean onTouchDownArea(int x1, int y1, int x2, int y2) {
		boolean processed = false;
		if (isActive2() && !paused){
			mapView.sendMultiDown(x1, y1, x2, y2);
			dragged = true;
			processed = true;
		}
		return processed;
	}
	@Override
	public boolean onTouchMoveArea(int x1, int y1, int x2, int y2) {
		boolean processed = false;
		if (isActive2() && !paused){
			mapView.sendMultiUp(x1, y1, x2, y2);
			dragged = true;
			refreshTrail();
			repainter.onAttach();
			processed = true;
		}
		return processed;
	}

	@Override
	public boolean onTouchUpArea(int x1, int y1, int x2, int y2) {
		boolean processed = false;
		if (isActive2() && !paused){
			mapView.sendMultiMove(x1, y1, x2, y2);
			dragged = true;
			processed = true;
		}
		return processed;

	}
	@Override
	public void onValue(float degree) {
		int rotation = AccelerometerSensor.getAngle();
		int deci = (int) degree + 90 * rotation;
		if (deci >= 360){
			deci -= 360;
		} else if (deci < 0){
			deci += 360;
		}
		if (isActive2() && !paused){
			boolean incoming = MapGuiLayer.posButton.hasFlag(0x2);
			boolean outgoing = MapGuiLayer.posButton.hasFlag(0x40);
			if (!incoming && outgoing){
			camera.updateTargetHeading(deci);
			compassOverlay.setCircleAndHeading(true, false);
			}			
		}
	}

	@Override
	public void accept(float upDown, float leftRight, float tiltDir) {

	}
	@Override
	public void drawBackground(GraphicsCanvas g) {
		if (!isActive2()){		
			int mx = getWidth()/2;		
			int my = getHeight()/2;		
			int offs = 16;
			int sY = my + offs;
			
			TextPaint saved = g.getTextPaint();			
			BitmapHolder logo = IconCache.loadIcon("l_logo.png");
			g.drawImageAligned(logo, mx, my, 3);
			sY = my + logo.getHeight() / 2 + offs;
			g.setFont(AppController.italicSmallFont);
			g.setColor(0x64CA);		
			g.drawTextAligned("3D", mx, sY, 17);

			g.setFont(saved);
		}
	}
	@Override
	public boolean isShown() {
		return active;
	}
	@Override
	public String toString() {
		return "#MapVtm";
	}
	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public int getState() {
		return 0;
	}
	@Override
	public void setPosition(int consumed, int id) {
		idleTimer.onTouchDown(consumed, id);
		
	}
	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public MenuProvider getRoute() {
		return controls;
	}
	/**
	 * With tempStart set and tempStop not set, following stops and the camera turns north-up; the
	 * angles reset only when no heading was saved. With tempStart false, tempStop resumes
	 * following: a heading saved by onTouchMove restores tracking with flag 0x40, and otherwise
	 * 0x2 is set when no flag is. When both are true, nothing changes.
	 */
	void onIdleChanged(boolean tempStart, boolean tempStop) {
		if (isActive2() && !paused) {
			if (tempStart && !tempStop) {
				MapGuiLayer.posButton.clearFlag(0x2);
				MapGuiLayer.posButton.clearFlag(0x40);
				NetworkState.setActiveState(false);
				displayController.setEnabled(false);
				displayController.dismiss();
				if (pendingHeading == 0) {
					camera.resetAngles();
					compassOverlay.setTargetAngle(0.0f);
				}
				camera.setMode(1);
				compassOverlay.setCircleAndHeading(true, false);
			}
			if (!tempStart) {
				displayController.setEnabled(tempStop);
				boolean coarse;
				boolean fine;
				if (tempStop) {
					coarse = MapGuiLayer.posButton.hasFlag(2);
					fine = MapGuiLayer.posButton.hasFlag(0x40);
					camera.setMode(4);
					compassOverlay.setCircleAndHeading(true, false);
					
					if (pendingHeading == 1){
						NetworkState.setActiveState(true);
						NetworkState.trackingLevel = pendingHeading;
						pendingHeading = 0;
						MapGuiLayer.posButton.clearFlag(0x2);
						MapGuiLayer.posButton.addFlag(0x40);
						compassOverlay.setCircleAndHeading(true, true);
					} else if (!coarse && !fine) {
						MapGuiLayer.posButton.addFlag(0x2);
						compassOverlay.setCircleAndHeading(true, true);
					} else if (!coarse && fine) {
						NetworkState.setActiveState(true);
						compassOverlay.setCircleAndHeading(true, true);
					}
					LocationProvider.refreshProvider();
					displayController.dismiss();
				} else {
					camera.setMode(1);
					compassOverlay.setCircleAndHeading(true, false);
				}

				dragged = true;
			}
		}
	}
	private IdleTimer createUi() {
		return new SettingsToggle(this);
	}
	@Override
	public int[] toScreen(GeoPoint2 target) {
		int[] screen = null;
		if (camera != null) {
			MicroPoint matrix = new MicroPoint(target.getLatitude(), target.getLongitude());
			GeoPoint point = new GeoPoint();
			camera.geoToScreen(matrix, point);
			if (!Double.isNaN(point.latitude) && !Double.isNaN(point.longitude)){
				screen = new int[] { (int) point.latitude, (int) point.longitude };
			}
		}
		return screen;
	}
	@Override
	public GeoPoint2 fromScreen(int x, int y) {
		MicroPoint point = camera.getGeoPoint(x, y);
		return new GeoPoint2(point.getLatitude(), point.getLongitude(), 0);
	}
	/**
	 * Measures the distance between the geographic points under the top-left and top-right screen
	 * corners and divides it by the width. For example, 960 units across 480 pixels gives 2.0 per
	 * pixel.
	 */
	private float getScale2() {
		MicroPoint p1 = camera.getGeoPoint(0.0f, 0.0f);
		GeoPoint2 right = new GeoPoint2(p1.getLatitude(), p1.getLongitude(), 0);
		p1 = camera.getGeoPoint(getWidth(), 0.0f);
		GeoPoint2 left = new GeoPoint2(p1.getLatitude(), p1.getLongitude(), 0);
		float scale = 0.0f;
		if (right != null && left != null) {
			scale = (float) right.distanceTo(left) / getWidth();
		}
		return scale;
	}
	@Override
	public int getZoom() {
		return 1;
	}
	@Override
	public Object getSource() {
		return this;
	}
	@Override
	public boolean isActive3() {
		return false;
	}
	@Override
	public void onTrackLoaded(PointSink mapType, Track contents) {
		this.mapType = mapType;
		if (mapType != null) {
			updateRoute(contents);
		} else {
			setTrack((Track) null);
		}
		setEditMode(mapType != null);
	}
	@Override
	public PointSink getCurrentItem() {
		return mapType;
	}
	@Override
	public void onFilterToggled(TrackPoint position, boolean out) {
		refreshTrail();
		if (out) {
			setEditMode(false);
		}
	}
	/**
	 * Takes the centre of the viewpoint, using x as latitude and y as longitude, and hands it to
	 * the current sink as a new point. Then it clears the arrow. Any failure, including a missing
	 * sink, is only logged.
	 */
	public void commitEdit() {
		try {
			mapEngine.requestRepaint(true);
            PlanarPoint pixels = mapEngine.getViewpoint().getCoordinates();
            GeoPoint2 coord = new GeoPoint2(pixels.getX(), pixels.getY(), 0);
            getCurrentItem().accept(coord);
            trackLayer.setArrow(null, true, false);
			trackLayer.draw();
		} catch (Exception e) {
			Log2.writeLine("Error editTrack(): "+e);
		}
	}
	/**
	 * Camera mode 2 is set only when edit mode is first switched on. The idle timer is suspended
	 * for as long as editing lasts.
	 */
	public void setEditMode(boolean on) {
		if (on && !editMode) {
			camera.setMode(2);
		}
		idleTimer.onSuspend(on);
		editMode = on;
		compassOverlay.setShowOrigin(on);
		trackLayer.draw();
	}
	@Override
	public void setDirty(boolean dirty) {
		repainter.onAttach();		
	}

	@Override
	public boolean isSaved() {
		return true;
	}
}
