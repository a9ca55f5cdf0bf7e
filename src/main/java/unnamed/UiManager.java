/*
 * Manages the points of interest drawn on the map. It keeps the enabled flag and the chosen
 * categories in the property store. It gathers POIs from a local database, extra databases in the
 * pois folder and an online source, and caches the result as the visible set. updatePois compares
 * the map target, zoom and open tracks with the last refresh; when something changed or the set is
 * dirty, it replaces any pending DeferredCall2 on the POIS queue. getPois2 builds and clusters a
 * new set and notifies the callback and listeners. Waypoint saving and routing are queued jobs run
 * by accept.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.microedition.midlet.MIDlet;

public class UiManager implements Scheduler, Callback5 {

    /**
     * Action codes read from slot 0 of the Object[] passed to accept; the prebuilt actionQueue job
     * carries code 4.
     */
    private static final int ACTION_CREATE_WAYPONT = 1;
    private static final int ACTION_PASS_TO = 2;
    private static final int ACTION_CLEAR_CACHE = 4;
    private static UiManager instance;
    /**
     * Surface whose cache ACTION_CLEAR_CACHE clears; it is fetched from the session while still
     * null.
     */
    private Surface poiLoader;
    // db
    DatabaseManager poiStorage;
    OnlinePoiSource globalPois;
    // cache
    private Boolean poisEnabled;
    /**
     * Chosen category ids, null until getCategories loads them or falls back to the defaults.
     */
    private ObjectArrayList categories;
    /**
     * lastTrack and lastRouteSize hold the selected track and its point count at the last refresh;
     * lastRoute and lastTrackSize hold the last track and its count.
     */
    private Track lastTrack;
    private int lastTrackSize;
    private Track lastRoute;
    private int lastRouteSize;
    private ItemMode lastRouteInfo;
    private double lastDistance;
    /**
     * dirty is set by setForced and makes the next updatePois queue a rebuild; a completed
     * getPois2 clears it.
     */
    private boolean forced;
    private boolean dirty;
    private CallbackRunnable2 actionQueue = new CallbackRunnable2(this, new Object[]{new Integer(4)});
    private TouchState poiCache = new TouchState();
    // result
    private Event visiblePois = new Event();
    private Event emptyPois = new Event();
    // additional pois
    private ObjectArrayList extraPois;
    private int poiIdOffset = 10000;
    /**
     * Numbers the default names of unnamed routed waypoints; it restarts with each new instance.
     */
    private int wayPointCount = 0;
    private PoiClusterer poiRefresher;
    /**
     * Listeners by id; adding with an id already present replaces the earlier listener.
     */
    private Hashtable listeners = new Hashtable();

    public UiManager() {
        // A creation failure is only logged, and a field whose creation failed stays null.
        try {
            poiStorage = new DatabaseManager(SessionManager.getSession().getFolder("pois"));
            globalPois = new OnlinePoiSource();
            Dispatcher.post(new StartRunnable(this), TaskCommand.POIS);
        } catch (RuntimeException e) {
            Log2.logError("ERR: Creating Global Poi Storage! " + e);
        } catch (Exception e) {
            Log2.logError("ERROR: Creating Global Poi Storage! " + e);
        }
        poiRefresher = new PoiClusterer();
        // addCategory reads the cached flag directly: filled from the settings here
        isPoisEnabled();
    }

    /**
     * Loads the '@'-separated id list once; for example, "3@7" gives ids 3 and 7. An empty or
     * missing setting, or a failed read, falls back to the registered categories. That fallback
     * list is also cached, so it is not rebuilt until setCategories replaces it.
     */
    public ObjectArrayList getCategories() {
        if (categories == null) {
            try {
                String str = PropertyStore.getInstance().getString("enabled.poi.categories");
                if (str != null && str.trim().length() > 0) {
                    categories = ListUtils.split(str, '@', Integer.class);
                }
            } catch (Exception ex) {
                Log2.writeError("getCategories", ex);
            }
        }
        if (categories == null)
            categories = defaultCategories();
        return categories;
    }

    /**
     * Saves "true" or "false" and then calls stop, which marks the set dirty and refreshes. The
     * cached flag changes only after stop, so that refresh still sees the old value. If saving
     * throws, the cached flag is left unchanged.
     */
    public void setPoisEnabled(boolean newValue) {
        try {
            PropertyStore.getInstance().setString("enabled.poi", newValue ? "true" : "false");
            stop();
            poisEnabled = Boolean.valueOf(newValue);
        } catch (Exception ex) {
            Log2.writeError("setCategories", ex);
        }
    }

    /**
     * Needs poisEnabled to be filled already, which the constructor does. Adding a category also
     * turns POIs on. A category already in the list is not appended or saved again.
     */
    private void addCategory(int cat) {
        if (categories == null)
            categories = new ObjectArrayList();
        if (!poisEnabled.booleanValue())
            setPoisEnabled(true);
        if (!categories.contains(cat)) {
            categories.append(Integer.valueOf(cat));
            setCategories(categories);
        }
    }

    /**
     * A missing setting, or any value other than "false", means enabled, and a failed read also
     * falls back to enabled. The result is cached until setPoisEnabled changes it.
     */
    public boolean isPoisEnabled() {
        if (poisEnabled == null) {
            try {
                String str = PropertyStore.getInstance().getString("enabled.poi");
                boolean hasValue = str != null;
                poisEnabled = Boolean.valueOf(hasValue ? !str.equals("false") : true);
            } catch (Exception ex) {
                Log2.writeError("getPoisEnabled", ex);
            }
            if (poisEnabled == null)
                poisEnabled = Boolean.valueOf(true);
        }
        return poisEnabled.booleanValue();
    }

    /**
     * A list equal to the defaults is stored as an empty string, so getCategories falls back to
     * the defaults on a later load. Any other list is joined with '@'. The list is kept in memory
     * even if saving fails, and stop then triggers a refresh.
     */
    public void setCategories(ObjectArrayList data) {
        boolean normalMode = ListUtils.equalLists(data, defaultCategories());
        try {
            if (normalMode) {
                PropertyStore.getInstance().setString("enabled.poi.categories", "");
            } else {
                String str = ListUtils.join(data, "@");
                PropertyStore.getInstance().setString("enabled.poi.categories", str);
            }
        } catch (Exception ex) {
            Log2.writeError("setCategories", ex);
        }
        categories = data;
        stop();
    }

    /**
     * Builds a fresh list on each call, so callers may change the returned list.
     */
    private ObjectArrayList defaultCategories() {
        ObjectArrayList defaultCategories = new ObjectArrayList();
        // Every category of the opened POI databases (the catalog names no fixed defaults).
        Registry registry = Registry.getInstance();
        for (int i = 0; i < registry.getCategories().length; i++) {
            defaultCategories.add(Integer.valueOf(registry.getEntry(i).getGroupId()));
        }
        return defaultCategories;
    }

    /**
     * Returns a new list in this order: the online source, the local database, then the extra
     * databases. Extra databases appear only if they are already open; this method does not open
     * them.
     */
    public ObjectArrayList getPoiSources() {
        ObjectArrayList result = new ObjectArrayList();
        if (globalPois != null)
            result.append(globalPois);
        if (poiStorage != null)
            result.append(poiStorage);
        if (extraPois != null) {
            Iterator sources = extraPois.iterator();
            while (sources.hasNext()) {
                result.append((DatabaseManager) sources.next());
            }
        }
        return result;
    }

    /**
     * Expects an Object[] with the action code in slot 0, the waypoint in slot 1 and an optional
     * Runnable in slot 2. An array {1, poi, r} saves poi, refreshes, then posts r to the UI
     * thread. An unknown code does nothing. Any failure, including a bad cast, is logged with the
     * code, and the Runnable is then not posted.
     */
    @Override
    public void accept(Object action) {
        int actionId = 0;
        Object[] data = (Object[]) action;
        try {
            actionId = ((Integer) data[0]).intValue();
            switch (actionId) {
                case ACTION_CREATE_WAYPONT:
                    saveWaypoint((Poi) data[1]);
                    // Forcing marks the set dirty, so the refresh that follows rebuilds without a
                    // cached snapshot and includes the saved waypoint.
                    setForced(true);
                    if (data.length >= 3 && data[2] != null)
                        AppController.postToUi((Runnable) data[2]);
                    break;
                case ACTION_PASS_TO:
                    routeWaypoint((Poi) data[1]);
                    setForced(true);
                    if (data.length >= 3 && data[2] != null)
                        AppController.postToUi((Runnable) data[2]);
                    break;
                case ACTION_CLEAR_CACHE:
                    if (poiLoader != null) {
                        poiLoader.clearCache();
                    } else {
                        poiLoader = SessionManager.getSession().getSurface();
                        if (poiLoader != null)
                            poiLoader.clearCache();
                    }
                    break;
            }
        } catch (Exception ex) {
            String error = "ERROR: Action " + actionId + " " + ex;
            Log2.writeError(error, ex);
        }
    }

    /**
     * Drops the forced state but still marks the set dirty and refreshes.
     */
    @Override
    public void stop() {
        setForced(false);
    }

    /**
     * Refreshes at once through getPoiSnapshot; while POIs are disabled, that returns the empty
     * set and dirty stays set.
     */
    private void setForced(boolean newForced) {
        dirty = true;
        forced = newForced;
        getPoiSnapshot();
    }

    /**
     * Queues the save on the POIS queue; finished is posted to the UI thread only if it is
     * non-null and the save did not throw.
     */
    public void addWaypointAsync(final Poi wayPoint, final Runnable finished) {
        CallbackRunnable2 client = new CallbackRunnable2(this, new Object[]{
                new Integer(ACTION_CREATE_WAYPONT),
                wayPoint,
                finished
        });
        Dispatcher.post(client, TaskCommand.POIS);
    }

    /**
     * Only posts the delete task; the work happens when the POIS queue runs it.
     */
    public void runAsync(String folderUrl, Runnable notifyTask) {
        Dispatcher.post(new FileDeleteTask(this, folderUrl, notifyTask),
                TaskCommand.POIS);
    }


    /**
     * Loads the area from each extra database, opening them if needed, and skips any database that
     * fails. It then writes one line per POI: the name cut to 32 characters, latitude and
     * longitude as floats, and the position minus 10000. For example, "Cafe" at 48.1, 11.5 with
     * position 10005 becomes "Cafe,48.1,11.5,5".
     */
    public String exportPoisCsv(BoundingBox3 area, ObjectArrayList cats) {
        Event result = new Event();
        Iterator sources = loadExtraPois().iterator();
        while (sources.hasNext()) {
            DatabaseManager db = (DatabaseManager) sources.next();
            try {
                db.loadArea(area, cats, 0, result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        StringBuilder csvData = new StringBuilder("");
        Iterator items = result.getItems().iterator();
        while (items.hasNext()) {
            Poi poi = (Poi) items.next();
            NodeHolder node = poi.getLocation();
            String name = poi.getLocalizedName();
            if (name.length() >= 32) {
                name = name.substring(0, 32);
            }
            int category = poi.getPosition() - 10000;
            csvData.append(name).append(",");
            csvData.append((float) node.getNode().getLatitude())
                    .append(",");
            csvData.append((float) node.getNode().getLongitude())
                    .append(",");
            csvData.append(category).append("\n");
        }
        return csvData.toString();
    }

    /**
     * Returns the current set at once; any rebuild runs later on the POIS queue, so the returned
     * set may still be the old one.
     */
    public Event getPoiSnapshot() {
        if (!isPoisEnabled())
            return emptyPois;
        updatePois(true, null);
        return visiblePois;
    }

    /**
     * Without storage, a session, a surface or a position editor, nothing happens and the callback
     * is not called. Otherwise a rebuild is queued when any of these hold: the set is dirty; the
     * local or an extra database wants to load for the map target; the selected or last track was
     * swapped or changed its point count; or the zoom moved beyond the 0.1 tolerance. In every
     * other case the callback gets the cached set.
     */
    public void updatePois(boolean forceSnapshot, Listener3 callback) {
        if (!isPoisEnabled()) {
            notifyListener(callback, emptyPois);
        } else {
            Session session = SessionManager.getSession();
            if (poiStorage != null && session != null && session.getSurface() != null && session.getPositionEditor() != null) {
                Surface surface = session.getSurface();
                PositionEditor mgr = SessionManager.getSession().getPositionEditor();
                GeoPoint2 targetCoords = surface.getTarget();
                Track selectedTrack = mgr.getSelectedTrack();
                ItemMode selectedRouteInfo = ItemMode.NONE;
                Track route = mgr.getLastTrack();
                Surface mapSurface = SessionManager.getSession().getSurface();
                double zoom = mapSurface != null ? mapSurface.getScale() : 0;
                boolean hasPoiChanges = poiStorage.shouldLoad(targetCoords);
                boolean containsPoi = matchesAnyPoi(targetCoords);
                // The open track against the one of the last refresh (its waypoints and segment marks are shown).
                boolean routeChanged = isRouteChanged("f4 ", selectedTrack, this.lastTrack, this.lastRouteSize, selectedRouteInfo);
                // Compares the last track with lastRoute, using lastTrackSize, the count saved for
                // it below.
                boolean trackChanged = isRouteChanged("f5 ", route, this.lastRoute, this.lastTrackSize, selectedRouteInfo);
                boolean zoomChanged = !GeoMath.nearlyEqual(this.lastDistance, zoom, 0.1);
                if (!dirty && !hasPoiChanges && !containsPoi && !routeChanged && !trackChanged && !zoomChanged) {
                    notifyListener(callback, visiblePois);
                } else {
                    // The snapshot is updated before the job runs; until that job clears dirty,
                    // later calls keep replacing the queued job.
                    this.lastDistance = zoom;
                    this.lastTrack = selectedTrack;
                    this.lastRouteSize = this.lastTrack != null ? this.lastTrack.getPoints().size()
                            : 0;
                    this.lastRouteInfo = selectedRouteInfo;
                    this.lastRoute = route;
                    this.lastTrackSize = this.lastRoute != null ? this.lastRoute.getPoints().size()
                            : 0;
                    // Pending POI jobs are dropped so that only the newest request runs.
                    // (the refreshes: a waypoint's save or delete waiting on the queue stays)
                    Dispatcher.getQueue(TaskCommand.POIS).clear(DeferredCall2.class);
                    // When dirty and forced are both true, for example after a waypoint save, this
                    // is false. After stop, which clears forced, it follows forceSnapshot.
                    boolean cacheSnapshot = forceSnapshot && (!dirty || !forced);
                    Dispatcher.post(new DeferredCall2(this, zoom, callback, cacheSnapshot),
                            TaskCommand.POIS);
                }
            }
        }
    }

    /**
     * Delivers on the UI thread; a null listener is ignored.
     */
    private void notifyListener(Listener3 listener, Event data) {
        if (listener != null) {
            AppController.postToUi(new CallbackRunnable(this, listener, data));
        }
    }

    /**
     * Adds the waypoint's position as a chosen category, which turns POIs on, saves the categories
     * and refreshes, before the route job is queued.
     */
    @Override
    public void postTo(Poi waypoint, Runnable finished) {
        CallbackRunnable2 action = new CallbackRunnable2(this, new Object[]{
                new Integer(ACTION_PASS_TO),
                waypoint,
                finished
        });
        addCategory(waypoint.getPosition());
        // placed on the shown map, as PoiDrawingPane places the sets it is handed (the shown set
        // takes it as it is, and the refresh after the save isn't handed to the pane)
        if (MapCanvas.currentMap != null && waypoint.getLocation() != null)
            waypoint.getLocation().project(MapCanvas.currentMap);
        // The shown set gets the waypoint before the queued job routes it, so it appears at once.
        visiblePois.addPoi(waypoint);
        Dispatcher.post(action, TaskCommand.POIS);
    }

    /**
     * Returns true if any already opened extra database wants to load for the point; when no
     * extras are open yet, this counts as no match.
     */
    private boolean matchesAnyPoi(GeoPoint2 coords) {
        if (extraPois == null)
            return false;
        Iterator sources = extraPois.iterator();
        while (sources.hasNext()) {
            DatabaseManager source = (DatabaseManager) sources.next();
            if (source.shouldLoad(coords))
                return true;
        }
        return false;
    }

    /**
     * Hands the task to the track list opener instead of a dispatcher queue.
     */
    @Override
    public void post(Runnable task) {
        TrackManager.openTrackList(null, task);
    }

    /**
     * NavPoint waypoints persist themselves, and other waypoints go to the local database. Without
     * a local database this returns false, even for a NavPoint.
     */
    private boolean saveWaypoint(Poi waypoint) throws IOException, SQLException {
        if (poiStorage == null) {
            return false;
        } else if (waypoint instanceof NavPoint) {
            NavPoint wp = (NavPoint) waypoint;
            wp.persist();
            return true;
        } else {
            return poiStorage.store(waypoint);
        }
    }

    /**
     * A waypoint with no name and no tag is named "Wegpunkt " plus a running count; the third such
     * waypoint becomes "Wegpunkt 3". It becomes a marker on the selected track if that track is
     * visible, otherwise on the last track, otherwise it is saved to the local database. If none
     * of these exist, it is dropped.
     */
    private void routeWaypoint(Poi waypoint) throws IOException, SQLException {
        if ((waypoint.getName() == null || waypoint.getName().length() == 0)
                && waypoint.getTag() == null) {
            wayPointCount++;
            waypoint.setName(new StringBuffer().append("Wegpunkt ").append(wayPointCount)
                    .toString());
        }
        Track selectedTrack = SessionManager.getSession().getPositionEditor().getSelectedTrack();
        if (selectedTrack != null && selectedTrack.visible) {
            selectedTrack.addMarker(waypoint);
        } else {
            selectedTrack = SessionManager.getSession().getPositionEditor().getLastTrack();
            if (selectedTrack != null) {
                selectedTrack.addMarker(waypoint);
            } else if (poiStorage != null) {
                poiStorage.saveItem(waypoint);
            }
        }
    }

    /**
     * With both tracks present, a change means the stored count differs from r1's point count.
     * Otherwise a change means exactly one of them is null; two nulls count as unchanged.
     */
    public boolean isRouteChanged(String tag, Track r1, Track r2, int route1Size, ItemMode route1Info) {

        boolean routeChanged = true;
        if (r2 != null && r1 != null) {
            routeChanged = route1Size != r1.getPointCount();
        } else {
            routeChanged = r2 != r1;
        }
        return routeChanged;
    }

    /**
     * Opens the pois folder's databases once and caches the list. If opening fails, the stack
     * trace is printed, null is returned, and the next call tries again.
     */
    private ObjectArrayList loadExtraPois() {
        if (extraPois == null) {
            try {
                extraPois = DatabaseManager.openAll(SessionManager.getSession()
                        .getFolder("pois"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return extraPois;
    }

    /**
     * Closes every extra storage and drops the cached list. Each closing failure is logged, and
     * the remaining storages are still closed.
     */
    final void clearExtraPois() {
        if (extraPois != null) {
            Iterator sources = extraPois.iterator();
            while (sources.hasNext()) {
                DatabaseManager source = (DatabaseManager) sources.next();
                try {
                    source.close();
                } catch (Exception ex) {
                    Log2.writeError("Deleting: \"" + source + "\" failed!", ex);
                }
            }
            // The next loadExtraPois reopens the folder's databases.
            extraPois = null;
        }
    }

    /**
     * Builds a new visible set from the selected and last tracks' shapes, local POIs for the map
     * target and chosen categories, and extra databases. Online POIs are added only when there are
     * no extra databases. On success, dirty is cleared and the callback and listeners get the new
     * set. Without a session, storage, surface or target, the old set is returned and nobody is
     * notified.
     */
    final Event getPois2(final double zoomLevel, Listener3 callback, boolean requireTrack) {
        try {
            Session session = SessionManager.getSession();
            // While offline, requireTrack is turned off, so the cached online set is used and no
            // online fetch is queued.
            if (requireTrack && !SessionManager.isOnline())
                requireTrack = false;
            boolean isTracker = requireTrack;
            if (session != null && poiStorage != null) {
                Surface surface = session.getSurface();
                if (surface != null) {
                    GeoPoint2 coords = surface.getTarget();
                    if (coords != null) {
                        Track selectedTrack = SessionManager.getSession().getPositionEditor().getSelectedTrack();
                        ItemMode selectedRouteInfo = ItemMode.NONE;
                        Track route1 = SessionManager.getSession().getPositionEditor().getLastTrack();
                        Event poisFound = new Event();
                        poisFound.addRouteInfo(selectedRouteInfo);
                        if (selectedTrack != null) {
                            selectedTrack.addShapes(poisFound);
                        }
                        if (route1 != null) {
                            route1.addShapes(poisFound);
                        }
                        boolean isActive = surface.isActive3();
                        Event onlinePois = new Event();
                        // Local POIs go straight into the result, while extra and online POIs
                        // collect in onlinePois for the clustering step below.
                        poiStorage.load(isActive, coords, getCategories(), poisFound);
                        ObjectArrayList extras = loadExtraPois();
                        Iterator sources = extras.iterator();
                        while (sources.hasNext()) {
                            DatabaseManager source = (DatabaseManager) sources.next();
                            source.load(isActive, coords, getCategories(), onlinePois);
                        }
                        // Online POIs are only used when there are no extra sources
                        boolean runAsyncTask = extras != null && extras
                                .size() == 0;
                        if (runAsyncTask) {
                            if (!isTracker) {
                                globalPois.forEachPoi(onlinePois);
                            } else {
                                // Cached online POIs are used only if they were fetched at about
                                // this scale; a fresh fetch is queued in any case.
                                boolean sameScale = GeoMath.nearlyEqual(zoomLevel,
                                        globalPois.getScale(), 0.1);
                                if (sameScale)
                                    globalPois.forEachPoi(onlinePois);
                                // Restart the background fetch of online POIs
                                Dispatcher.getQueue(TaskCommand.ONLINE_POIS).clear();
                                Dispatcher.post(new DeferredRedraw(this, isActive, coords, zoomLevel,
                                        callback), TaskCommand.ONLINE_POIS);
                            }
                        }
                        // Cluster cell size from the current scale
                        double rinit = (double) MIDlet.dp(30) * surface.getScale() * 0.009259259258;
                        double radius = rinit / 1000.0;
                        poiRefresher.setCellSize(radius / 2);
                        Event rebinded = new Event();
                        int[] closeRoute = Registry.getInstance().getUnclusteredCategoryIds();
                        Iterator items = onlinePois.getItems().iterator();
                        while (items.hasNext()) {
                            Poi poi = (Poi) items.next();
                            // Track-type POIs are kept out of clustering and merged in below
                            // alongside the clusters.
                            if (poi.getType() == MetaType.TRACK) {
                                rebinded.addPoi(poi);
                            } else if (!isActive && !ListUtils.contains(closeRoute, poi.getPosition())) {
                                // Clustered instead of shown one by one
                                poiRefresher.addPoi(poi, false);
                            } else {
                                poisFound.addPoi(poi);
                            }
                        }
                        new Event(poiRefresher.getClusters()).mergeClusters(poisFound, rebinded);
                        poisFound.addAll(rebinded);
                        ObjectArrayList collected = poisFound.getItems();
                        for (int i = 0; i < collected.size(); i++) {
                            poisFound.updateItem((Poi) collected.get(i));
                        }
                        // The field is replaced only once the set is complete, so getPoiSnapshot
                        // returns either the old set or the finished one.
                        this.visiblePois = poisFound;
                        dirty = false;
                    } else {
                        return visiblePois;
                    }
                } else {
                    return visiblePois;
                }
            } else {
                return visiblePois;
            }
        } catch (Exception ex) {
            Log2.logError("ERROR: getPois(...) " + ex);
            ex.printStackTrace();
        }
        // Reached on success and after a logged failure; after a failure, the callback and
        // listeners get the previous set.
        if (callback != null) {
            callback.onMessage(visiblePois);
        }
        notifyAll(visiblePois);
        return visiblePois;
    }

    /**
     * Calls each registered listener on the current thread, unlike notifyListener, which posts to
     * the UI thread. This method overloads Object.notifyAll() and does not replace it.
     */
    private void notifyAll(Event data) {
        if (listeners != null) {
            Enumeration callbacks = listeners.elements();
            while (callbacks.hasMoreElements()) {
                Listener3 callback = (Listener3) callbacks
                        .nextElement();
                callback.onMessage(data);
            }
        }
    }

    /**
     * The next getInstance builds a new manager; the old one is neither stopped nor closed here.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Creates the manager on first use, which also opens the local storage and posts its start
     * job.
     */
    public static UiManager getInstance() {
        if (instance == null)
            instance = new UiManager();
        return instance;
    }

    /**
     * A new listener receives the current set at once, on the calling thread, before it is
     * registered.
     */
    public void addListener(String id, Listener3 s) {
        if (s != null && visiblePois != null) {
            s.onMessage(visiblePois);
        }
        listeners.put(id, s);
    }
}
