/*
 * Shows a 2D tile map and routes map loading, position fixes, touch and key input and painting to
 * a MapPanel renderer and the panes drawn over it: track pane, tracking helper, POI pane, logo
 * overlay, reticle and text overlays. Maps open through openMap and startLoad, which build a
 * MapSet model, hand it to the renderer, position and zoom it, then rebind tracks and POIs in
 * setMapModel. Position fixes arrive in process, which shares a renderCount counter and the object
 * monitor with clearMap and setTrack, so a map is not unloaded or a track swapped during a render
 * pass. The idle flag is true until a load completes and is set again by clearMap; most input
 * handlers and draw do nothing else while it is set. Touch points are rotated into map space by
 * rotationMatrix whenever the map is rotated, and draw rebuilds that matrix from onStart.
 */
package unnamed;

import java.util.Timer;

import lombok.SneakyThrows;

public abstract class MapLayer2D extends CanvasLayer implements NavigationService, TrackSelectionListener, Surface {
    protected PoiDrawingPane overlayLayer;
    /**
     * Der Tiles Renderer
     */
    protected MapPanel renderer;
    /**
     * Set by the two-finger callbacks and cleared by onTouchDown; onTouchMove stops position
     * following on a one-finger drag only while this is false.
     */
    private boolean gestureActive;
    /**
     * Last value given to setCursorBusy, so the status message in uiHandler slot 1 changes only
     * when the value flips.
     */
    private boolean loading;
    protected TrackPane mapController;
    protected MapDescriptor mapSource;
    /**
     * Whether draw last made the 2D surface visible for rotation or zoom, so it sends
     * setVisible(false) only once on return to an unrotated zoom of 1.
     */
    private boolean wasRotated;
    /**
     * Set by pause; the next draw whose reticle is not ready uses angle 0 once and clears it.
     */
    private boolean pendingRefresh;
    /**
     * Reset to null by startLoad when a map is loaded without keeping the view.
     */
    protected float[] cachedCoords;
    /**
     * True while setTrack swaps the track; process drops fixes while it is set. startLoad and
     * closeMap also clear it.
     */
    private boolean updatePending;
    protected TrackingHelper trackingHelper;
    /**
     * Lets startFling start only one AngleAnimation until the next onTouchDown clears it.
     */
    boolean zoomInProgress;
    protected MapSet currentMapModel;
    /**
     * Map rotation in degrees; two-finger rotation and applyViewState change it, and isRotated,
     * updateRotation and draw read it. 0 and 360 both mean unrotated.
     */
    int onStart;
    /**
     * Set by start and cleared by finish; while set, process does not repaint after handling a
     * fix.
     */
    private boolean suspended;
    /**
     * Lets startScale create only one KineticScroller; onTouchDown calls dispose and clears it.
     */
    boolean scaleInProgress;
    /**
     * Last event type, to avoid reacting twice to the same state.
     */
    private int lastEventType;
    /**
     * Receiver set by onTrackLoaded; a plain tap on the map passes it the geographic point under
     * the finger unless it reports isFull.
     */
    private PointSink mapOwner;
    private Track selectedTrack;
    private MarkerInterface movementListener;
    /**
     * True while the last position fix fell on the current map; events 2 and 3 clear it, and so do
     * loads that do not keep the view.
     */
    protected boolean navigating;
    /**
     * Angle the rotation matrices were last built for; updateRotation rebuilds them only when
     * onStart differs.
     */
    private int lastRotationDegrees;
    /**
     * NetworkState.trackingLevel saved when a drag stops following; updateLayout restores it only
     * if the saved value is 1, and then sets it back to 0.
     */
    private int savedTrackMode;
    /**
     * Stepped once per followed fix in process, down while mapController.reversed and up
     * otherwise, kept within -5..5. draw uses its sign to choose pinnedAngle.
     */
    private int pendingZoom;
    /**
     * Last known map center; panTo, fixes that land on the map, and getTarget (from the renderer
     * while not following) all update it.
     */
    protected GeoPoint2 centerPoint;
    protected GeoPoint2 fixedPoint;
    /**
     * At most one animation at a time: startAnimation does nothing while this is non-null, and
     * cancelAnimation, closeMap and close clear it.
     */
    protected ScheduledToggleTask pendingAnimation;
    /**
     * Set by onTouchUp after a drag longer than 50 px and by updateLayout; the next onTouchMove
     * consumes it when checking for a kinetic scroll.
     */
    private boolean pendingLongPress;

    /**
     * Flag for the idle mode of the map (no map shown)
     */
    boolean idle = true;

    /**
     * Number of running render passes
     */
    private int renderCount = 0;

    MapLayer2D self = this;
    /**
     * Re-entry guard for relayout, whose dismiss and hide calls might call back into it.
     */
    private boolean inRelayout = false;
    private int zoomSteps = 3;

    /**
     * Last touch point on the map
     */
    private int[] lastTouch = new int[2];
    private int[] lastPointer = new int[2];
    /**
     * Written through setInputBlocked, which startLoad uses as a load lock; onKeyUp ignores keys
     * while it is set.
     */
    protected boolean inputBlocked = false;
    /**
     * -1 means no fixed rotation; draw applies any larger value as the surface rotation, and
     * setEnabled resets it.
     */
    float rotationTarget = -1.0F;
    private int lastPanPosition = 0;
    /**
     * -1 means none; passed to NetworkState.snapToSector and set by draw from
     * mapController.heading.
     */
    private int pinnedAngle = -1;
    /**
     * Divisor from raw renderer zoom to logical zoom, used by getTotal, invalidate,
     * waitForCompletion and draw; it is 1 until a MapFile load sets it.
     */
    private int zoomFactor = 1;
    /**
     * Built by updateRotation about the screen center and applied to touch points by
     * rotateCoordsForward; the second matrix is built about the origin and used by
     * rotateCoordsInverse.
     */
    private AffineTransform rotationMatrix = new AffineTransform();
    private AffineTransform inverseRotationMatrix = new AffineTransform();
    /**
     * Records tap and two-finger positions; onTouchMoveArea and onTouchUp read its rotated,
     * angleDelta and movedFar results.
     */
    private GestureTracker gestureTracker = new GestureTracker(this);
    public boolean locked = false;
    private boolean interactive = true;
    public Object label = new Object();
    /**
     * Handed to locationOverlay.runWhenIdle whenever a snapshot or pinch overlay is shown.
     */
    Runnable repaintTask = new FinishAnimationTask(this);
    DisplayController uiHandler;
    /**
     * Single Timer for this layer; startAnimation requires it non-null and close cancels it.
     */
    protected Timer timer;

    /**
     * Display of additional information (logo, message box ...)
     */
    protected Logo locationOverlay;
    /**
     * Reticle drawn by draw; its isReady state also makes draw snap the rotation to 30-degree
     * sectors.
     */
    protected ReticlePane touchHandler;
    /**
     * Its isActive state is the follow-position mode used throughout: isValid reports it and
     * setEnabled and setVisible switch it.
     */
    protected IdleTimer viewport;
    protected MapRectangle overlays;

    /**
     * attachHandler runs before any size is read. Unless AppController.fullDisplay is set, a
     * positive MapCanvas.width or height overrides the view size (height 800 wins over getHeight),
     * and that size goes to MapCanvas.setBounds and the symbol zoom before the overlays are built.
     */
    public MapLayer2D(DisplayController loaderHandler) {
        attachHandler();
        uiHandler = loaderHandler;
        timer = new Timer();

        int height = getHeight();
        int width = getWidth();
        if (!AppController.fullDisplay) {
            height = MapCanvas.height > 0 ? MapCanvas.height : height;
            width = MapCanvas.width > 0 ? MapCanvas.width : width;
        }
        MapCanvas.setBounds(width, height, null);
        MapSymbols.setZoom(DeviceInfo2.getInstance().screenScale(width, height));

        locationOverlay = new LogoLoader(this, "l_logo.png", null, width, height);
        touchHandler = new ReticlePane(this);
        viewport = createViewport();
        overlays = new DisplayTextAdapter(this, this);

        // Turn off magnetic sensor as the default
        NetworkState.setActiveState(false);
    }

    public void onKeyDown() {
        dismiss();
    }

    /**
     * Both paths keep the current track (removeCurrent false); the tracking reference is kept only
     * when a point sink was given.
     */
    @Override
    public void onTrackLoaded(PointSink rve, Track track) {
        mapOwner = rve;
        if (rve != null) {
            setTrack(track, false, true);
        } else {
            setTrack(track, false, false);
        }
    }

    @Override
    public PointSink getCurrentItem() {
        return mapOwner;
    }

    /**
     * Marks the next draw to reset the rotation to 0, then repaints.
     */
    @Override
    public void pause() {
        pendingRefresh = true;
        dismiss();
    }

    /**
     * When the filter is switched on the track pane session is cleared; when it is switched off a
     * given filter is sized to the renderer grid. In both cases the track pane location is updated
     * and the view repainted.
     */
    @Override
    public void onFilterToggled(TrackPoint filter, boolean on) {
        if (on) {
            mapController.clearSession();
        } else if (filter != null) {
            filter.setGrid(renderer.getWidth(), renderer.getHeight());
        }
        if (mapController != null) {
            mapController.updateLocation();
        }
        onKeyDown();
    }

    public void setMovementListener(MarkerInterface src) {
        movementListener = src;
    }

    /**
     * Open means a model is loaded and the layer is not idle; isActive is its negation and stop
     * uses it.
     */
    @Override
    public boolean isOpen() {
        return currentMapModel != null && !idle;
    }

    @Override
    public boolean isActive() {
        return !isOpen();
    }

    @Override
    public MapDescriptor[] getItems() {
        // Always a one-element array, whose only element is null when no map source is set.
        return new MapDescriptor[]{mapSource};
    }

    @Override
    public void clearCache() {
        dismiss();
    }

    @Override
    public void flush2() {
    }

    /**
     * process treats a non-null result as the fix lying on the current map; idle or a null point
     * gives null.
     */
    private int[] computeTileCoords(GeoPoint2 c) {
        return !idle && c != null ? currentMapModel.pointToPixel(c) : null;
    }

    /**
     * Tries a pixel move first and falls back to the geographic panTo when moveToCoords returns
     * false, which it also does after an exception.
     */
    public void moveToCoords(int[] coords, GeoPoint2 pos) {
        if (!moveToCoords(coords)) {
            panTo(pos);
        }
    }

    /**
     * The viewport is told first so the follow state is settled before the move; POIs are
     * re-anchored only when a view state is given.
     */
    @Override
    public void attach(ViewState col, GeoPoint2 p) {
        viewport.onFocusLost(col);
        moveToPoint(p);
        if (col != null && overlayLayer != null) {
            overlayLayer.applyAnchor();
        }
    }

    protected void moveToPoint(GeoPoint2 pos) {
        panTo(pos);
    }

    /**
     * Centers the current map.
     *
     * @param center The map center.
     */
    public int[] panTo(GeoPoint2 center) {
        // centerPoint is stored even without a renderer, so a later load can center on it; the
        // result is null when there is no renderer or computeOffsets throws.
        try {
            centerPoint = center;
            if (renderer != null) {
                return renderer.computeOffsets(center);
            }
        } catch (Exception e) {
            Log2.logException(AppStrings.ErrorSetLocationFailedMessage, e);
        }
        return null;
    }

    public boolean moveToCoords(int[] coords) {
        boolean result = false;
        // Any exception, including a NullPointerException while no renderer exists, is logged and
        // gives false.
        try {
            result = renderer.moveTo(coords[0], coords[1], false);
        } catch (Exception e) {
            Log2.logException(AppStrings.ErrorSetLocationFailedMessage, e);
        }
        return result;
    }

    @Override
    public GeoPoint2 getTarget() {
        // While not following, a valid point from the renderer overlay becomes the center; while
        // following, the center set by position fixes is returned unchanged.
        if (renderer != null) {
            GeoPoint2 p = renderer.getOverlay();
            if (!viewport.isActive() && p != null && p.isValid()) {
                centerPoint = p;
            }
        }
        return centerPoint;
    }

    @Override
    public void setMuted(boolean flag) {
        // Only at raw renderer zoom 1: overlays are flagged with a fixed code, a delete dialog is
        // shown with a ResultCallback, and the view repaints.
        if (getCount2() == 1) {
            overlays.setActive(flag, -1862303744);
            uiHandler.showDialog(flag, AppStrings.DeleteLabel, new ResultCallback(this));
            dismiss();
        }
    }

    @Override
    public void setPaused(boolean flag) {
        // Like setMuted but with no zoom check, code 0 and a save dialog.
        overlays.setActive(flag, 0);
        uiHandler.showDialog(flag, AppStrings.SaveActionLabel, new ResultHandler(this));
        dismiss();
    }

    public GeoPoint2[] getBounds2() {
        return new GeoPoint2[]{overlays.getStartPoint(), overlays.getEndPoint()};
    }

    @Override
    public float getScale() {
        return computeZoomRatio();
    }

    @Override
    public boolean isEmpty2() {
        return navigating;
    }

    /**
     * Shows the outside-map message in uiHandler slot 1 when the state becomes busy and clears the
     * slot when it ends; repeated calls with the same value do nothing.
     */
    public void setCursorBusy(boolean b, GeoPoint2 pos) {
        if (loading != b) {
            if (b) {
                uiHandler.setNamedInt(AppStrings.GpsOutsideMapMessage, 1);
            } else {
                uiHandler.setNamedInt(null, 1);
            }
            loading = b;
        }
    }

    @Override
    public void process(LocationProvider point, Marker3 info) {
        // A null provider is ignored entirely.
        if (point != null) {
            point.getState();
            int event = point.getStatus();
            GeoPoint2 center;
            if (info != null) {
                center = info.getPosition();
            } else {
                center = null;
            }
            int[] coords = computeTileCoords(center);
            // True when the fix maps to a pixel of the current map; this decides both the
            // centerPoint update and, in cases 1 and 4, the navigating field.
            boolean navigating = coords != null;
            if (navigating) {
                centerPoint = center;
            }
            // Idle with no track swap pending only clears the busy message; every other case
            // enters the guarded block, which returns unless the layer is open and no swap is
            // pending.
            if (!updatePending && idle) {
                setCursorBusy(false, null);
            } else {
                // Limit processing to 1 thread
                synchronized (this) {
                    // Only one pass at a time: a concurrent call returns at once and its fix is
                    // dropped instead of queued. clearMap and setTrack wait for the counter to
                    // reach zero.
                    if (renderCount > 0 || renderer == null || idle || updatePending) {
                        return;
                    }
                    renderCount++;
                }
                try {
                    viewport.handleEvent(event, navigating, info);
                    // Cases 1 and 4 carry a position; 2 and 3 lose it, and 3 also resets the
                    // sensor mode and refreshes the renderer.
                    switch (event) {
                        case 1:
                        case 4:
                            if (center != null) {
                                this.navigating = navigating;
                                boolean tracking = uiHandler.isActive4();
                                if (tracking) {
                                    mapController.setSpeedError((int) info.getAccuracy());
                                }
                                if (!this.navigating) {
                                    setCursorBusy(true, center);
                                } else {
                                    setCursorBusy(false, center);
                                }
                                // When the fix status matches this value the NetworkPositionLabel
                                // message is shown while following.
                                boolean networkFix = info.getStatus() == 131072;
                                if (this.navigating && tracking) {
                                    String[] names = uiHandler.getNames(1);
                                    if (networkFix) {
                                        // This break leaves the switch, so a repeated network fix
                                        // after event 1 skips the label and the map move;
                                        // lastEventType is still recorded below.
                                        if (lastEventType == 1) {
                                            break;
                                        }
                                        uiHandler.setNamedInt(AppStrings.NetworkPositionLabel, 1);
                                    } else if (names != null && names[0] == AppStrings.NetworkPositionLabel) {
                                        uiHandler.setNamedInt(null, 1);
                                    }
                                }
                                // A fix off the map resets the sensor mode and redraws unrotated.
                                if (!this.navigating) {
                                    NetworkState.setSensorMode(0);
                                    renderer.refresh();
                                }
                                // The map follows the fix only in follow mode and only when it
                                // lies on the map; POIs are re-anchored to the new position.
                                if (coords != null && viewport.isActive()) {
                                    moveToCoords(coords, center);
                                    if (overlayLayer != null) {
                                        overlayLayer.applyAnchor();
                                    }
                                    if (mapController != null) {
                                        if (mapController.reversed) {
                                            if (pendingZoom >= -4) {
                                                pendingZoom--;
                                            }
                                        } else if (pendingZoom <= 4) {
                                            pendingZoom++;
                                        }
                                    }
                                    // Ensures the position button carries flag 2 or 64; if it
                                    // carries neither, flag 2 is added.
                                    boolean hasTouch = MapGuiLayer.posButton.hasFlag(2);
                                    boolean hasVector = MapGuiLayer.posButton.hasFlag(64);
                                    if (!hasTouch && !hasVector) {
                                        MapGuiLayer.posButton.addFlag(2);
                                    }
                                }
                            }
                            break;
                        case 2:
                            setCursorBusy(false, null);
                            this.navigating = false;
                            mapController.setSpeedError(-1);
                            break;
                        case 3:
                            setCursorBusy(false, null);
                            this.navigating = false;
                            mapController.setSpeedError(-1);
                            NetworkState.setSensorMode(0);
                            renderer.refresh();
                            break;
                        default:
                            break;
                    }
                    // Recorded for every event that passed the guard, including ones that ended in
                    // the early break.
                    lastEventType = event;
                    if (!suspended) {
                        dismiss();
                    }
                } catch (RuntimeException e) {
                    throw e;
                } finally {
                    // Decrement and notify wake a clearMap or setTrack waiting on this monitor for
                    // render passes to finish.
                    synchronized (this) {
                        renderCount--;
                        notify();
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * The point is kept as fixedPoint; a null point pans the renderer to grid 0,0.
     */
    @Override
    public void apply(TrackPoint point, boolean immediate) {
        this.fixedPoint = point;
        if (point == null) {
            setViewport(0, 0, immediate);
        } else {
            setViewport(point.gridX, point.gridY, immediate);
        }
    }

    public void setViewport(int x, int y, boolean d) {
        if (renderer != null) {
            renderer.onPan(x, y, d);
        }
    }

    @Override
    public boolean isValid() {
        return viewport != null ? viewport.isActive() : false;
    }

    @Override
    public void setTrack(Track track) {
        setTrack(track, false, false);
    }

    /**
     * onKeyUp sends key action 8 to the track pane instead of the POI pane while this is true.
     */
    @Override
    public boolean isLocked() {
        return mapController != null && mapController.isNavigating();
    }

    /**
     * Current scale index of a MapFile source; 0 for any other source.
     */
    @Override
    public int getIndex() {
        return mapSource instanceof MapFile ? ((MapFile) mapSource).getCurrentIndex() : 0;
    }

    @Override
    public MapSet getMapModel() {
        return currentMapModel;
    }

    @Override
    public MapDescriptor getBounds() {
        return mapSource;
    }

    @Override
    public MapDescriptor getSelectedMap() {
        return getBounds();
    }

    protected void startDefaultAnimation(int type, int duration) {
        // Default tick interval of 25 for key-driven animations.
        startAnimation(type, duration, 25);
    }

    protected void startAnimation(int keyCode, int duration, int interval) {
        // Does nothing while an animation is pending or there is no timer; cancelAnimation later
        // cancels the task built here.
        if (pendingAnimation == null && timer != null) {
            pendingAnimation = new ScheduledToggleTask(this, keyCode, duration, interval);
        }
    }

    /**
     * Cancels a running animation.
     *
     * @return true, if the cancelled animation was repeating
     */
    protected boolean cancelAnimation() {
        boolean wasRunning;
        // Also clears renderer.busy and repaints, so a renderer must exist whenever an animation
        // is pending.
        if (pendingAnimation != null && timer != null) {
            wasRunning = pendingAnimation.repeating;
            pendingAnimation.cancel(); // remove the task from the timer
            renderer.busy = false;
            pendingAnimation = null;
            dismiss();
        } else {
            wasRunning = false;
        }
        return wasRunning;
    }

    /**
     * Synchronized test-and-set: startLoad receives the previous value. A first load gets false
     * and proceeds; a load started meanwhile gets true and returns false at once.
     */
    protected synchronized boolean setInputBlocked(boolean block) {
        boolean result = inputBlocked;
        inputBlocked = block;
        return result;
    }

    /**
     * Scale table of the current model, or null unless the source is a MapFile and a model is
     * loaded.
     */
    public float[] getCoords() {
        return mapSource instanceof MapFile && currentMapModel != null
                ? ((MapFile) mapSource).getScalesFor(currentMapModel) : null;
    }

    @Override
    public boolean requestItem(MapDescriptor source, SelectionState focus) throws InterruptedException {
        // Opens without keeping the current view.
        return openMap(source, focus, false);
    }

    @SneakyThrows
    public boolean openMap(MapDescriptor source, SelectionState focus, boolean keepView) throws InterruptedException {
        int zoom = focus != null ? applyViewState(focus, source) : 1;
        GeoPoint2 center = null;
        if (focus != null) {
            center = focus.tile;
        }
        StringBuffer buffer = new StringBuffer();
        // validate writes its error text into the buffer, and a nonzero result aborts before
        // startLoad.
        if (source.validate(buffer) != 0) {
            throw new Exception(buffer.toString());
        }
        return startLoad(keepView, source, center, zoom);
    }

    /**
     * Factory called only by startLoad, and only on the first load; later loads reuse the renderer
     * through setMap.
     */
    protected MapPanel createRenderer(MapSet map) {
        return new ScaledMapPanel(this, map, locationOverlay);
    }

    /**
     * Shows the given map.
     *
     * @param keepView Flag indicating that the new map belongs to the current view
     * @param source   The map to be used for display
     * @return true, if a new map model was set
     */
    boolean startLoad(boolean keepView, MapDescriptor source, GeoPoint2 center, int zoom) throws InterruptedException {
        boolean loaded;
        if (setInputBlocked(true)) {
            loaded = false;
        } else {
            locationOverlay.setLabels((String) null, (String) null);
            // Same file name as the current source: the navigating flag is restored after the old
            // map is cleared.
            boolean sameMap = false;
            boolean wasNavigating = this.navigating;
            MapDescriptor newSource = this.mapSource;
            MapSet model;
            // A MapSet is used directly as the model and the map source is left as it is.
            if (source instanceof MapSet) {
                model = (MapSet) source;
                if (this.mapSource != null) {
                    this.mapSource.getLevelCount();
                }
            } else if (source instanceof MapFile) {
                int levels = source.getBigScale();
                // Each zoom step of the renderer is zoomFactor raw units: the map's prescaling
                // (x1, x2, x4 from 0, 1, 2), so with x4 a getCount2() of 8 means logical zoom 2.
                zoomFactor = levels > 0 ? levels * 2 : 1;
                if (this.mapSource != null && source.getName().equals(this.mapSource.getName())) {
                    sameMap = true;
                }
                // A different descriptor replaces the source; the model is always built from
                // newSource, which still holds the current source when the descriptors are equal.
                if (!source.equals(this.mapSource)) {
                    newSource = (MapFile) source;
                }
                model = newSource.createSubtype();
            } else {
                model = null;
            }
            // Logical zoom for the overlay, computed with the zoomFactor just set for this source.
            locationOverlay.scale = getCount2() / zoomFactor;
            if (center instanceof TrackPoint) {
                // A TrackPoint center gets its grid position computed in the new model before use.
                TrackFiles.readPointXY((TrackPoint) center, model);
            }
            // A model equal to the current one only recenters and releases the block (else branch
            // below).
            if (!model.equals(currentMapModel)) {
                BitmapHolder snapshot;
                // A fresh view drops the cached coordinates, navigating state and viewport state,
                // and shows no snapshot.
                if (!keepView) {
                    cachedCoords = null;
                    this.navigating = false;
                    viewport.reset();
                    snapshot = null;
                } else if (locationOverlay.overlay != null) {
                    // A snapshot of the old tiles is shown only when the scale changes by more
                    // than 30 percent either way: a ratio of 2.0 qualifies, 1.2 does not. It is
                    // drawn at the current angle, snapped to 30-degree sectors when following a
                    // rotated map.
                    float ratio = (float) currentMapModel.scaleRatio(model);
                    if ((ratio > 1.3F || ratio < 0.7F) && !locationOverlay.isReady() && !locationOverlay.visible) {
                        MapPanel rend = this.renderer;
                        snapshot = rend.drawTiles(1,
                                viewport.isActive() && isRotated() ? NetworkState.snapToSector(30, onStart, pinnedAngle) : onStart,
                                false, locationOverlay.overlay.dialImage, false);
                        // The snapshot is shown scaled by the ratio while new tiles are pending;
                        // without one the overlay is suppressed and hidden.
                        if (snapshot != null) {
                            rend.tilesPending = true;
                            locationOverlay.visible = true;
                            locationOverlay.runWhenIdle(repaintTask);
                            locationOverlay.attachAt(snapshot, 1.0F, ratio);
                            locationOverlay.setActive(true);
                        } else {
                            locationOverlay.setSuppressed(true);
                            locationOverlay.setVisible(false);
                            dismiss();
                        }
                    } else {
                        snapshot = null;
                    }
                } else {
                    snapshot = null;
                }
                // An open map is unloaded first, and following stops unless the track pane
                // destination lies in the new model.
                if (!idle) {
                    if (mapController != null) {
                        TrackPoint destination = mapController.getDestination();
                        if (destination != null && model.containsPoint(destination)) {
                            clearMap(keepView, false);
                        } else {
                            clearMap(keepView, true);
                        }
                    } else {
                        clearMap(keepView, true);
                    }
                }
                // clearMap nulls currentMapModel, so the new model is assigned after it.
                currentMapModel = model;
                if (newSource != null) {
                    this.mapSource = newSource;
                }
                if (sameMap) {
                    this.navigating = wasNavigating;
                }
                // The overlay labels show the font name and, for a MapFile, its current file name.
                TextLayout upm = model.getMapData();
                MapFile file;
                if (this.mapSource instanceof MapFile) {
                    file = (MapFile) this.mapSource;
                    locationOverlay.setLabels("map.svg", upm.fontName + " " + file.getCurrentFileName());
                } else {
                    locationOverlay.setLabels("map.svg", upm.fontName);
                    file = null;
                }
                if (snapshot == null) {
                    locationOverlay.setActive(true);
                    dismiss();
                }
                MapPanel rend = this.renderer;
                // The first load creates the renderer, then the panes that depend on it.
                // setAutoTrackMode must follow the TrackingHelper creation because it calls it.
                // Later loads pass the sensor mode only while following, otherwise 0.
                if (rend == null) {
                    rend = createRenderer(model);
                    this.renderer = rend;
                    mapController = new MapTrackPane(this, this, rend, MapSymbols.trackColors);
                    trackingHelper = new TrackingHelper(this, rend, MapSymbols.spurColor);
                    setAutoTrackMode();
                    this.overlayLayer = new PoiDrawingPane(this);
                } else if (isValid()) {
                    this.renderer.setMap(model, NetworkState.getSensorMode(), center);
                } else {
                    this.renderer.setMap(model, 0, center);
                }
                if (source instanceof MapFile) {
                    this.renderer.onMapFile((MapFile) source);
                }
                if (!keepView) {
                    this.renderer.setActive(true);
                    uiHandler.setEnabled(true);
                }
                // Initial position: the requested center if it lies in the model and its pixel is
                // inside the model; else the previous centerPoint under the same test; else the
                // model center. The requested zoom is applied only on this path.
                if (!rend.hasTiles()) {
                    int[] mapCenter = model.getCenterPixel();
                    if (center != null && model.containsPoint(center)) {
                        int[] pixel = model.toPixel(center);
                        if (model.containsPixel(pixel[0], pixel[1])) {
                            // The move is animated only when the view is kept and an overlay is
                            // present.
                            boolean animate = locationOverlay.hasOverlay() && keepView;
                            moveRenderer(rend, pixel[0], pixel[1], animate, center);
                            this.centerPoint = center;
                        } else {
                            moveRenderer(rend, mapCenter[0], mapCenter[1], false, null);
                        }
                    } else if (this.centerPoint != null && model.containsPoint(this.centerPoint)) {
                        int[] pixel = model.toPixel(this.centerPoint);
                        if (model.containsPixel(pixel[0], pixel[1])) {
                            moveRenderer(rend, pixel[0], pixel[1], false, this.centerPoint);
                        } else {
                            moveRenderer(rend, mapCenter[0], mapCenter[1], false, null);
                        }
                    } else {
                        moveRenderer(rend, mapCenter[0], mapCenter[1], false, null);
                    }
                    locationOverlay.setVisible(false);
                    locationOverlay.setActive(false);
                    // idle is cleared only after the renderer has been positioned, so input and
                    // drawing resume on a placed map.
                    idle = false;
                    zoomBy(zoom);
                } else {
                    locationOverlay.setVisible(false);
                    locationOverlay.setActive(false);
                    moveRenderer(rend, 0, 0, false, null);
                    idle = false;
                }
                // Rebinds tracks and POIs to the model, then releases the pending and input-block
                // flags so later loads and key input can proceed.
                setMapModel(currentMapModel);
                rend.tilesPending = false;
                dismiss();
                updatePending = false;
                setInputBlocked(false);
                // Only a fresh view starts overlay tile loading.
                if (!keepView) {
                    locationOverlay.loadTiles();
                    getCoords();
                }
                if (file != null) {
                    // uiHandler is told about the new entry only for MapFile sources.
                    uiHandler.setEntry(this, keepView);
                }
                renderer.flushNextMap();
                loaded = true;
            } else {
                // Same model: the map is recentered only when the requested point lies in it, and
                // the overlay is hidden either way.
                if (center != null && model.containsPoint(center)) {
                    if (this.overlayLayer != null) {
                        this.overlayLayer.applyAnchor();
                    }
                    this.renderer.computeOffsets(center);
                }
                locationOverlay.setActive(false);
                locationOverlay.setVisible(false);
                setInputBlocked(false);
                renderer.flushNextMap();
                loaded = false;
            }
        }
        return loaded;
    }

    /**
     * Re-setting the current track binds it to the new model while setFollowing is off, then
     * restores the previous follow state. A first waypoint inside the model named as the
     * destination label centers the view on it at once.
     */
    private void setMapModel(MapSet model) {
        this.currentMapModel = model;
        if (mapController != null && mapController.getTrack() != null) {
            boolean wasReady = mapController.isReady();
            mapController.setFollowing(false);
            setTrack(mapController.getTrack(), true, false);
            mapController.setFollowing(wasReady);
        }
        if (trackingHelper != null) {
            trackingHelper.setMap(model);
        }
        if (overlayLayer != null) {
            overlayLayer.setMapModel(model);
        }
        if (mapController != null && mapController.track != null) {
            TrackPoint dest = mapController.track.getWaypoint(0);
            if (dest != null && model.containsPoint(dest) && dest.getName().equalsIgnoreCase(AppStrings.DestinationPointLabel)) {
                apply(dest, true);
            }
        }
        if (overlayLayer != null) {
            overlayLayer.applyAnchor();
        }
    }

    public void closeMap() {
        // Full close that also stops following the current track.
        closeMap(true);
    }

    /**
     * Closes the map and clears the screen.
     */
    public void closeMap(boolean deactivate) {
        // keepSource false, so the source is dropped and the archive caches close.
        clearMap(false, deactivate);
        if (pendingAnimation != null) {
            // Only the pending task is cancelled; the Timer stays usable for later animations.
            pendingAnimation.cancel(); // remove the task from the timer
            pendingAnimation = null;
        }
        updatePending = false;
    }

    /**
     * Unloads the map. Waits for running render passes first.
     *
     * @param keepSource Keep reference to current map.
     * @param deactivate Stop following the current track.
     */
    public synchronized void clearMap(boolean keepSource, boolean deactivate) {
        // idle is set before waiting so process refuses new passes; wait releases the monitor so a
        // running pass can reach its finally block. After 40 waits of 100 ms (about 4 s) the
        // counter is forced to 0 and an error logged.
        idle = true;
        // wait for running render passes
        int tries = 40;
        while (renderCount > 0 && tries-- > 0) {
            try {
                wait(100L);
            } catch (InterruptedException e) {
            }
        }
        if (tries <= 0) {
            renderCount = 0;
            Log2.logLine("MapCanvas sync. Error!");
        }
        if (renderer != null) {
            renderer.reset();
        }
        currentMapModel = null;
        // The viewport is told whether the source is being dropped as well.
        viewport.onSuspend(!keepSource);
        // A full unload leaves a blank overlay screen, deactivates the renderer, optionally stops
        // following, and clears the source.
        if (!keepSource) {
            navigating = false;
            locationOverlay.setLabels((String) null, (String) null);
            locationOverlay.setSuppressed(true);
            locationOverlay.setActive(true);
            if (renderer != null) {
                renderer.setActive(false);
            }
            if (deactivate && mapController != null) {
                mapController.setFollowing(false);
            }
            mapSource = null;
            // closes all caches
            ArchiveCache.closeAll();
        }
    }

    final void relayout() {
        if (!inRelayout) {
            inRelayout = true;
            dismiss();
            hide();
            inRelayout = false;
        }
    }

    private void setAutoTrackMode() {
        // Property 0 disables auto tracking. 1 disables it only when a track is loaded and the
        // helper holds no non-simple item; for example, a loaded track with a null helper item
        // stays off. Any other value, or a failed read, enables it.
        boolean enabled = false;
        try {
            switch (PropertyStore.getInstance().getInt("auto track mode")) {
                case 0:
                    break;
                case 1: {
                    boolean havePoi = trackingHelper != null && trackingHelper.getCurrent() != null && !trackingHelper.getCurrent().isSimple();
                    boolean haveTrack = mapController != null && mapController.getTrack() != null;
                    if (!havePoi && haveTrack) {
                        break;
                    }
                    enabled = true;
                    break;
                }
                default:
                    enabled = true;
                    break;
            }
        } catch (Exception e) {
            enabled = true;
        }
        trackingHelper.setAutoTrack(enabled);
    }

    protected void setTrack(Track track, boolean removeCurrent, boolean keepReference) {
        if (renderer != null) {
            // While idle, only a null track has an effect: it clears the track pane and stops
            // following.
            if (idle) {
                if (track == null && mapController != null) {
                    mapController.onTrackChanged((Track) null);
                    mapController.setFollowing(false);
                }
            } else {
                // Makes process drop fixes during the swap; the same bounded wait as clearMap then
                // lets a running pass finish.
                updatePending = true;

                // wait for running render passes
                synchronized (this) {
                    int tries = 40;
                    while (renderCount > 0 && tries-- > 0) {
                        try {
                            wait(100L);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (tries <= 0) {
                        renderCount = 0;
                        Log2.logLine("MapCanvas sync. Error!");
                    }
                }

                // The track is simplified and bound to the model before the pane sees it.
                if (currentMapModel != null && track != null) {
                    track.setSimplify(true);
                    track.setOwner(currentMapModel);
                }

                // When the pane rejects the change, following stops (unless the current track is
                // being replaced) and, outside follow mode, the sensor mode resets. When it
                // accepts a track with points whose first or last point lies on the map, a
                // DeferredUpdate is posted to the Dispatcher.
                if (!mapController.onTrackChanged(track)) {
                    if (!removeCurrent && (mapController.isNavigating() || mapController.isTracking())) {
                        mapController.setFollowing(false);
                        if (!viewport.isActive()) {
                            NetworkState.setSensorMode(0);
                        }
                    }
                    mapController.setTracking(keepReference);
                } else if (currentMapModel != null && track != null
                        && track.getPointCount() > 0
                        && (currentMapModel.containsPoint(track.getFirstPoint()) || currentMapModel.containsPoint(track.getLastPoint()))) {
                    Dispatcher.post(new DeferredUpdate(this, removeCurrent, track, keepReference));
                }

                // A simple track resets the POI selection to index 0.
                if (track != null && track.isSimple() && overlayLayer != null) {
                    overlayLayer.selectedIndex = 0;
                }
                // Unless replacing the current track, the session cache is flushed and the POI
                // pane is activated.
                if (!removeCurrent) {
                    SessionManager.getSession().getCache().flush();
                    setTracking(true);
                }
                updatePending = false;
                setAutoTrackMode();
            }
        }
    }

    @Override
    public void onLayout() {
        // The overlay always tracks the new size. An open map resizes its renderer; if the
        // renderer rejects the size with IllegalArgumentException, the map closes, a message is
        // shown and the exception is rethrown. While idle, only MapCanvas bounds change.
        super.onLayout();
        int width = getWidth();
        int height = getHeight();
        locationOverlay.moveTo(width, height);
        if (renderer != null && !idle) {
            try {
                renderer.setSize(width, height);
            } catch (IllegalArgumentException e) {
                closeMap();
                Dialogs.showMapMessage(AppStrings.DisplayLabel,
                        AppStrings.CurrentMapDisplayUnsupportedMessage);
                throw e;
            }
        } else {
            MapCanvas.setBounds(width, height, null);
        }
        dismiss();
    }

    /**
     * Animates the rotation from the start angle by the angleDiff to the target; zoomInProgress
     * blocks further flings until the next onTouchDown.
     */
    public void startFling(float from, float to, int direction) {
        if (!zoomInProgress) {
            zoomInProgress = true;
            long currentTime = AnimationLoop.currentTimeMillis();
            float next = NetworkState.angleDiff((int) from, (int) to);
            setTag(new AngleAnimation(this, 0, 0, 0, 0, 30, 600, 2, true, currentTime, direction, from, next));
        }
    }

    /**
     * The axis is the one with the larger squared delta, e.g. dx 30 and dy -10 is horizontal.
     * Speed is 0.3 of the axis speed over the zoom, capped at 2 over the zoom: speed 10 gives 3,
     * so the cap 2/zoom applies. minSize is half the display maximum above 600, so 1280 gives 640
     * and 480 stays 480.
     */
    public void startScale(float deltaX, float deltaY, float speedX, float speedY) {
        if (!scaleInProgress) {
            scaleInProgress = true;
            boolean horizontal;
            if (deltaX * deltaX > deltaY * deltaY) {
                horizontal = true;
            } else {
                horizontal = false;
            }
            float speed = (horizontal ? speedX : speedY) * 0.3F > 2.0F
                    ? 2.0F / renderer.getZoom()
                    : 0.3F * (!horizontal ? speedY : speedX) / renderer.getZoom();
            int pageWidth = renderer.getWidth();
            int pageHeight = renderer.getHeight();
            int minSize = AppController.instance.getDisplayMax() > 600
                    ? AppController.instance.getDisplayMax() / 2 : AppController.instance.getDisplayMax();
            MapSet map = currentMapModel;
            setTag(new KineticScroller(this, 0, 0, 0, 0, 20, 600, 2, true, speed, minSize, map,
                    horizontal, deltaY, deltaX, pageWidth, pageHeight));
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode) {
        boolean handled;
        // Key-repeat animation of 750 at the default interval, only while a map is open and the
        // track pane is neither navigating nor tracking.
        if (!idle && !mapController.isNavigating() && !mapController.isTracking()) {
            startDefaultAnimation(keyCode, 750);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setPosition(int x, int y) {
        viewport.onTouchDown(x, y);
    }

    @Override
    public boolean onTouchDown(int x, int y) {
        boolean handled = false;
        if (!idle) {
            // The raw point goes to the gesture tracker; hit tests below use the rotated map
            // point.
            gestureTracker.onTap(x, y);
            float[] xy = rotateCoordsForward(new float[]{x, y});
            x = (int) xy[0];
            y = (int) xy[1];
            // A running kinetic scroll calls dispose before the gesture flags are reset so the
            // next fling or scale can start.
            if (scaleInProgress) {
                dispose();
            }
            gestureActive = false;
            scaleInProgress = false;
            zoomInProgress = false;
            if (overlays.isReady()) {
                overlays.isVisibleAt(x, y);
            }
            boolean showPoi = overlayLayer != null ? overlayLayer.isVisibleAt(x, y) : false;
            // Returns true only on the renderer; the track pane pointer moves only when no POI is
            // under the finger and the pane is ready and navigating.
            if (renderer.isVisibleAt(x, y)) {
                if (!showPoi && mapController.isReady() && mapController.isNavigating()) {
                    mapController.setPointer(x, y);
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean onTrackball(int x, int y) {
        boolean handled = true;
        float[] xy = rotateCoordsForward(new float[]{x, y});
        x = (int) xy[0];
        y = (int) xy[1];
        // Consumed only when the POI pane commits a pending POI at the rotated point.
        if (overlayLayer != null && overlayLayer.commitPendingPoi(x, y)) {
            dismiss();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onTouchMove(int x, int y) {
        float angleY = 0.0F;
        boolean consumed = true;
        if (idle) {
            consumed = false;
        } else {
            gestureTracker.onTap(x, y);
            float[] xy = rotateCoordsForward(new float[]{x, y});
            int mapX = (int) xy[0];
            int mapY = (int) xy[1];

            // Every drag flushes the renderer, shows the current target, and cancels any running
            // animation; the result says whether that animation was repeating.
            renderer.flushNextMap();
            uiHandler.display(getTarget());

            boolean cancel = cancelAnimation();

            // Priority: a text overlay hit repaints; else a navigating track pane edits at the
            // point; else a POI under the finger repaints; else the pan and tap logic below runs.
            if (overlays.isReady() && overlays.isHit(mapX, mapY)) {
                dismiss();
            } else if (mapController.isReady() && mapController.isNavigating()) {
                mapController.onTouch(mapX, mapY);
                if (overlayLayer != null) {
                    overlayLayer.applyAnchor();
                }
                dismiss();
            } else if (overlayLayer != null && overlayLayer.contains(mapX, mapY)) {
                dismiss();
            } else {
                float angleX;
                boolean sliding;
                boolean moving;
                // A drag outside follow mode that ends a repeating animation or follows a long
                // drag counts as moving. It becomes a kinetic scroll only when no animation was
                // cancelled, sensor mode is 0, and the scale in X or Y exceeds 0.1.
                if (!viewport.isActive() && (cancel || pendingLongPress)) {
                    pendingLongPress = false;
                    if (!cancel && renderer != null && NetworkState.getSensorMode() == 0) {
                        angleX = Math.abs(getScaleX());
                        angleY = Math.abs(getScaleY());
                        sliding = angleX > 0.1F || angleY > 0.1F;
                    } else {
                        angleX = 0.0F;
                        sliding = false;
                    }
                    moving = true;
                } else {
                    angleX = 0.0F;
                    moving = false;
                    sliding = false;
                }
                if (sliding) {
                    startScale(x - stage.pressX, y - stage.pressY, angleX, angleY);
                } else if (overlayLayer != null) {
                    overlayLayer.applyAnchor();
                }
                if (!moving) {
                    // A release within 40 px of the press is a tap; its point is turned to display
                    // orientation. Mode 3 mirrors both axes, so with width 480 a mapX of 100 gives
                    // 380; modes 5 and 6 swap the axes.
                    if (GeoMath.isNear(stage.pressX, stage.pressY, mapX, mapY, 40)) {
                        int axisX;
                        int axisY;
                        // map the tap to the display orientation
                        switch (NetworkState.getSensorMode()) {
                            case 3:
                                axisX = MapCanvas.width - mapX;
                                axisY = MapCanvas.height - mapY;
                                break;
                            case 5:
                                axisX = MapCanvas.height - mapY;
                                axisY = mapX;
                                break;
                            case 6:
                                axisX = mapY;
                                axisY = MapCanvas.width - mapX;
                                break;
                            default:
                                axisX = mapX;
                                axisY = mapY;
                                break;
                        }
                        // A tap the POI pane does not claim, outside follow mode and with a model
                        // loaded, sends the map point (offset by the view origin) to mapOwner.
                        if ((overlayLayer == null || !overlayLayer.scaleAxis(axisX, axisY))
                                && !viewport.isActive() && currentMapModel != null) {
                            NetworkState.getSensorMode();
                            // a tap while a track is drawn (RouteEditor): the point under the finger
                            if (mapOwner != null && !mapOwner.isFull()) {
                                mapOwner.accept(currentMapModel.pixelToPoint(mapX + MapCanvas.getViewLeft(), mapY + MapCanvas.getViewTop()));
                            }
                        }
                    } else {
                        // A longer drag in follow mode with no two-finger gesture saves the
                        // tracking level and stops following; the point is recorded and the move
                        // left unconsumed.
                        if (viewport.isActive() && !gestureActive) {
                            savedTrackMode = NetworkState.trackingLevel;
                            setEnabled(false);
                        } else {
                            renderer.contains(mapX, mapY);
                        }
                        lastTouch[0] = mapX;
                        lastTouch[1] = mapY;
                        consumed = false;
                    }
                }
            }
        }
        return consumed;
    }

    @Override
    public boolean onTouchDownArea(int x1, int y1, int x2, int y2) {
        boolean handled = false;
        if (!idle) {
            gestureActive = true;
            gestureTracker.start((float) x1, (float) y1, (float) x2, (float) y2);
            // The POI, track pane and helper flags are saved, cleared and then set back to their
            // saved values within this call.
            boolean poiActive = this.overlayLayer != null ? this.overlayLayer.visible : false;
            boolean trackActive = mapController.active;
            boolean helperActive = trackingHelper.active;
            if (this.overlayLayer != null) {
                this.overlayLayer.visible = false;
            }
            mapController.active = false;
            trackingHelper.active = false;
            if (this.overlayLayer != null) {
                this.overlayLayer.visible = poiActive;
            }
            mapController.active = trackActive;
            trackingHelper.active = helperActive;
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onTouchUpArea(int x1, int y1, int x2, int y2) {
        // Not gated by idle: it cancels animation, restarts the tracker with the final points, and
        // when a pinch overlay is ready applies its drag and requests its zoom through setLevel.
        cancelAnimation();
        gestureActive = true;
        gestureTracker.start(x1, y1, x2, y2);
        if (locationOverlay.isReady()) {
            locationOverlay.onDrag(x1, y1, x2, y2);
            setLevel(locationOverlay.zoom);
        }
        return true;
    }

    @Override
    public boolean onTouchMoveArea(int x1, int y1, int x2, int y2) {
        boolean handled = false;
        if (!idle) {
            gestureActive = true;
            gestureTracker.track(x1, y1, x2, y2);
            // Rotation gestures turn the map by the truncated angle delta. Far moves make the
            // first call that passes movedBeyondThreshold snapshot the tiles into a pinch overlay
            // carrying scales, logical zoom and scale index; every far move then moves that
            // overlay.
            if (!locationOverlay.isReady() && gestureTracker.rotated) {
                onStart -= (int) gestureTracker.angleDelta;
                dismiss();
            } else if (gestureTracker.movedFar) {
                if (locationOverlay != null && !locationOverlay.isReady() && locationOverlay.movedBeyondThreshold(x1, y1, x2, y2)) {
                    int angle = viewport.isActive() && isRotated() ? NetworkState.snapToSector(30, onStart, pinnedAngle) : onStart;
                    BitmapHolder snapshot = renderer.drawTiles(1, angle, false, locationOverlay.overlay.dialImage, false);
                    if (locationOverlay != null) {
                        try {
                            locationOverlay.visible = true;
                            locationOverlay.runWhenIdle(repaintTask);
                            float[] coords = getCoords();
                            locationOverlay.scale = getCount2() / zoomFactor;
                            locationOverlay.zoom = getIndex();
                            locationOverlay.attachAtCoords(snapshot, coords);
                            locationOverlay.setActive(true);
                            locationOverlay.onPress(x1, y1, x2, y2);
                        } catch (Exception e) {
                            Log2.logException("Fehler ", e);
                        }
                    }
                }
                locationOverlay.onMove(x1, y1, x2, y2);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Transforms the array in place and returns it; it is unchanged when the map is not rotated.
     */
    private float[] rotateCoordsForward(float[] point) {
        if (isRotated()) {
            rotationMatrix.transform(point, 0, point, 0, 1);
        }
        return point;
    }

    private float[] rotateCoordsInverse(float[] point) {
        if (isRotated()) {
            inverseRotationMatrix.transform(point, 0, point, 0, 1);
        }
        return point;
    }

    @Override
    public boolean onTouchUp(int x, int y) {
        // Only open, not following, and with no two-finger rotation recorded. A drag longer than
        // 50 px (squared distance above 2500, e.g. 40 by 40 gives 3200) cancels any animation and
        // marks pendingLongPress.
        if (!idle && !viewport.isActive() && !gestureTracker.rotated) {
            float[] xy = rotateCoordsForward(new float[]{x, y});
            x = (int) xy[0];
            y = (int) xy[1];
            renderer.isHit(x, y);
            if (mapController.isReady() && mapController.isNavigating()) {
                mapController.onMove(x, y);
            } else if (2500 < GeoMath.squaredDistance(stage.pressX, stage.pressY, x, y)) {
                if (pendingAnimation != null) {
                    cancelAnimation();
                }
                pendingLongPress = true;
            }
        }
        // Always unconsumed, so other handlers still see the release.
        return false;
    }

    private IdleTimer createViewport() {
        return new IdleTimerImpl(this);
    }

    void updateLayout(boolean wasActive, boolean active) {
        if (!idle) {
            // Following switched off clears both position button flags and the network state,
            // disables uiHandler, resets the track pane level and halts the renderer.
            if (wasActive && !active) {
                MapGuiLayer.posButton.removeFlag(2);
                MapGuiLayer.posButton.removeFlag(64);
                NetworkState.setActiveState(false);
                uiHandler.setEnabled(false);
                mapController.setLevel(0);
                renderer.halt();
                uiHandler.dismiss();
            }
            // Following switched on restores a saved tracking level of 1 and moves the button from
            // flag 2 to flag 64, or adds flag 2 when neither flag is set, then refreshes the
            // location provider. Any call starting from off sets pendingLongPress.
            if (!wasActive) {
                uiHandler.setEnabled(active);
                if (active) {
                    boolean spanned = MapGuiLayer.posButton.hasFlag(2);
                    boolean anchored = MapGuiLayer.posButton.hasFlag(64);
                    if (savedTrackMode == 1) {
                        NetworkState.setActiveState(true);
                        NetworkState.trackingLevel = savedTrackMode;
                        savedTrackMode = 0;
                        MapGuiLayer.posButton.removeFlag(2);
                        MapGuiLayer.posButton.addFlag(64);
                    } else if (!spanned && !anchored) {
                        MapGuiLayer.posButton.addFlag(2);
                    }
                    LocationProvider.refreshProvider();
                    uiHandler.dismiss();
                }
                pendingLongPress = true;
            }
            mapController.setAutoCenter(false);
        }
    }

    /**
     * Distance per screen pixel: the target is projected to pixels, the point one view width to
     * the right is converted back, and the distance between them is divided by the width. For
     * example, 1000 over 500 px gives 2; with no model or target the result is 0.
     */
    private float computeZoomRatio() {
        float ratio = 0.0F;
        if (currentMapModel != null && getTarget() != null) {
            GeoPoint2 currentLocation = getTarget();
            int[] coords = currentMapModel.getMapData().style.toPixels(currentLocation);
            GeoPoint2 trackCoord = currentMapModel.pixelToPoint(coords[0] + getWidth(), coords[1]);
            if (currentLocation != null && trackCoord != null) {
                ratio = (float) currentLocation.distanceTo(trackCoord) / getWidth();
            }
        }
        return ratio;
    }

    @Override
    public void setEnabled(boolean flag) {
        // Follow mode changes only temporarily, and any fixed rotation target is dropped.
        viewport.setActiveTemporary(flag);
        rotationTarget = -1.0F;
    }

    /**
     * Follows the position (or stops following), as setEnabled.
     */
    @Override
    public void setVisible(boolean show) {
        setEnabled(show);
    }

    /**
     * The POI loaders' 'always' flag; like the other views the 2D map does not ask for it.
     */
    @Override
    public boolean isActive3() {
        return false;
    }

    public void invalidate() {
        // Below logical zoom 4 on a MapFile, a DelayedTask is run directly on this thread; for
        // example, raw zoom 4 with factor 2 gives 2 and runs it.
        int scale = getCount2() / zoomFactor;
        if (scale < 4 && this.mapSource instanceof MapFile) {
            MapFile file = (MapFile) this.mapSource;
            file.getCurrentIndex();
            String message = "Open Zoom Map";
            new DelayedTask(this, message, file, scale).run();
        }
    }

    public void waitForCompletion() throws InterruptedException {
        // Above logical zoom 1 the zoom halves with integer division (4 gives 2, 3 gives 1). At 1,
        // a MapFile steps its scale index by one and loads that scale at the current target,
        // keeping the view.
        int scale = getCount2() / zoomFactor;
        if (scale > 1) {
            zoomBy(scale / 2);
            dismiss();
        } else if (this.mapSource instanceof MapFile) {
            MapFile loaded = (MapFile) this.mapSource;
            loaded.getCurrentIndex();
            loaded.moveIndex(1);
            startLoad(true, loaded.createSubtype(), getTarget(), 1);
        }
    }

    @Override
    public void setLevel(int value) {
        // Only MapFile sources react; the value goes to a new ZoomTask.
        if (mapSource instanceof MapFile) {
            ((MapFile) mapSource).getCurrentIndex();
            new ZoomTask(this, value).start();
        }
    }

    @Override
    public Track getCurrentTrack() {
        return mapController == null ? null : mapController.track;
    }

    @Override
    public void addTrack(Track track) {
        // The track is always remembered, but the helper gets it, bound to the model, only while a
        // model and a helper exist.
        this.selectedTrack = track;
        if (currentMapModel != null && this.trackingHelper != null) {
            if (track != null) {
                track.setOwner(currentMapModel);
            }
            this.trackingHelper.setTrack(track);
            this.trackingHelper.refresh();
        }
    }

    @Override
    public void drawBackground(GraphicsCanvas context) {
        if (isShown()) {
            draw(context);
        }
    }

    public void updateRotation() {
        // Matrices are rebuilt only when onStart changed: the forward one about the screen center,
        // the other about the origin.
        if (lastRotationDegrees != onStart) {
            lastRotationDegrees = onStart;
            rotationMatrix.rotateAbout((float) Math.toRadians(lastRotationDegrees), getWidth() / 2, getHeight() / 2);
            inverseRotationMatrix.rotateAbout((float) Math.toRadians(lastRotationDegrees), 0.0F, 0.0F);
        }
    }

    public boolean isRotated() {
        // Any angle other than 0 or 360, including negative values from two-finger rotation,
        // counts as rotated.
        return onStart != 0 && onStart != 360;
    }

    private void applyRotation(int angle) {
        uiHandler.setPosition(angle);
        if (overlayLayer != null) {
            overlayLayer.setLabelAnchor(angle);
        }
    }

    @Override
    public void draw(GraphicsCanvas context) {
        boolean drawReticle = false;
        try {
            // While idle, without a renderer, or while a snapshot overlay is visible, only the
            // logo overlay is drawn.
            if (!idle && this.renderer != null && !locationOverlay.visible) {
                // A ready pinch overlay replaces the map and schedules repaintTask.
                if (locationOverlay.isReady()) {
                    locationOverlay.contains(context);
                    locationOverlay.runWhenIdle(this.repaintTask);
                } else {
                    MapPanel rend = this.renderer;
                    int originX = MapCanvas.getViewLeft();
                    int originY = MapCanvas.getViewTop();
                    NetworkState.getSensorMode();
                    boolean ready = this.touchHandler.isReady();
                    int scale = getCount2();
                    boolean isRotated = isRotated();
                    GraphicsSurface view2D;
                    if (context instanceof GraphicsSurface) {
                        view2D = (GraphicsSurface) context;
                    } else {
                        view2D = null;
                    }
                    int lastPinnedAngle = this.pinnedAngle;
                    int newAngle;
                    // Target angle: snapped to 30-degree sectors while the reticle is ready, 0
                    // once after pause, otherwise the current rotation.
                    if (ready) {
                        newAngle = NetworkState.snapToSector(30, onStart, this.pinnedAngle);
                    } else if (pendingRefresh) {
                        pendingRefresh = false;
                        newAngle = 0;
                    } else {
                        newAngle = onStart;
                    }
                    updateRotation();
                    if (view2D != null) {
                        // The surface is hidden once when zoom is at most 1 and the map is
                        // unrotated or has a fixed target; otherwise it is marked rotated.
                        if (scale <= 1 && (!isRotated || rotationTarget != -1.0F)) {
                            if (wasRotated) {
                                wasRotated = false;
                                view2D.setVisible(wasRotated);
                            }
                        } else {
                            wasRotated = true;
                        }
                        // A fixed rotationTarget wins. Otherwise a differing target angle starts a
                        // fling between the complements; for example, onStart 40 and newAngle 30
                        // fling from 320 to 330.
                        if (NetworkState.trackingLevel != 0 || isRotated) {
                            if (rotationTarget > -1.0F) {
                                view2D.setScale(rotationTarget);
                                applyRotation(360 - (int) rotationTarget);
                            } else {
                                if (onStart != newAngle) {
                                    startFling((float) (360 - onStart), (float) (360 - newAngle), newAngle);
                                }
                                applyRotation(onStart);
                                if (isRotated) {
                                    view2D.setVisible(wasRotated);
                                    view2D.setScale(360 - onStart);
                                }
                            }
                        }
                        // Above zoom 1 the surface alpha is set to the zoom before the tiles are
                        // drawn and to its reciprocal after, e.g. 2 then 0.5.
                        if (scale > 1) {
                            view2D.setVisible(wasRotated);
                            view2D.setAlpha((float) scale);
                        }
                    }
                    // Perspective applies only while AppController.busyFlag is set at logical zoom
                    // 1, and each branch below restores the transform.
                    boolean transform = AppController.busyFlag && getCount2() / zoomFactor == 1;
                    if (transform) {
                        GraphicsUtil.applyPerspective(context);
                    }
                    if (!rend.contains(context)) {
                        if (locationOverlay.overlay != null) {
                            locationOverlay.overlay.drawFrame(context);
                        }
                        if (transform) {
                            GraphicsUtil.restoreTransform(context);
                        }
                    }
                    if (view2D != null && scale > 1) {
                        view2D.setAlpha(1.0F / scale);
                    }
                    // Layers are drawn once tiles are ready, in this order: track, helper, POIs,
                    // then reticle, text overlays and borders.
                    if (rend.isReady()) {
                        boolean hasCurrent = mapController.isReady();
                        boolean rotation;
                        if (hasCurrent) {
                            rotation = mapController.drawTrack(context, false, originX, originY);
                        } else {
                            this.pinnedAngle = -1;
                            rotation = false;
                        }
                        if (this.trackingHelper != null && this.trackingHelper.isReady()) {
                            if (ready) {
                                this.trackingHelper.drawTrack(context, false, originX, originY);
                            } else {
                                this.trackingHelper.drawTrack(context, originX, originY);
                            }
                        }
                        if (this.overlayLayer != null && this.overlayLayer.isReady()) {
                            this.overlayLayer.drawPoisAt(context, originX, originY);
                        }
                        // When the track pane drew with rotation, pinnedAngle becomes heading plus
                        // 90 mod 360 (heading 300 gives 30) if pendingZoom is not negative and the
                        // pane is not reversed; a negative pendingZoom leaves it at -1. The
                        // reticle then appears only while the track is unfinished.
                        if (rotation) {
                            if (ready) {
                                mapController.drawBackground(context);
                            }
                            if (pendingZoom >= 0) {
                                if (!mapController.reversed) {
                                    this.pinnedAngle = (mapController.heading + 90) % 360;
                                }
                            } else {
                                if (mapController.reversed) {
                                    this.pinnedAngle = (mapController.heading + 90) % 360;
                                }
                                this.pinnedAngle = -1;
                            }
                            if (!mapController.finished) {
                                drawReticle = ready;
                            }
                        } else {
                            this.pinnedAngle = -1;
                            drawReticle = ready;
                        }
                        if (drawReticle) {
                            ReticlePane handler = this.touchHandler;
                            // With track rotation active the reticle is drawn without its center
                            // mark.
                            if (hasCurrent && rotation) {
                                handler.drawNoCenter(context);
                            } else {
                                handler.contains(context);
                            }
                        }
                        if (overlays.isReady()) {
                            overlays.contains(context);
                        }
                        rend.drawBorders(context);
                        if (transform) {
                            GraphicsUtil.restoreTransform(context);
                        }
                        MapCanvas.smoothing = true;
                    } else if (transform) {
                        GraphicsUtil.restoreTransform(context);
                    }
                }
            } else {
                locationOverlay.contains(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Log2.writeError(AppStrings.ErrorMapPaintFailedMessage, t);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Any key press stops the running animation and is consumed.
        cancelAnimation();
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        // Without a renderer keys are unconsumed. While the renderer is syncable or input is
        // blocked they are consumed and ignored. Action 8 goes to the track pane when locked and
        // otherwise opens the selected POI. Other actions step the renderer: a positive step shows
        // the target and a negative one leaves the key unconsumed.
        boolean consumed = true;
        if (renderer != null) {
            if (!renderer.isSyncable() && !inputBlocked) {
                int action = scaled(keyCode);
                viewport.onTouchDown(action, keyCode);
                if (action == 8) {
                    if (isLocked()) {
                        this.mapController.onKey(action, keyCode);
                    } else {
                        consumed = onBackKey();
                    }
                } else {
                    int change = renderer.computeStep(action, keyCode);
                    if (change > 0) {
                        uiHandler.display(getTarget());
                    }
                    if (change < 0) {
                        consumed = false;
                    }
                }
            }
        } else {
            consumed = false;
        }
        return consumed;
    }

    public boolean onBackKey() {
        return overlayLayer != null && overlayLayer.isReady() ? overlayLayer.openSelectedPoi() : false;
    }

    @Override
    public SelectionState getStatus() {
        // View snapshot that applyViewState restores: zoomRatio is model width over raw zoom, zoom
        // holds the rotation, pressed holds follow mode and hovered holds the network state.
        SelectionState focus = new SelectionState();
        if (currentMapModel != null) {
            focus.zoomRatio = currentMapModel.getWidth() / getCount2();
        }
        focus.pressed = viewport.isActive();
        focus.hovered = NetworkState.isActive();
        focus.zoom = onStart;
        focus.tile = getTarget();
        return focus;
    }

    private int applyViewState(SelectionState focus, MapDescriptor map) {
        if (focus != null) {
            viewport.setActiveTemporary(focus.pressed);
            NetworkState.toggleActive(focus.hovered);
            // -1 marks an unset field. The first scale index gets an extra zoom of width over
            // zoomFactor over zoomRatio, rounded: 1000 over 300 gives 3. It is kept only if it is
            // 2 to 7. zoomFactor is still the previous map's here, since startLoad sets it later.
            if (focus.zoom != -1.0F) {
                onStart = (int) focus.zoom;
            }
            if (focus.zoomRatio != -1.0 && map instanceof MapFile) {
                MapFile file = (MapFile) map;
                int index = file.findNearestIndex(focus.zoomRatio);
                if (index >= 0) {
                    file.setCurrentIndex(index);
                    if (index == 0) {
                        double scale = file.createSubtype().getWidth() / zoomFactor;
                        if (scale > 0.0) {
                            int size = (int) (scale / focus.zoomRatio + 0.5);
                            if (size >= 2 && size < 8) {
                                return size;
                            }
                        }
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Returns the zoom of the renderer.
     */
    @Override
    public int getCount2() {
        return renderer != null ? renderer.getZoom() : 1;
    }

    @Override
    public int getTotal() {
        // Logical zoom; 1 without a renderer.
        return renderer != null ? renderer.getZoom() / zoomFactor : 1;
    }

    /**
     * Zooms the view by the given factor.
     */
    public void zoomBy(int index) {
        // The raw level is zoomFactor times the logical zoom (factor 4, index 2 gives 8) and goes
        // to every pane. Renderer, track pane and helper must exist.
        int level = zoomFactor * index;
        uiHandler.setSpeed((float) level);
        renderer.setZoom(level);
        mapController.setZoom(level);
        trackingHelper.setZoom(level);
        if (overlayLayer != null) {
            overlayLayer.setZoom(level);
        }
        viewport.setLevel(level);
        overlays.setZoom(level);
    }

    @Override
    public void close() {
        // Closes an open map, then cancels the whole timer and forgets the pending animation.
        if (!idle) {
            idle = true;
            closeMap();
            dismiss();
        }
        if (timer != null) {
            timer.cancel(); // remove unused tasks from the timer
            pendingAnimation = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        close();
    }

    @Override
    public int getZOrder() {
        return 1;
    }

    @Override
    public String toString() {
        return "MapLayer2D " + label;
    }

    @Override
    public void setAutoPosition(boolean f) {
        viewport.setEnabled(f);
    }

    @Override
    public MapType getSettings() {
        return MapType.MAP_TYPE_2D;
    }

    @Override
    public void stop() {
        // isActive is the negation of isOpen, so an open map is unloaded here without stopping
        // track following.
        if (!isActive()) {
            closeMap(false);
        }
        hide();
    }

    @Override
    public void start() {
        // Halts the renderer and suppresses repaints from process until finish.
        renderer.halt();
        suspended = true;
    }

    @Override
    public void finish() {
        suspended = false;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public MenuProvider getRoute() {
        return null;
    }

    public void setTracking(boolean flag) {
        if (overlayLayer != null) {
            overlayLayer.setActive(flag);
        }
    }

    @Override
    public boolean isSaved() {
        return true;
    }

    /**
     * Passes the pixel and force flag to the renderer; the point argument is not used.
     */
    private static void moveRenderer(MapPanel renderer, int x, int y, boolean force, GeoPoint2 centerPoint)
            throws InterruptedException {
        renderer.panTo(x, y, force);
    }

    public void cancel() {
    }
}
