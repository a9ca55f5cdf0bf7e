/*
 * Runs the navigation app as a MIDlet. It drives a startup chain of checks and dialogs, holds the
 * map views and the opened, recording and planned tracks, routes toolbar commands, and saves the
 * session on pause and exit. Startup runs initApp (splash), then startup (storage choice,
 * validation, free space), then the terms of use or checkVersion, then initialize and
 * initApplication; a dialog anywhere in that chain ends the call, and the chain later continues
 * through initSettings or resumeStartup. currentMap points at one of the 2D, vector or 3D views.
 * The buttons, the ready flag and the task queue are static, so every instance shares them.
 */
package fendelor.apps.navBrowser;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.ActionListView;
import unnamed.AppConstants;
import unnamed.AppPlatform;
import unnamed.InfoPane;
import unnamed.StartupTimer;
import unnamed.AppStrings;
import unnamed.ApplicationLoader;
import unnamed.BrowserActionListener;
import unnamed.BrowserCallback2;
import unnamed.BrowserCallbacks;
import unnamed.BrowserCallback3;
import unnamed.ActionDispatcher;
import unnamed.BrowserPanelListener;
import unnamed.BrowserCloseListener;
import unnamed.BrowserExitCommand;
import unnamed.BrowserEventHandler2;
import unnamed.BrowserHost;
import unnamed.BrowserPage;
import unnamed.BrowserEventHandler;
import unnamed.BrowserRunner;
import unnamed.BrowserStartupTask;
import unnamed.BrowserToggleAction;
import unnamed.SmsMessenger;
import unnamed.Callback;
import unnamed.SelectionState;
import unnamed.Channels;
import unnamed.Choice;
import unnamed.Command;
import unnamed.CommandHost;
import unnamed.DescriptorInfo;
import unnamed.DestinationPanel;
import unnamed.DeviceInfo;
import unnamed.DeviceInfo2;
import unnamed.DeviceScreen;
import unnamed.Dialogs;
import unnamed.OrientationManager;
import unnamed.Dispatcher;
import unnamed.DownloadListScreen;
import unnamed.EventHandler2;
import unnamed.Processor;
import unnamed.EventListener2;
import unnamed.FeatureCheck;
import unnamed.FieldGroup;
import unnamed.FileTime;
import unnamed.FileUtil;
import unnamed.Flagged;
import unnamed.FormatChangeListener;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.GpsMapController;
import unnamed.GpsReconnectTask;
import unnamed.GpsRestartTask;
import unnamed.IconCache;
import unnamed.Identifier;
import unnamed.Metrics;
import unnamed.LayerPair;
import unnamed.LegacyPoiImporter;
import unnamed.LicenseManager;
import unnamed.TextLineReader;
import unnamed.TextPaint;
import unnamed.EventListener2;
import unnamed.LoadTrackTask;
import unnamed.LocalStore;
import unnamed.LocationDatabaseSource;
import unnamed.LocationProvider;
import unnamed.LocationSearchOpener;
import unnamed.Log2;
import unnamed.MainMenuScreen;
import unnamed.Map3DFactory;
import unnamed.MapCache;
import unnamed.MapLayer2D;
import unnamed.NavBrowserState;
import unnamed.MapController;
import unnamed.MapDescriptor;
import unnamed.MapFile;
import unnamed.MapInfo;
import unnamed.TrackMenu2;
import unnamed.MapGuiLayer;
import unnamed.MapType;
import unnamed.NavigationService;
import unnamed.MarkerInterface;
import unnamed.MenuEntry;
import unnamed.MenuItemRegistry;
import unnamed.MenuItemView;
import unnamed.MessageBox;
import unnamed.ModuleLoader;
import unnamed.NavBrowserController;
import unnamed.NavBrowserHandler;
import unnamed.NavBrowserHandlerX;
import unnamed.NavBrowserStarter;
import unnamed.BaseMapController;
import unnamed.BrowserLaunchTask;
import unnamed.NmeaLogListener;
import unnamed.SendRequest;
import unnamed.NoMediaWriter;
import unnamed.LastLocationEntry;
import unnamed.OptionsDialog;
import unnamed.PositionEditor;
import unnamed.TaskCommand;
import unnamed.PropertyMenu;
import unnamed.PropertyStore;
import unnamed.RateAppForm;
import unnamed.SearchHistory;
import unnamed.SearchPanel;
import unnamed.ResourceFile;
import unnamed.ResourceLoader2;
import unnamed.RouteEditor;
import unnamed.Scheduler;
import unnamed.ScreenView;
import unnamed.NavBrowserCallback;
import unnamed.Session;
import unnamed.SessionManager;
import unnamed.SettingUpdateTask;
import unnamed.Settings2;
import unnamed.AppController;
import unnamed.OfflineMapManager;
import unnamed.ShowMapHandler;
import unnamed.ShutdownTask3;
import unnamed.SoundEffect;
import unnamed.SplashScreen;
import unnamed.GpsReaderProvider;
import unnamed.StartupTimerX;
import unnamed.StateChangeTask;
import unnamed.TabChangeListener;
import unnamed.StatusPanel;
import unnamed.Surface;
import unnamed.TabPanel;
import unnamed.TaskController;
import unnamed.ToggleWidget2;
import unnamed.StringCallback3;
import unnamed.TourEntry;
import unnamed.TourIndex;
import unnamed.TourInfoLauncher;
import unnamed.Track;
import unnamed.TrackFiles;
import unnamed.TrackManager;
import unnamed.TrackPoint;
import unnamed.TrackReference;
import unnamed.TrackSelectionListener;
import unnamed.UiDefaults;
import unnamed.UiManager;
import unnamed.UpdateCallback;
import unnamed.UrlOpenTask;
import unnamed.VersionInfo2;
import unnamed.VersionUpdateTask;
import unnamed.ViewState;
import unnamed.Workspace;
import unnamed.StateChangeTask;

import fendelor.apps.common.ApplicationState;
import fendelor.apps.common.ApplicationState$MapState;

/**
 * Implements the host, marker, position-editor and string-callback roles, so helper classes
 * receive this instance and call back into it; the many static accessors below let those helpers
 * read and replace private fields.
 */
@SuppressWarnings({"ConstantConditions", "StaticVariableUsedBeforeInitialization"})
public class NavBrowser extends MIDlet implements BrowserHost, MarkerInterface, PositionEditor, StringCallback3 {
    // The toolbar buttons are static, so they are shared by every instance and outlive one;
    // createButtons() replaces them all, and onButtonClicked() tells commands apart by reference
    // identity against these fields.
    private static Metrics settingsButton;
    public static Metrics destinationButton;
    private static Metrics waypointButton;
    // Tasks handed to runWhenReady before ready is true; runPendingTasks runs them once in
    // insertion order and then sets the vector to null.
    private static Vector pendingTasks;
    private static Metrics exitButton;
    private static Metrics closeMapButton;
    private static Metrics openMapButton;
    private static Metrics openTrackButton;
    private static Metrics showMapButton;
    private static Metrics searchButton;
    private static Metrics titleButton;
    // Reset to false by every constructor and set to true by runPendingTasks or setReady; while
    // false, runWhenReady queues its tasks instead of running them.
    private static boolean ready;
    // progress marker shown in startup error messages
    private static int mid;
    private static Metrics searchResultsButton;
    // Static like vectorMap, and created only when the platform reports OpenGL ES 2 support;
    // otherwise it stays null, and every loop and dispose call skips it.
    private static NavigationService map3D;
    private static Metrics nmsSendButton;
    public static Metrics helpButton;
    // The vector view, built next to map3D in initApplication; getMapLayers lists it between the
    // 2D and 3D views.
    private static NavigationService vectorMap;
    private static boolean storageChecked;
    private static Metrics mapButton;
    private static Metrics gpsButton;
    private static Metrics mapOptionsButton;
    // The map panel's "Delete map: area", which MapGuiLayer's layouts look up by its label.
    private static Metrics deleteMapAreaButton;
    // Created once when the class loads and shared by all instances.
    private static StartupTimer resources = new StartupTimer();
    public static NavBrowser instance = null;
    // Starts at 1 and is overwritten in destroyApp with the current view's getCount2() just before
    // the views are closed.
    private static int lastZoomLevel = 1;
    private ActionDispatcher searchPanel;
    // Assigned false in initApplication whatever the "use PIM" setting holds.
    private boolean usePim;
    // Reused by showLocationInternal while it is shown; otherwise a BrowserLaunchTask is
    // dispatched instead.
    private BaseMapController navigator;
    // Exists only when NMS is enabled, the SMS port is not "0" and the platform supports SMS;
    // initialize starts it and destroyApp closes the messenger.
    private SmsMessenger nmsBridge;
    private Settings2 settings;
    // The track shown on the map, or null; closeOpenedTrack clears it, and saveState stores it so
    // restoreLastSession can reopen it.
    private Track openedTrack;
    private RouteEditor routeEditor;
    private ActionDispatcher destinationPanel;
    private TrackManager trackManager;
    private boolean useNms;
    private boolean startupCheckPassed;
    // The track currently being written from GPS fixes; startRecording sets it, and endRecording
    // clears it after saving.
    private Track recordingTrack;
    private SplashScreen splashScreen;
    private ActionDispatcher statusPanel;
    // Holds whatever initApp caught, so checkStartup can report it together with the mid value
    // reached.
    private Throwable startupError;
    private ActionDispatcher mapPanel;
    // Holds the automatic track that endRecording starts when startPlanner is true; startRecording
    // clears it and may copy its points into a new recording.
    private Track plannedTrack;
    private LocationProvider locationProvider;
    private StringBuffer startupMessages;
    private ApplicationState applicationState;
    // Points at map2D, vectorMap or map3D, or is null before initApplication and after closeMaps
    // or destroyApp.
    private NavigationService currentMap;
    // Created in initialize from the app directory's "app.state"; getApplicationState loads from
    // it and saveApplicationState writes to it, so both need initialize to have run first.
    private LocalStore statePersistor;
    private Vector objectList;
    private MapGuiLayer screen;
    private MapLayer2D map2D;
    // The track registered with locationProvider as a listener; pauseRecording detaches it without
    // clearing the field, and endRecording detaches and clears it.
    private Processor recordingListener;
    private MenuItemRegistry menu;
    private DeviceScreen deviceScreen;
    // Set true in initApp; while it stays true, startApp only handles the GPS restart, until
    // setStarted clears it.
    private boolean starting;
    ActionDispatcher mainPanel;
    // Written by exitApp and read by run(), which passes its negation to destroyApp.
    boolean keepState;
    // Holds the old and new version pair that checkVersion builds when the stored version differs.
    private LayerPair versionChange;
    // True until showMainUi first runs startup; startApp also reads it to decide whether to show
    // the splash again.
    private boolean showSplash = true;
    private boolean paused = false;
    private Hashtable cache = new Hashtable();
    private MapDescriptor pendingMap = null;
    // Set by pauseApp when it stops GPS for the background setting, and cleared by startApp after
    // it schedules a GpsRestartTask.
    private boolean gpsStoppedInBackground = false;
    // Receives the "Nmea Log" key when that setting changes; initApplication also calls it once so
    // the stored value takes effect at start.
    private StringCallback3 nmeaLogListener = new NmeaLogListener(this);
    // Makes initModules run its registrations only once per instance.
    private boolean modulesInitialized = false;
    // Makes showTermsOfUse build its dialog at most once per instance.
    private boolean termsPending = true;

    // The static getters and setters that follow give helper classes access to private state; each
    // setter returns the value it stored.
    public static NavigationService getCurrentMap(NavBrowser browser) {
        return browser.currentMap;
    }

    public static Metrics setSettingsButton(Metrics button) {
        settingsButton = button;
        return button;
    }

    public static ActionDispatcher getDestinationMenu(NavBrowser browser) {
        return browser.destinationPanel;
    }

    public static Metrics setMapOptionsButton(Metrics button) {
        mapOptionsButton = button;
        return button;
    }

    public static Track getPendingTrack(NavBrowser browser) {
        return browser.openedTrack;
    }

    // Stores the button in nmsSendButton, which onButtonClicked handles with TaskController.
    public static Metrics setWaypointButton(Metrics button) {
        nmsSendButton = button;
        return button;
    }

    public static Metrics setTitleButton(Metrics button) {
        titleButton = button;
        return button;
    }

    public static SplashScreen getSplashScreen(NavBrowser browser) {
        return browser.splashScreen;
    }

    public static boolean setReady(boolean value) {
        ready = value;
        return value;
    }

    public static RouteEditor setRouteEditor(NavBrowser browser, RouteEditor routeEditor) {
        browser.routeEditor = routeEditor;
        return routeEditor;
    }

    public static Settings2 getSettings(NavBrowser browser) {
        return browser.settings;
    }

    public static Track setCurrentTrack(NavBrowser browser, Track track) {
        browser.openedTrack = track;
        return track;
    }

    public static Metrics setSearchButton(Metrics button) {
        searchButton = button;
        return button;
    }

    public static BaseMapController setNavigator(NavBrowser browser, BaseMapController navigator) {
        browser.navigator = navigator;
        return navigator;
    }

    // funcId goes straight to showLocationInternal, where only 0 acts on a navigator that is
    // already shown.
    public static void showLocation(NavBrowser browser, int funcId) {
        browser.showLocationInternal(funcId);
    }

    // The start after the terms of use were accepted: the version check, which initializes the app.
    public static void resumeStartup(NavBrowser browser) {
        browser.checkVersion();
    }

    public static void showConfirmDialog(NavBrowser browser, String url, String port) {
        browser.openConfirmDialog(url, port);
    }

    // Unlike openMap, any failure propagates to the caller through sneakyThrow instead of being
    // logged.
    public static boolean loadMap(NavBrowser browser, MapDescriptor descriptor, SelectionState cameraState, MapType mapType) {
        return browser.loadMapInternal(descriptor, cameraState, mapType);
    }

    public static boolean setStarted(NavBrowser browser, boolean starting) {
        browser.starting = starting;
        return starting;
    }

    public static Metrics setMapButton(Metrics button) {
        mapButton = button;
        return button;
    }

    public static MapGuiLayer getMapController(NavBrowser browser) {
        return browser.screen;
    }

    public static Track getPlannedTrack(NavBrowser browser) {
        return browser.plannedTrack;
    }

    public static Metrics setShowMapButton(Metrics button) {
        showMapButton = button;
        return button;
    }

    public static Metrics setGpsButton(Metrics button) {
        gpsButton = button;
        return button;
    }

    // The first call, while showSplash is still true, runs the startup chain; later calls only
    // show the screen again and resume GPS.
    public static void resumeUi(NavBrowser browser) {
        browser.showMainUi();
    }

    public static boolean setShowSplash(NavBrowser browser, boolean showSplash) {
        browser.showSplash = showSplash;
        return showSplash;
    }

    public static LayerPair getVersionChange(NavBrowser browser) {
        return browser.versionChange;
    }

    public static Metrics setExitButton(Metrics button) {
        exitButton = button;
        return button;
    }

    public static Metrics getSearchResultsButton() {
        return searchResultsButton;
    }

    public static ActionDispatcher getSearchPanel(NavBrowser browser) {
        return browser.searchPanel;
    }

    public static MapLayer2D getTrackMap(NavBrowser browser) {
        return browser.map2D;
    }

    public static Metrics setCloseMapButton(Metrics button) {
        closeMapButton = button;
        return button;
    }

    public static NavigationService getMap3D() {
        return map3D;
    }

    public static Track getRecordingTrack(NavBrowser browser) {
        return browser.recordingTrack;
    }

    // Stores the button in waypointButton, which the map panel lists and onButtonClicked answers
    // with the place directory list.
    public static Metrics setUnused(Metrics button) {
        waypointButton = button;
        return button;
    }

    public static LocationProvider getLocationProvider(NavBrowser browser) {
        return browser.locationProvider;
    }

    // The GPS panel's replay source takes the detected one's place, and gives it back.
    public static void setLocationProvider(NavBrowser browser, LocationProvider provider) {
        browser.locationProvider = provider;
    }

    public static Metrics setFileButton(Metrics button) {
        openTrackButton = button;
        return button;
    }

    // On Android the constructor skips registration and initApp(); only the non-Android path
    // registers this instance with SessionManager and starts the splash here.
    public NavBrowser() {
        // Each new instance resets the shared flag, so tasks passed to runWhenReady wait until
        // initialize calls runPendingTasks.
        ready = false;

        if (!AppPlatform.instance.isAndroid()) {
            SessionManager.setBrowser(this);
            initApp();
        }
    }

    // The order is 2D, vector, 3D. Entries may be null, and loadMapInternal keeps the last entry
    // whose type matches.
    private NavigationService[] getMapLayers() {
        return new NavigationService[]{map2D, vectorMap, map3D};
    }

    // Builds the panels and binds each one to a slot of the screen's menu pane. It needs
    // createButtons to have filled the static buttons and initApplication to have created screen,
    // because each panel stores those button references.
    private void setupScreens() {
        menu = new MenuItemRegistry();

        BrowserEventHandler2 keyHandler = new BrowserEventHandler2(this);
        mainPanel = keyHandler;
        keyHandler.configure(true, UiDefaults.getDefaultMode());
        keyHandler.addButton(mapButton, 0);
        keyHandler.addButton(gpsButton, 0);
        keyHandler.addButton(settingsButton, 0);
        keyHandler.addButton(helpButton, 0);
        // The exit button is added only when the device does not report flag 1024.
        if (!DeviceInfo2.getInstance().hasFlag(1024)) {
            keyHandler.addButton(exitButton, 0);
        }
        // The main key handler becomes the user data of the menu pane's active view, so that
        // view's actions reach it.
        screen.getMenuPane().updateActiveView().setUserData(keyHandler);

        statusPanel = new StatusPanel(this);
        screen.setupMenu(statusPanel);

        // search Buttonwahl
        searchPanel = new NavBrowserCallback(this);
        searchPanel.addItem(searchButton);
        searchPanel.update();
        screen.getMenuPane().hasHiddenSelectable().setUserData(searchPanel);

        mapPanel = new TrackMenu2(this);
        mapPanel.addItem(openMapButton);
        mapPanel.addItem(showMapButton);
        mapPanel.addItem(closeMapButton);
        mapPanel.addItem(mapOptionsButton);
        mapPanel.addItem(waypointButton);
        mapPanel.addItem(deleteMapAreaButton);
        mapPanel.update();
        screen.getMenuPane().showUpPopup().setUserData(mapPanel);

        // destination confirm/goto end
        destinationPanel = new DestinationPanel(this);
        destinationPanel.addItem(destinationButton);
        screen.getMenuPane().getSaveButton().setUserData(destinationPanel);

        // getInitialMode returns -1 here; a subclass can override it to start in another overlay
        // mode.
        screen.setOverlayMode(getInitialMode());
    }

    public int getInitialMode() {
        return -1;
    }

    @Override
    protected void initApp() {
        try {
            StringCallback3 formatListener = PropertyStore.defaultHandler;

            // With a native UI, format changes go to a FormatChangeListener; otherwise to the
            // property store's default handler.
            if (AppPlatform.instance.usesNativeUi()) {
                formatListener = new FormatChangeListener(this, this);
            }

            if (AppPlatform.instance.supportsDisplayFormat()) {
                PropertyStore.getInstance().setItemPolicy("disp.format", "0", new DescriptorInfo(256, 3, 2, AppStrings.DisplayOrientationLabel, AppStrings.DisplayFormatDescription, new Choice(AppStrings.DisplayOrientationOptions), formatListener));
                int displayFormat = PropertyStore.getInstance().getInt("disp.format");
                OrientationManager.instance.setOrientation(this, displayFormat);
            }
            mid = 1;
            deviceScreen = DeviceScreen.getInstance(this);
            mid = 2;
            AppController.setScreen(deviceScreen);
            mid = 3;
            starting = true;
            splashScreen = new SplashScreen(this, null, "l_logo.png", this);
            mid = 4;
            // A native UI starts the splash itself; otherwise the splash is focused on the device
            // screen, prepared and then shown.
            if (AppPlatform.instance.usesNativeUi()) {
                splashScreen.start();
            } else {
                deviceScreen.setFocusedView(splashScreen);
                splashScreen.prepare();
                splashScreen.show();
            }
        } catch (Throwable er1) {
            startupError = er1;
        }
    }

    @Override
    public String getHostName(String host) {
        // Goes through the static instance, not this object, so it works only after
        // initApplication has set instance and startup has set settings.
        return NavBrowser.instance.settings.getPath(host);
    }

    @Override
    public String stripAppPath(String url) {
        // Cuts off as many leading characters as the "app" path is long. For example, with an app
        // path "/sd/app/" (8 characters), "/sd/app/maps/a" becomes "maps/a". If anything throws,
        // the url is returned unchanged.
        try {
            url = url.substring(getHostName("app").length());
        } catch (Exception ex) {
        }
        return url;
    }

    @Override
    public void run() {
        // Runs through Dispatcher after exitApp; keepState true gives destroyApp(false), which
        // makes closeMaps save the session instead of resetting it.
        destroyApp(!keepState);
        notifyDestroyed();
    }

    // With save true it records the opened and recording tracks, the GPS flag, the widget state
    // and the last map, and then persists them; with save false it resets the stored state and
    // saves that. Exceptions are swallowed in both branches.
    private void saveState(boolean save, boolean stopServices) {
        if (save) {
            try {
                // gpsConnected is worked out and stored before any stop, so the saved flag shows
                // whether GPS was running and resumeGps can restart it later.
                boolean gpsConnected = locationProvider != null && locationProvider.getState() != 3;

                // The tracks are stored before stopRecording runs, because stopping clears
                // recordingTrack and the saved value would otherwise be lost.
                getApplicationState().setCurrentlyOpenedTrack(openedTrack);
                getApplicationState().setCurrentlyRecordingTrack(recordingTrack);
                getApplicationState().setGpsConnected(gpsConnected);
                getApplicationState().setWidgetSystemState(AppController.getDisplay().getView().getWidgetState());

                if (stopServices) {
                    if (recordingTrack != null) {
                        stopRecording();
                    }

                    if (gpsConnected) {
                        locationProvider.stop();
                    }
                }

                // With no current map, the stored last map stays as it was; a closed view clears
                // it, and an open one stores its type and camera status.
                if (currentMap != null) {
                    if (!currentMap.isOpen()) {
                        getApplicationState().clearLastMap();
                    } else {
                        getApplicationState().setLastMap(currentMap.getSettings(), null, currentMap.getStatus());
                    }
                }

                saveApplicationState();
            } catch (Exception ex) {
                //ignorieren wenn app.ilgi() schon geschlossen wurde
            }
        } else {
            try {
                getApplicationState().reset().save();
            } catch (Exception ex) {
                //ignorieren wenn app.ilgi() schon geschlossen wurde
            }
        }
    }

    // Synchronized like loadMapInternal, so a map switch cannot run while the views are being
    // disposed. The Workspace is flushed first; everything else happens only if a view is current,
    // and saveState runs before the views are disposed, while currentMap can still report its
    // status.
    private synchronized void closeMaps(boolean save) {
        Workspace.getInstance().flush();

        if (currentMap != null) {
            saveState(save, true);

            if (vectorMap != null) {
                vectorMap.dispose();
                vectorMap = null;
            }

            if (map3D != null) {
                map3D.dispose();
                map3D = null;
            }

            if (map2D != null) {
                map2D.dispose();
                map2D = null;
            }

            currentMap = null;
            screen = null;
        }
    }

    @Override
    public void exitApp(boolean keepState) {
        // Stores the flag before dispatching this object as a Runnable, because run() reads it
        // later on the dispatcher's thread.
        this.keepState = keepState;
        Dispatcher.execute(this);
    }

    @Override
    public MIDlet getMidlet() {
        return this;
    }

    // Loads the state from statePersistor once and then returns the cached object. If the
    // persistor does not exist yet, or loading fails, a new blank state is cached instead and is
    // not reloaded later. Every new or loaded state gets a BrowserActionListener as its external
    // saver.
    @Override
    public ApplicationState getApplicationState() {
        ApplicationState state = null;

        try {
            if (this.applicationState == null && statePersistor != null) {
                state = (ApplicationState) statePersistor.load(ApplicationState.class);
            }
        } catch (Exception ex) {
            Log2.error("#getApplicationState", ex);
        }
        if (this.applicationState == null) {
            this.applicationState = state == null ? new ApplicationState() : state;
            this.applicationState.setExternalSaver(new BrowserActionListener(this));
        }
        return this.applicationState;
    }

    // Does nothing while no state has been created; a missing persistor is raised as an exception
    // and ends up only in the log.
    public void saveApplicationState() {
        try {
            if (applicationState != null) {
                if (statePersistor == null) {
                    throw new Exception("this.mApplicationStatePersistor==null!");
                }
                statePersistor.save(applicationState, ApplicationState.class);
            }
        } catch (Exception ex) {
            Log2.error("#saveApplicationState", ex);
        }
    }

    @Override
    public Vector getObjectList() {
        // Created on first use and kept for the lifetime of this instance.
        if (objectList == null) {
            objectList = new Vector();
        }
        return objectList;
    }

    @Override
    public MapGuiLayer getScreenView() {
        return this.screen;
    }

    // Casts the current view, so it throws ClassCastException when that view is not a Surface, and
    // returns null when no view is current.
    @Override
    public Surface getSurface() {
        return (Surface) currentMap;
    }

    @Override
    public PositionEditor getPositionEditor() {
        return this;
    }

    @Override
    public PropertyMenu createPropertyMenu() {
        PropertyMenu propertyMenu = new PropertyMenu();

        try {
            propertyMenu.refresh();
        } catch (Exception e) {
            Log2.warn(AppStrings.ErrorOpenPropertiesDialogMessage, e);
        }
        return propertyMenu;
    }

    @Override
    public ActionDispatcher getSearchCommand() {
        return searchPanel;
    }

    @Override
    public ActionDispatcher getStatusCommand() {
        return statusPanel;
    }

    @Override
    public ActionDispatcher getDestinationCommand() {
        return destinationPanel;
    }

    @Override
    public CommandHost getMainMenuCommand() {
        return MainMenuScreen.getSharedMenu();
    }

    @Override
    public EventHandler2 getLocationSource() {
        return this.locationProvider;
    }

    @Override
    public EventListener2 getScreenListener() {
        // Needs screen to be non-null; before initApplication or after closeMaps this throws
        // NullPointerException.
        return screen.getRouteState();
    }

    @Override
    public Scheduler getScheduler() {
        return UiManager.getInstance();
    }

    @Override
    public InfoPane getStatusBar() {
        // Returns null while no screen exists, before initApplication and after closeMaps or
        // destroyApp.
        return screen != null ? screen.mainPanel : null;
    }

    @Override
    public String getProperty(String key) {
        return getAppProperty(key);
    }

    // Makes the view of the requested type current, loads the descriptor into it, puts the opened,
    // recording or planned track back on it and stores the map as the last one. It is synchronized
    // with closeMaps, and any Throwable is passed on unchanged to the caller.
    private synchronized boolean loadMapInternal(MapDescriptor descriptor, SelectionState cameraState, MapType mapType) {
        try {
            NavigationService selectedMap = null;

            // Descriptors of version 7 or lower put the session into the state passed as true.
            SessionManager.setState(descriptor.version <= 7);

            // MAP_TYPE_FROM_DESCRIPTOR asks for the type the descriptor itself declares.
            if (mapType == MapType.MAP_TYPE_FROM_DESCRIPTOR) {
                mapType = descriptor.getMapType();
            }

            // The position listener is taken off the screen during the switch and added again
            // after the new view has been set up.
            locationProvider.dismiss(screen);

            if (descriptor instanceof MapFile) {
                ((MapFile) descriptor).mergeFrom(MapFile.typeName(1));
            }

            // Without an explicit camera state, the outgoing view's status is used, so the new
            // view opens at the same place.
            if (cameraState == null && currentMap != null) {
                cameraState = currentMap.getStatus();
            }

            // the last view of the requested type wins, all others are deactivated
            for (NavigationService candidate : getMapLayers()) {
                if (candidate != null) {
                    if (candidate.getSettings() == mapType) {
                        selectedMap = candidate;
                    } else {
                        candidate.hide();
                    }
                }
            }

            if (selectedMap == null) {
                // Happens when the requested type's view was never created, for example a 3D
                // request on a device without OpenGL ES 2 support.
                throw new Exception("#MapNotFound " + mapType);
            }

            // The display's own view is disabled while the chosen map view is fullscreen.
            AppController.getDisplay().getView().setEnabled(!selectedMap.isFullscreen());

            currentMap = selectedMap;
            // refreshed as it was before this open: the vector view's set-up (onResize) runs at once on the UI thread
            currentMap.flush2();
            currentMap.onResize();

            locationProvider.handle(this.screen);

            try {
                // The tracks are handled only when requestItem reports success. An opened track
                // stays only if it has more than one waypoint and both its start and end markers
                // attach to the new bounds; otherwise closeOpenedTrack removes it. A ".pk" tour
                // additionally needs a valid TourIndex or feature 0 unlocked before it is drawn.
                if (currentMap.requestItem(descriptor, cameraState)) {
                    MapInfo.getStatistics().mapsOpened++;

                    if (this.openedTrack != null) {
                        if (this.openedTrack.getWaypointCount() > 1 && currentMap.getBounds().attachView(openedTrack.getStartMarker()) && currentMap.getBounds().attachView(openedTrack.getEndMarker())) {
                            if (openedTrack.isPk()) {
                                if ((new TourIndex(openedTrack.getUrl())).isValid() || FeatureCheck.isUnlocked(0)) {
                                    currentMap.setTrack(openedTrack);
                                }
                            } else {
                                currentMap.setTrack(openedTrack);
                            }
                        } else {
                            closeOpenedTrack();
                        }
                    }

                    // A running recording takes priority over a planned track; only one of the two
                    // is added.
                    if (recordingTrack != null) {
                        currentMap.addTrack(recordingTrack);
                    } else if (plannedTrack != null) {
                        currentMap.addTrack(plannedTrack);
                    }
                }
            } catch (Exception e) {
                // Load errors are printed and ignored, so the method still goes on and returns
                // true.
                e.printStackTrace();
            }

            if (this.routeEditor != null) {
                if (currentMap instanceof TrackSelectionListener) {
                    ((TrackSelectionListener) currentMap).onTrackLoaded(this.routeEditor, this.openedTrack);
                }
            }

            // Tells the screen which view is now current; false is passed as in initApplication.
            this.screen.setEntry(currentMap, false);

            if (descriptor != null) {
                // Saves the map's type and file name as the last map, with a null camera state.
                getApplicationState().setLastMap(descriptor.getMapType(), descriptor.getFileName(), null).save();
            }

            return true;
        } catch (Throwable thrown) {
            // Any failure leaves through sneakyThrow, so checked exceptions reach callers even
            // though none are declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean openMap(MapDescriptor descriptor, SelectionState cameraState, MapType mapType) {
        // Catches only Exception: failures are logged with the descriptor and give false, while
        // Errors still propagate.
        boolean loaded;

        try {
            loaded = loadMapInternal(descriptor, cameraState, mapType);
        } catch (Exception ex) {
            Log2.error(AppStrings.MapOpenFailedMessage + " " + descriptor, ex);
            loaded = false;
        }
        return loaded;
    }

    // Falls back to the 2D view. pause() runs on whichever view is current; close() and the
    // listener removal happen only when that view is not already 2D. The listener is not re-added
    // here.
    @Override
    public void switchTo2D() {
        // The current view is paused even when it is already 2D; only a non-2D view is also closed
        // and replaced.
        currentMap.pause();
        screen.getMenuPane().clearItemFlags(2, 1);
        if (currentMap.getSettings() != MapType.MAP_TYPE_2D) {
            currentMap.close();
            locationProvider.dismiss(screen);
            currentMap = map2D;
            currentMap.onResize();
            currentMap.flush2();
        }
        currentMap.setDirty(true);
        screen.dismiss();
    }

    @Override
    public synchronized void postStateChange(boolean state) {
        // Posts the change to the UI thread instead of applying it on the caller's thread.
        AppController.runOnUiThread(new StateChangeTask(this, state));
    }

    // Reopens the track and map stored in ApplicationState. Failing to reopen the track clears it
    // from the stored state; failing to reopen the map sets BaseMapController.pendingLoad, clears
    // the stored last map and logs the error.
    private void restoreLastSession() {
        String uuid;

        try {
            uuid = this.getApplicationState().mCurrentlyOpenedTrack;

            if (uuid != null && uuid.length() > 0) {
                try {
                    // For an entry inside a ".pk" tour, the prefix up to and including ".pk" names
                    // the tour: "/t/a.pk/r1" gives "/t/a.pk". An index of 0 or -1 is treated as a
                    // plain file path.
                    int idx = uuid.indexOf(".pk");
                    String prefix;

                    if (idx > 0) {
                        prefix = uuid.substring(0, idx + 3);

                        TourIndex toc = new TourIndex(prefix, "");

                        // A locked tour (invalid index and feature 0 not unlocked) is not
                        // reopened, and openedTrack is set to null.
                        if (toc.isValid() || FeatureCheck.isUnlocked(0)) {
                            openedTrack = new Track(false, uuid, true);
                            openedTrack.setLayerInfo(toc.layerInfo);
                        } else {
                            openedTrack = null;
                        }
                    } else if (FileUtil.exists(uuid)) {
                        openedTrack = new Track(false, uuid, true);
                    } else {
                        // A plain track whose file no longer exists is not reopened; search is
                        // switched on instead.
                        screen.setSearchActive(true);
                    }

                    // Any non-simple track locks the destination button, just as openTrack does.
                    if (openedTrack != null && destinationPanel != null && !openedTrack.isSimple()) {
                        destinationButton.setEnabled(false);
                        destinationPanel.update();
                    }
                } catch (Exception ex2) {
                    try {
                        this.getApplicationState().setCurrentlyOpenedTrack(null).save();
                    } catch (Exception ex) {
                    }
                }
            }

            // Reads the stored last map through SessionManager's browser rather than this object.
            ApplicationState$MapState openedMap = SessionManager.getBrowser().getApplicationState().mLastOpenedMap;

            if (openedMap != null) {
                MapDescriptor descriptor = MapFile.find(openedMap.mMapId);
                if (descriptor != null) {
                    // A map id that MapFile.find no longer knows is skipped without an error.
                    loadMapInternal(descriptor, openedMap.getMapLayerState(), MapType.MAP_TYPE_FROM_DESCRIPTOR);
                    if (openedTrack != null) {
                        // The opened event is sent only after the map has been loaded, so
                        // listeners find the track on the new view.
                        SessionManager.fireEvent(Channels.TRACK_OPENED, openedTrack);
                    }
                }
            }

            AppController.getDisplay().getView().setWidgetState(getApplicationState().mWidgetSystemState);
        } catch (Exception ex) {
            BaseMapController.pendingLoad = true;
            try {
                getApplicationState().clearLastMap().save();
            } catch (Exception e) {
            }

            Log2.error("load last map failed!", ex);
        }
    }

    // Sets ready before running the queue, so a queued task that calls runWhenReady runs its own
    // task at once instead of adding it to the vector being iterated.
    private void runPendingTasks() {
        ready = true;

        if (NavBrowser.pendingTasks != null && NavBrowser.pendingTasks.size() > 0) {
            Iterator i = NavBrowser.pendingTasks.iterator();

            while (i.hasNext()) {
                ((Runnable) i.next()).run();
            }

            // The vector is cleared and set to null, so later queueing starts a new one.
            NavBrowser.pendingTasks.clear();
            NavBrowser.pendingTasks = null;
        }
    }

    @Override
    public void startGps() {
        // Scheduled as a background task instead of starting the provider on the caller's thread.
        Dispatcher.schedule(new StartupTimerX(this), TaskCommand.BACKGROUND);
    }

    @Override
    public boolean isGpsActive() {
        // Every provider state other than 3 counts as active; a missing provider counts as
        // inactive.
        return this.locationProvider != null && 3 != this.locationProvider.getState();
    }

    @Override
    public boolean isGpsConnecting() {
        // States 1 and 4 count as connecting.
        return this.locationProvider != null && (1 == this.locationProvider.getState() || 4 == this.locationProvider.getState());
    }

    @Override
    public void stopGps() {
        // The provider is stopped outside the try, so a null provider throws here; flag clearing
        // and the saved GPS flag follow, and their errors are ignored.
        locationProvider.stop();
        try {
            MapGuiLayer.posButton.clearFlag(2);
            MapGuiLayer.posButton.clearFlag(64);
            getApplicationState().setGpsConnected(false).save();
        } catch (Exception ex) {
        }
    }

    // Needs a current view and a provider. It adds the screen listener again and starts GPS when
    // the saved state says GPS was connected or the provider is set to start automatically.
    public void resumeGps() {
        if (currentMap != null && locationProvider != null) {
            locationProvider.handle(screen);
            if (getApplicationState().mGpsConnected || locationProvider.isAutoStart()) {
                startGps();
            }
        }
    }

    // Schedules a reconnect only for provider type 2, only while the provider is in state 3, and
    // only once a screen exists.
    public void reconnectGps() {
        if (screen != null && locationProvider != null && 2 == LocationProvider.getProviderType()) {
            if (3 == locationProvider.getState()) {
                Dispatcher.schedule(new GpsReconnectTask(this), TaskCommand.BACKGROUND);
            }
        }
    }

    // The registrations run once per instance; mid records the steps 301 to 307 for startup error
    // messages.
    private void initModules() {
        mid = 301;

        if (!this.modulesInitialized) {
            PropertyStore.getInstance().setItemPolicy("app", "", new DescriptorInfo(2048, 1, 28, AppStrings.AppDirectoryLabel, AppStrings.WorkingDirectoryPathLabel, DescriptorInfo.NO_MATCHER, new NavBrowserHandlerX(this)));
            mid = 302;
            TrackManager.initialize();
            mid = 303;
            TrackReference.initialize();
            mid = 304;

            mid = 305;
            LicenseManager.init();
            mid = 306;
            this.modulesInitialized = true;
            mid = 307;
        }
    }

    // Needs settings, which startup sets, before it runs: the log file path comes from its base
    // directory. The order matters: screen must exist before map2D is built on it, and
    // createButtons must run before setupScreens adds the buttons to the panels.
    public void initApplication() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String taskStartSMS;

        mid = 100;
        PropertyStore.getInstance().setItemPolicy("use NMS", DeviceInfo.getInstance().nmsDefault,
                new DescriptorInfo(32, 2, 2, AppStrings.UseNmsLabel, AppStrings.UseNmsDescription, DescriptorInfo.NO_MATCHER, PropertyStore.defaultHandler));
        PropertyStore.getInstance().setItemPolicy("use PIM", "true", new DescriptorInfo(32, 2, 2, AppStrings.UseOwnContactsLabel, AppStrings.UseOwnContactsDescription, DescriptorInfo.NO_MATCHER, PropertyStore.defaultHandler));
        PropertyStore.getInstance().setItemPolicy("sync PIM", "false", new DescriptorInfo(32, 2, 2, AppStrings.SyncOwnContactsLabel, AppStrings.SyncOwnContactsDescription, DescriptorInfo.NO_MATCHER, this));

        // The default for disabling GPS in the background is "true" only on DeviceInfo2 vendor 9.
        String bgdeaktivierung = DeviceInfo2.isVendor(9) ? "true" : "false";

        PropertyStore.getInstance().setItemPolicy("gps deactivate background", bgdeaktivierung, new DescriptorInfo(8, 2, 2, AppStrings.DisableGpsInBackgroundLabel, AppStrings.DisableGpsInBackgroundDescription));
        mid = 103;

        PropertyStore.getInstance().setItemPolicy("Nmea Log", "", new DescriptorInfo(8, 2, 0, AppStrings.GpsLoggingLabel, AppStrings.GpsLoggingDescription, DescriptorInfo.NO_MATCHER, nmeaLogListener));
        mid = 104;

        this.useNms = "true".equals(PropertyStore.getInstance().getString("use NMS"));

        // The PIM setting is read only to pass to SendRequest; usePim itself is always set false
        // here.
        boolean pimEnabled = "true".equals(PropertyStore.getInstance().getString("use PIM"));
        this.usePim = false;

        // From here on, getHostName, and anything else that reads the static instance, uses this
        // object.
        NavBrowser.instance = this;

        mid = 106;

        Log2.open(this.settings.getBaseDirectory() + "navlog.txt");

        mid = 107;
        // Applies the stored "Nmea Log" setting once at start, as if it had just changed.
        nmeaLogListener.accept("Nmea Log");
        mid = 109;
        locationProvider = LocationProvider.getInstance();
        mid = 110;

        mid = 111;
        initModules();
        mid = 112;
        AppController.getInstance().initSettings();

        mid = 113;

        this.screen = new MapGuiLayer();

        mid = 213;
        // The 2D view becomes current at once and is sized before any other view exists; the
        // vector and 3D views are created later.
        map2D = new ToggleWidget2(screen);
        map2D.setMovementListener(this);
        mid = 214;

        currentMap = map2D;
        mid = 215;
        screen.setEntry(currentMap, false);
        mid = 216;
        this.screen.onResize();
        mid = 217;
        currentMap.flush2();

        mid = 114;
        createButtons();
        setupScreens();

        if (AppPlatform.instance.supportsOpenGLES2()) {
            vectorMap = new ShowMapHandler(screen, this);
            map3D = Map3DFactory.create(screen, new BrowserRunner(this));
        } else {
            Log2.info("3D not supported!");
        }

        mid = 116;

        // A missing "SMS-Port" property falls back to "7500". "-1" turns NMS off in both the field
        // and the setting; "0" only writes the setting, and in both cases no bridge is built.
        String SMSPort = getAppProperty("SMS-Port");
        if (SMSPort == null) {
            SMSPort = "7500";
        }

        if (SMSPort.equals("-1")) {
            this.useNms = false;
            PropertyStore.getInstance().setString("use NMS", "false");
        }

        mid = 117;

        // For "0" the else-if is skipped, so no bridge is built even if useNms is still true.
        if (SMSPort.equals("0")) {
            mid = 118;
            PropertyStore.getInstance().setString("use NMS", "false");
            mid = 119;
        } else if (this.useNms) {
            mid = 120;
            taskStartSMS = SessionManager.getBrowser().getHostName("nms");

            try {
                // Without SMS support the NMS block does nothing, and the setting stays as stored.
                if (AppPlatform.instance.supportsSms()) {
                    saveNmsRoot(taskStartSMS);

                    nmsBridge = new BrowserPage(this, SMSPort, this);

                    mid = 121;
                    new NavBrowserHandler(this);

                    mid = 122;
                    SendRequest.setEnabled(pimEnabled);
                }
            } catch (Exception e) {
                // Any failure while building the bridge switches the NMS setting off and is
                // logged.
                PropertyStore.getInstance().setString("use NMS", "false");
                Log2.error("NMS Err", e);
            }
        }

        mid = 123;
    }

    @Override
    public void accept(String key) {
        if (key.equals("sync PIM")) {
            if (PropertyStore.getInstance().getBoolean(key)) {
                Dispatcher.execute(new SettingUpdateTask(this, key));
            }
        }
    }

    @Override
    protected void startApp() {
        // Restarts GPS that pauseApp stopped for the background setting. This runs even while
        // starting is true, before the rest of the method is skipped.
        if (gpsStoppedInBackground) {
            Dispatcher.schedule(new GpsRestartTask(this), TaskCommand.BACKGROUND);
            gpsStoppedInBackground = false;
        }

        if (!this.starting) {
            // The splash is shown again only if one exists, is not visible and showSplash is still
            // set; with a native UI nothing is redrawn. In every other case the main UI is shown.
            if (splashScreen != null && !splashScreen.isShown() && showSplash) {
                if (!AppPlatform.instance.usesNativeUi()) {
                    splashScreen.redisplay();
                }
            } else {
                showMainUi();
            }

            if (currentMap != null) {
                currentMap.finish();
            }

            this.paused = false;
        }
    }

    // Shows an error and returns false when initApp() recorded a Throwable or the subclass check
    // fails. The error text includes mid, which then still holds the value reached when startup
    // stopped.
    public boolean checkStartup() {
        startupMessages = new StringBuffer();
        // getBuffer returns true here; a subclass can return false to trigger the missing-API
        // error.
        startupCheckPassed = getBuffer(startupMessages);
        mid = 6;
        // The result of the checkStorage hook is kept in the static storageChecked.
        storageChecked = checkStorage();
        mid = 7;
        if (startupError != null) {
            Dialogs.showError(AppStrings.ErrorTitle, AppStrings.ErrorStartFailedMessage + " " + mid + " " + startupError, AppController.getDisplay().getCurrent(), false, false);
        } else {
            mid = 124;
            if (!startupCheckPassed) {
                Dialogs.showError(AppStrings.ErrorTitle, AppStrings.ErrorMissingJavaApisMessage, AppController.getDisplay().getCurrent(), false, false);
            } else {
                mid = 125;
                return true;
            }
        }
        return false;
    }

    private void createButtons() {
        // Every call builds new button objects. Panels that were built earlier keep the old
        // references, which onButtonClicked no longer matches by identity, so setupScreens must
        // run afterwards.
        searchButton = new Metrics(Identifier.SEARCH_LOCAL);

        searchResultsButton = new Metrics(IconCache.getIcon("search_res.svg"), AppStrings.SearchResultLabel, null);

        gpsButton = new Metrics(IconCache.getIcon("gps.svg"), AppStrings.GpsMenuLabel, null);

        mapButton = new Metrics(IconCache.getIcon("map.svg"), AppStrings.MapsMenuLabel, null);

        helpButton = new Metrics(IconCache.getIcon("help.svg"), AppStrings.HelpTitle, null);

        openTrackButton = new Metrics(IconCache.getIcon("file.svg"), AppStrings.TrackManagementLabel, null);

        nmsSendButton = new Metrics(IconCache.getIcon("nms_send.svg"), AppStrings.SendPositionLabel, null);

        settingsButton = new Metrics(IconCache.getIcon("prop.svg"), AppStrings.SettingsLabel, null);

        titleButton = new Metrics(null, AppStrings.ApemapMapInfoLabel, null);

        destinationButton = new Metrics(Identifier.WAYPOINT_SET_DESTINATION);

        exitButton = new Metrics(IconCache.getIcon("exit.svg"), AppStrings.ExitLabel, null);

        openMapButton = new Metrics(IconCache.getIcon("map.svg"), AppStrings.OpenMapsLabel, null);
        showMapButton = new Metrics(IconCache.getIcon("map.svg"), AppStrings.ShowMapLabel, null);
        closeMapButton = new Metrics(IconCache.getIcon("close_map.svg"), AppStrings.CloseMapLabel, null);
        mapOptionsButton = new Metrics(IconCache.getIcon("map.svg"), AppStrings.OptionsLabel, null);
        waypointButton = new Metrics(IconCache.getIcon("wp.svg"), AppStrings.WaypointTitleLabel, null);
        deleteMapAreaButton = new Metrics(IconCache.getIcon("download.svg"), AppStrings.DeleteMapAreaLabel, null);
    }

    private void showMainUi() {
        // The display may be gone after the app was paused, so the device screen is created and
        // registered again first.
        if (AppController.getDisplay() == null) {
            deviceScreen = DeviceScreen.getInstance(this);
            AppController.setScreen(deviceScreen);
        }

        // The first call clears showSplash and runs startup with both flags false.
        if (showSplash) {
            showSplash = false;
            startup(false, false);
        } else {
            if (AppController.getDisplay().getCurrent() != null) {
                // Sets the current displayable again, which brings it back to the front; the map
                // screen is used only when nothing is current.
                AppController.getDisplay().setCurrent(AppController.getDisplay().getCurrent());
            } else if (screen != null) {
                AppController.getDisplay().setCurrent(screen);
            }

            try {
                // GPS errors are logged so that showing the UI is not interrupted.
                resumeGps();
            } catch (Exception io1) {
                Log2.error(" GPSStart_err:", io1);
            }
        }
    }

    // Offers the two copy options, both preselected, next to a text built from the url and port;
    // BrowserCallback2 receives the selection along with url and port.
    private void openConfirmDialog(String url, String port) {
        FieldGroup options = new FieldGroup(AppStrings.CopyOptionsTitle, 2);

        options.addOption(AppStrings.CopyOptions[0], null);
        options.addOption(AppStrings.CopyOptions[1], null);

        options.setSelected(0, true);
        options.setSelected(1, true);

        BrowserCallback2 callback = new BrowserCallback2(this, options, url, port);

        TabPanel[] items = new TabPanel[]{new MenuItemView(AppStrings.ChangeDirectoryTextParts[0], url + " " + AppStrings.ChangeDirectoryTextParts[1] + " " + port + " " + AppStrings.ChangeDirectoryTextParts[2]), options,
                new MenuItemView(AppStrings.NoteLabel, AppStrings.CopyDeleteBatteryWarningMessage)};

        Dialogs.showProgress(AppStrings.ChangeDirectoryTextParts[0] + " " + AppStrings.ChangeDirectoryTextParts[2], items, null, callback, null,
                new MenuEntry[]{Dialogs.styleHint});
    }

    // Returns false when it shows a choice of storage roots, which stops startup until
    // TabChangeListener continues it. That happens only when the base directory is not accessible
    // and more than one root exists; exceptions show a message and return true.
    private boolean selectStorage() {
        try {
            String path = settings.getBaseDirectory();

            if (!ApplicationLoader.isAccessible(path)) {
                ResourceFile[] rf = ApplicationLoader.listRoots();
                // The old path is handed to the listener only when it exists, otherwise null.
                String compressPath = ApplicationLoader.exists(path) ? path : null;
                if (rf.length > 1) {
                    String[] rootnames = new String[rf.length];

                    for (int i = 0; i < rootnames.length; i++) {
                        // Integer division gives whole gigabytes: a root of 31,900,000,000 bytes
                        // is shown as "(31GB) " plus its name; roots below 1,000,000,000 bytes
                        // show only the name.
                        if (rf[i].size >= 1000000000L) {
                            rootnames[i] = "(" + (rf[i].size / 1000000000L) + "GB) " + rf[i].name;
                        } else {
                            rootnames[i] = rf[i].name;
                        }
                    }

                    //Neue DialogListe mit verfuegbaren Speichermedien
                    Dialogs.showChoices(AppStrings.SdCardLabel, rootnames, new TabChangeListener(this, rf, compressPath),
                            IconCache.getIcon("directory.svg"));
                    return false;
                }
            }
        } catch (Exception ex) {
            Dialogs.showInfo(AppStrings.ErrorTitle, ex.getMessage());
        }

        return true;
    }

    // Returns true when there is enough space, or the check is skipped on a first start. Less than
    // 32,000,000 free bytes shows a warning box and returns false. For example, 20,000,000 bytes
    // shows the box; a failing free-space query counts as enough space.
    private boolean checkFreeSpace(boolean firstStart, boolean dispSplashScreen) {
        boolean startapp = false;

        if (!firstStart) {
            try {
                startapp = FileTime.getFreeSpace(settings.getBaseDirectory()) < 32000000L;
            } catch (Throwable t) {
            }
        }

        if (startapp) {
            MessageBox box = new MessageBox(AppStrings.SdCardLowStorageMessage, AppStrings.DeleteUnusedDataHintMessage, null, SoundEffect.WARNING);

            box.addButton(new MenuEntry(AppStrings.ExitLabel, 7, 1));
            box.addButton(new MenuEntry(AppStrings.NextLabel, 8, 2));
            // BrowserCallback3 handles the box's buttons, so startup continues or exits from
            // there.
            box.setCallback(new BrowserCallback3(this));
            box.setTimeout(-2);

            AppController.getDisplay().setCurrent(box, AppController.getDisplay().getCurrent());
        } else {
            return true;
        }

        return false;
    }

    // Shows the terms text from "nutz.txt" with two choices handled by BrowserEventHandler. A
    // missing resource exits without keeping state. The lines counter is not used.
    private void showTermsOfUse() {
        if (termsPending) {

            // Cleared before anything is read, so a failure here does not show the dialog a second
            // time.
            termsPending = false;

            try {
                InputStream stream = ResourceLoader2.openRawResource("nutz.txt");

                if (stream != null) {
                    StringBuffer text = new StringBuffer();
                    TextLineReader lireader = new TextLineReader(stream);
                    String t;

                    // The first LicenseAgreementOptions entry is the title; the second and third
                    // are the two buttons.
                    OptionsDialog dialog = new OptionsDialog(AppStrings.LicenseAgreementOptions[0]);
                    int lines = 10;
                    while ((t = lireader.readLine()) != null) {
                        text.append(t + "\n");
                        ++lines;
                    }

                    if (text.length() > 0) {
                        MenuItemView textItem = new MenuItemView(null, text.toString());

                        // Without a large screen, the terms text uses the default text font.
                        if (!splashScreen.hasLargeScreen()) {
                            textItem.applyFont(TextPaint.getDefault());
                        }

                        dialog.addItem(textItem);
                    }

                    dialog.addButton(new MenuEntry(AppStrings.LicenseAgreementOptions[1], 7, 1));
                    dialog.addButton(new MenuEntry(AppStrings.LicenseAgreementOptions[2], 8, 2));
                    dialog.setItemListener(new BrowserEventHandler(this));

                    AppController.getDisplay().setCurrent(dialog);
                } else {
                    // Without the terms resource the app exits through the session browser with
                    // keepState false.
                    SessionManager.getBrowser().exitApp(false);
                }
            } catch (Exception e1) {
                // Errors show the title text along with the exception and its stack trace text.
                Dialogs.showError(AppStrings.ErrorTitle, AppStrings.LicenseAgreementOptions[0] + "\n" + e1 + "\nStackTrace:\n" + AppPlatform.instance.getStackTraceText(e1), AppController.getDisplay().getCurrent(), false, false);
            }
        }
    }

    // Compares the stored "version" setting with "2.3.3". When they differ, it stores the new
    // version, counts the update, remembers the old and new pair and queues a VersionUpdateTask
    // for after initialize. A major update, or a zero "maps_hash", initializes without restoring
    // the last session.
    private void checkVersion() {
        boolean firststart = true;
        boolean majorUpdate = false;
        boolean updateInstalled = false;

        try {
            VersionInfo2 newVersion = new VersionInfo2("2.3.3");
            VersionInfo2 oldVersion = new VersionInfo2(PropertyStore.getInstance().getString("version"));

            if (oldVersion.isDifferentFrom(newVersion)) { // update bzw. erster start der app

                updateInstalled = true;

                PropertyStore.getInstance().setString("version", "2.3.3");
                // The "update" setting counts installs: a stored 2 becomes 3.
                int nrUpdates = PropertyStore.getInstance().getInt("update") + 1;
                PropertyStore.getInstance().setString("update", String.valueOf(nrUpdates));

                // majorUpdate is true when the master part of the two versions differs; a major
                // update then resets FeatureCheck.
                majorUpdate = oldVersion.hasDifferentMaster(newVersion);
                versionChange = new LayerPair(oldVersion, newVersion);

                // Queued instead of run, because ready is false until initialize reaches
                // runPendingTasks.
                runWhenReady(new VersionUpdateTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (majorUpdate) {
            FeatureCheck.reset();
        }

        int mapsHash;

        try {
            mapsHash = PropertyStore.getInstance().getInt("maps_hash");
        } catch (Exception e) {
            // A failed read is shown to the user and treated as 0, which leads to the path without
            // a restored session.
            Dialogs.showInfo(AppStrings.ErrorTitle, e.getMessage());
            mapsHash = 0;
        }

        if (majorUpdate || mapsHash == 0) {
            initialize(false);

            // After a fresh initialize, location function 2 is opened through
            // showLocationInternal.
            showLocationInternal(2);
        } else {
            initialize(true);

            if (SessionManager.isFullVersion()) {
                try {
                    int i = PropertyStore.getInstance().getInt("update");
                    // firststart is true when RateAppForm.countVote allows it and more than two
                    // installs are counted; for example, update 3 with a positive vote gives true.
                    firststart = RateAppForm.countVote(updateInstalled) && (i > 2);

                    if (updateInstalled || firststart) {
                        Dispatcher.execute(new BrowserToggleAction(this, firststart));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // The retry and exit buttons go to BrowserCloseListener, created with false.
    private void showStorageError() {
        MessageBox box = new MessageBox(AppStrings.ErrorTitle, AppStrings.ErrorCreateAppDirectoryMessage, null, SoundEffect.WARNING);

        box.addButton(new MenuEntry(AppStrings.RetryQuestion, 7, 1));
        box.addButton(new MenuEntry(AppStrings.ExitLabel, 8, 2));
        box.setCallback(new BrowserCloseListener(this, false));
        box.setTimeout(-2);

        AppController.getDisplay().setCurrent(box, AppController.getDisplay().getCurrent());
    }

    // Takes the settings from ApplicationLoader, or creates new ones and may stop for a storage
    // choice. It then validates them, checks free space, and shows the terms when "navbr.info" is
    // missing in the base directory or else runs checkVersion. Failed validation shows the storage
    // error box; any Throwable shows its message.
    public void startup(boolean dispSplashScreen, boolean firstStart) {
        try {
            if (ApplicationLoader.getSettings() == null) {
                settings = new Settings2();

                if (!selectStorage()) {
                    return;
                }
            } else {
                settings = (Settings2) ApplicationLoader.getSettings();
            }

            if (settings.validate(dispSplashScreen)) {
                if (checkFreeSpace(firstStart, dispSplashScreen)) {
                    if (!ApplicationLoader.exists(settings.getBaseDirectory() + "navbr.info")) {
                        showTermsOfUse();
                    } else {
                        checkVersion();
                    }
                }
            } else {
                showStorageError();
            }
        } catch (Throwable t) {
            Dialogs.showInfo(AppStrings.ErrorTitle, t.getMessage());
        }
    }

    // The dialogs of the startup chain (BrowserCallback3, BrowserCloseListener, TabChangeListener)
    // resume it under this name; firstStart skips the free space check.
    public void initSettings(boolean firstStart, boolean dispSplashScreen) {
        startup(dispSplashScreen, firstStart);
    }

    // On Android only, writes ".nomedia" into the app directory through a NoMediaWriter when the
    // file does not yet exist.
    public void createNoMediaFile() {
        if (AppPlatform.instance.isAndroid()) {
            String path = SessionManager.getBrowser().getHostName("app") + ".nomedia";

            if (!ApplicationLoader.exists(path)) {
                new NoMediaWriter(this, path, 3).start();
            }
        }
    }

    // Runs initApplication, creates the state store, checks the license, optionally restores the
    // last session and resumes GPS, and then runs the queued tasks, so those tasks see the
    // restored map. Any Throwable shows an error carrying the mid reached and returns before the
    // final display switch.
    public void initialize(boolean restoreSession) {
        try {
            String txt;
            boolean addRuta;

            initApplication();
            mid = 127;
            // The state file lives in the app directory, so statePersistor can exist only after
            // initApplication has set instance and settings.
            txt = FileUtil.join(SessionManager.getBrowser().getHostName("app"), "app.state");

            statePersistor = new LocalStore(txt);

            GpsReaderProvider.registerStorage();

            mid = 130;

            LicenseManager.getInstance().checkApeMapFile();

            if (DeviceInfo.getInstance().getLicenseKey() != null) {
                LicenseManager.getInstance().requestPreinstalled(DeviceInfo.getInstance().getLicenseKey(), DeviceInfo.getInstance().getLicenseData());
            }

            FeatureCheck.init();
            // The session state is forced to false here; loadMapInternal later sets it from each
            // descriptor's version.
            SessionManager.setState(false);

            mid = 152;

            if (restoreSession) {
                restoreLastSession();

                this.resumeGps();
            }

            runPendingTasks();

            LegacyPoiImporter.checkLegacyImport();

            mid = 153;
            ModuleLoader.load(this);

            AppController.getDisplay().setCurrent(screen);

            try {
                // A bridge that fails to start switches the NMS setting off.
                if (nmsBridge != null) {
                    nmsBridge.start();
                }
            } catch (Exception ex) {
                PropertyStore.getInstance().setString("use NMS", "false");
            }

            // Stays true unless a stored recording is resumed below; in that case the
            // stopRecording call further down is skipped.
            boolean showsplash = true;
            if (recordingTrack == null) {
                String uuid = getApplicationState().mCurrentlyRecordingTrack;

                if (uuid != null && uuid.length() > 0) {
                    try {
                        // With "new track at start", a new track named after the stored one starts
                        // recording; otherwise the stored file is reopened, and its timing resumes
                        // when it already has points. A reopened track with no points is not
                        // resumed.
                        addRuta = PropertyStore.getInstance().getBoolean("new track at start");
                        Track t = null;
                        if (addRuta) {
                            uuid = TrackFiles.nextTrackName(uuid);
                            if (uuid != null) {
                                t = new Track(true, uuid);
                            }
                        } else {
                            t = new Track(true, uuid, false);
                        }

                        if (t != null) {
                            int count = t.getWaypointCount();

                            if (!addRuta && count > 0) {
                                t.resumeTiming();
                            }

                            if (addRuta || count > 0) {
                                startRecording(t, false);

                                showsplash = false;

                                if (screen != null) {
                                    screen.setOverlayItem(t);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            // When no recording was resumed, stopRecording runs, and its endRecording starts an
            // automatic planner track.
            if (showsplash) {
                stopRecording();
            }

            createNoMediaFile();
        } catch (Throwable t) {
            Dialogs.showError(AppStrings.ErrorTitle, AppStrings.ErrorNavBrowserCreateMessage + " " + t.getMessage() + " (errId:" + mid + ")" + t, AppController.getDisplay().getCurrent(), false, false);
            Log2.error(AppStrings.ErrorNavBrowserCreateMessage + " errId:" + mid, t);
            t.printStackTrace();
            return;
        }

        // The map screen is shown unless a TaskController is current at that point.
        if (!(AppController.getDisplay().getCurrent() instanceof TaskController)) {
            AppController.getDisplay().setCurrent(screen);
        }
    }

    @Override
    public int getFeatureFlags() {
        return 31;
    }

    @Override
    public synchronized void closeOpenedTrack() {
        if (this.openedTrack != null && !this.openedTrack.isSimple() && this.destinationPanel != null) {
            destinationButton.setEnabled(true);
            this.destinationPanel.update();
        }

        this.openedTrack = null;

        // openedTrack is already null here, so the closed event carries null.
        SessionManager.fireEvent(Channels.TRACK_CLOSED, this.openedTrack);
        if (vectorMap != null && vectorMap.getCurrentTrack() != null) {
            vectorMap.setTrack(null);
        }

        if (map3D != null && map3D.getCurrentTrack() != null) {
            map3D.setTrack(null);
            map3D.apply(null, false);
        }

        if (map2D != null && map2D.getCurrentTrack() != null) {
            map2D.setTrack((Track) null);
            map2D.apply(null, false);
        }

        updateDestinationButton(true);
    }

    @Override
    public void openRecentTracks() {
        try {
            getTrackManager().openLast();
        } catch (Exception e) {
            Log2.error("openTrackGuiApp", e);
        }
    }

    @Override
    public void openTrackBrowser() {
        try {
            getTrackManager().open();
        } catch (Exception e) {
            e.printStackTrace();
            Log2.error("openTrackGuiApp", e);
        }
    }

    // Runs the task at once when ready, otherwise appends it to the static queue, creating the
    // queue on first use.
    public static void runWhenReady(Runnable task) {
        if (ready) {
            task.run();
        } else {
            if (NavBrowser.pendingTasks == null) {
                NavBrowser.pendingTasks = new Vector();
            }
            NavBrowser.pendingTasks.addElement(task);
        }
    }

    /*
     * Open TourEntry / Track
     */
    @Override
    public void openTrack(Track tvn, boolean autoshow, UpdateCallback eslo) {
        // Opening a track is refused while the route editor is active.
        if (routeEditor != null && routeEditor.isActive()) {
            Dialogs.showDialog(AppStrings.ErrorTitle, AppStrings.ErrorEndEditModeMessage);
            return;
        }

        TrackPoint startPoint = null;

        // The previous track is replaced without closeOpenedTrack, so the views are updated only
        // through setTrack below.
        this.openedTrack = tvn;

        if (tvn == null) {
            currentMap.setTrack(null);
        } else {
            // The start point is taken from the start marker, then the first waypoint, then the
            // first track point; the marker is cleared afterwards so it is used only once.
            if (tvn.startMarker != null) {
                startPoint = tvn.startMarker;
            } else if (tvn.getWaypointCount() > 0) {
                startPoint = tvn.getWaypoint(0);
            } else if (tvn.getPointCount() > 0) {
                startPoint = tvn.getPoint(0);
            }

            tvn.startMarker = null;

            String txt = TrackFiles.getDocumentLabel(tvn);

            boolean destination = true;
            this.screen.refresh();

            // For a track with a document label, the TourIndex decides: valid or unlocked tours
            // are drawn, locked ones only get the layer info. destination ends false on success,
            // so the setTrack after this block runs only for plain tracks, or when reading the
            // index threw.
            if (txt != null) {
                try {
                    TourIndex toc = new TourIndex(tvn.getUrl());
                    destination = (toc.isValid() || FeatureCheck.isUnlocked(0));

                    if (destination) {
                        currentMap.setTrack(this.openedTrack);
                    } else {
                        this.openedTrack.setLayerInfo(toc.layerInfo);
                    }

                    SearchHistory.current.add(new TourEntry(toc.tour));

                    // With autoshow, the tour's info screen opens with the icon and label for the
                    // track's selectedIndex.
                    if (autoshow) {
                        destination = false;
                        TourInfoLauncher.open(txt, 0, AppConstants.loadIcon(tvn.selectedIndex), AppConstants.getLabel(tvn.selectedIndex));
                    }
                    destination = false;
                } catch (Exception e2) {
                    Log2.error(AppStrings.ErrorOpenTrackDocumentMessage, e2);
                }
            } else if (tvn.getUrl() != null) {
                SearchHistory.current.add(new TrackReference(tvn.getUrl()));
            }

            if (destination) {
                currentMap.setTrack(this.openedTrack);
            }

            // The view centres on the start point only when a callback is given and its value is
            // true.
            if (eslo != null && eslo.getValue()) {
                currentMap.attach(ViewState.CENTER, startPoint);
            }

            // Non-simple tracks lock the destination button until closeOpenedTrack unlocks it.
            if (!tvn.isSimple()) {
                NavBrowser.destinationButton.setEnabled(false);
                this.destinationPanel.update();
            }

            SessionManager.fireEvent(Channels.TRACK_OPENED, tvn);

            MapInfo.getStatistics().toursOpened++;
        }
    }

    @Override
    public void loadTrack(Track track, boolean autoshow, UpdateCallback eslo) {
        // the map choice is a screen: built on the UI thread (the tour search loads its tour on a worker)
        Runnable choice = () -> new MapController(this, track, autoshow, eslo).runSelection(track.getPoints(), NavBrowser.instance.currentMap.getBounds());
        // On the main looper the map choice runs directly; on any other thread it is posted there,
        // so the view's bounds are read when it runs.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            choice.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(choice);
        }
    }

    @Override
    public Track getCurrentTrack() {
        return this.openedTrack;
    }

    @Override
    public Track getPlannerTrack() {
        return this.plannedTrack;
    }

    @Override
    public Track getActiveRecording() {
        return this.recordingTrack;
    }

    @Override
    public void startRecording(Track track, boolean merge) {
        if (merge && this.plannedTrack != null) {
            TrackFiles.copyPointsTo(this.plannedTrack, track);
        }

        this.plannedTrack = null;

        if (this.recordingTrack != track) {
            if (this.recordingTrack != null && track != null && track.getUrl() != null) { // recording track stoppen
                endRecording(false, false);
            }

            this.recordingTrack = track;
        }

        if (track != null) {
            // The track itself is the position listener, so fixes go straight into it from the
            // provider.
            this.recordingTrack.recording = true;
            this.recordingListener = track;

            locationProvider.handle(this.recordingListener);
        }

        currentMap.addTrack(track);

        if (this.recordingTrack != null) {
            this.recordingTrack.finishSegment(true);
        }

        // Only tracks with a URL fire the started event, tint the status panel and count in the
        // statistics; other tracks clear the tint.
        if (track != null && track.getUrl() != null) {
            SessionManager.fireEvent(Channels.RECORDING_STARTED, track);

            screen.mainPanel.setRecolor(true);
            MapInfo.getStatistics().recordingsStarted++;
        } else {
            screen.mainPanel.setRecolor(false);
        }
    }

    @Override
    public void pauseRecording() {
        if (this.recordingTrack != null && recordingListener != null) {
            locationProvider.dismiss(recordingListener);

            if (this.recordingTrack.getUrl() != null) {
                recordingTrack.flush();
            }
            recordingTrack.startTiming();

            SessionManager.fireEvent(Channels.RECORDING_PAUSED, recordingTrack);
        }
    }

    @Override
    public int getRecordingState() {
        Track track = this.recordingTrack;
        if (track != null) {
            if (track.isParked()) {
                return 2;
            }
            if (track.isPaused()) {
                return 3;
            }
        }
        return 1;
    }

    public void stopRecording() {
        finishRecording(false);
    }

    @Override
    public void finishRecording(boolean autoRecord) {
        screen.mainPanel.setRecolor(false);

        endRecording(true, autoRecord);

        SessionManager.fireEvent(Channels.RECORDING_STOPPED, null);
    }

    // Detaches the listener, saves tracks that have a URL in the background through LoadTrackTask,
    // and stops the timing. With startPlanner, startRecording registers a new automatic track and
    // plannedTrack keeps it; recordingTrack is then set to null, so the planner track receives
    // fixes without counting as a recording.
    private void endRecording(boolean startPlanner, boolean autoRecord) {
        if (this.recordingListener != null) {
            locationProvider.dismiss(this.recordingListener);
            this.recordingListener = null;
        }

        Track track = this.recordingTrack;
        if (track != null) {
            if (track.getUrl() != null) {
                track.saveAsync(new LoadTrackTask(this, track, autoRecord));
            }

            track.stopTiming();
        }

        if (startPlanner) {
            Track tvn = Track.createAutoTrack();

            startRecording(tvn, false);

            this.plannedTrack = tvn;
        } else {
            this.plannedTrack = null;
        }

        this.recordingTrack = null;
    }

    // true shows the "set destination" icon and label, false the "remove" ones. onButtonClicked
    // compares the label by reference, so it must be set from AppStrings exactly as here.
    private void updateDestinationButton(boolean showSet) {
        if (showSet) {
            destinationButton.setIcon(IconCache.getIcon("zielpunkt_set.svg"));
            destinationButton.setLabel(AppStrings.SetDestinationLabel);
        } else {
            destinationButton.setIcon(IconCache.getIcon("zielpunkt_remove.svg"));
            destinationButton.setLabel(AppStrings.DeleteDestinationLabel);
        }
        this.destinationPanel.update();
    }

    @Override
    public void editRoute() {
        if (openedTrack != null) {
            if (currentMap instanceof TrackSelectionListener) {
                routeEditor = new RouteEditor(this, openedTrack);
                ((TrackSelectionListener) currentMap).onTrackLoaded(routeEditor, openedTrack);
                routeEditor.setActive(true);
            }
        }
    }

    // Built on first use with the menu registry and the static instance, and kept afterwards.
    public TrackManager getTrackManager() {
        if (trackManager == null) {
            trackManager = new BrowserCallbacks(this, menu, instance);
        }
        return trackManager;
    }

    // Prefers the screen's last position fix, then the current view's centre. A live navigator is reused only
    // for function 0; other function ids are ignored while it runs.
    private void showLocationInternal(int funcId) {
        GeoPoint2 center = null;
        GeoPoint2 mapCenter = screen != null ? screen.getTargetRoute() : null;

        if (mapCenter == null) {
            if (currentMap != null) {
                center = currentMap.getTarget();
            }
        } else {
            center = mapCenter;
        }

        if (navigator != null && navigator.isShown()) {
            if (funcId == 0) {
                navigator.setMapSource(center);
                navigator.resetState();
                navigator.showPanel();
            }
        } else {
            // The launch task receives the chosen centre, which may be null when neither the
            // screen nor a view provides one.
            Dispatcher.execute(new BrowserLaunchTask(this, center, funcId));
        }
    }

    // Compares commands by reference with the static buttons, so only the objects built by
    // createButtons, or set through the static setters, match. Anything else is ignored.
    public void onButtonClicked(Object command) {
        if (command == NavBrowser.mapButton) {
            showLocationInternal(0);
        } else if (command == NavBrowser.helpButton) {
            try {
                AppController.getDisplay().setCurrent(new MainMenuScreen(false, false));
            } catch (Exception e) {
            }

        } else if (command == NavBrowser.gpsButton) {
            GpsMapController gpsMap = GpsMapController.getInstance();

            if (gpsMap == null) {
                // A NavBrowserState is created only when no GpsMapController instance exists yet.
                gpsMap = new NavBrowserState(this, instance);
            }
            gpsMap.resetMap();
        } else if (command == NavBrowser.openTrackButton) {
            Dispatcher.execute(new BrowserStartupTask(this));
        } else if (command == NavBrowser.searchResultsButton) {
            ActionListView results = SearchPanel.activeResultList();
            if (results != null) {
                AppController.getDisplay().setCurrent(results);
            }
        } else if (command == NavBrowser.searchButton) {
            Dispatcher.execute(new LocationSearchOpener(this));

        } else if (command == NavBrowser.nmsSendButton) {

            TaskController taskController = TaskController.getInstance();
            // Clears the task controller's listener and resets it before it is used.
            taskController.setListener((GeoPoint2) null);
            taskController.resetState();

        } else if (command == NavBrowser.settingsButton) {
            Dispatcher.execute(new NavBrowserController(this));

        } else if (command == NavBrowser.destinationButton) {
            if (currentMap != null) {
                if (currentMap.getSettings() == MapType.MAP_TYPE_3D) {
                    Dialogs.showInfo(AppStrings.NoticeTitle, AppStrings.Only2dModeMessage);
                } else {
                    // The label is compared by reference with the constant that
                    // updateDestinationButton sets for "set" mode; any other label closes the
                    // opened track.
                    if (destinationButton.getLabel() == AppStrings.SetDestinationLabel) {
                        setDestination(null, UpdateCallback.DEFAULT);
                    } else {
                        this.closeOpenedTrack();
                    }
                }
            }

        } else if (command == openMapButton) {
            if (SessionManager.isFullVersion()) {
                AppController.getDisplay().setCurrent(new BrowserPanelListener(this));
            } else {
                Dialogs.showDelayed(AppStrings.NoticeTitle, AppStrings.FullVersionLabel, false);
            }
        } else if (command == showMapButton) {
            if (SessionManager.isFullVersion()) {
                if (currentMap != null) {
                    if (OfflineMapManager.checkMapAllowed(currentMap.getBounds(), true)) {
                        // Reloads the current bounds as a descriptor, keeping the view's status
                        // and the type the descriptor declares.
                        loadMapInternal(currentMap.getBounds(), currentMap.getStatus(), MapType.MAP_TYPE_FROM_DESCRIPTOR);
                    }
                }
            } else {
                Dialogs.showDelayed(AppStrings.NoticeTitle, AppStrings.FullVersionLabel, false);
            }
        } else if (command == closeMapButton) {
            if (currentMap != null) {
                currentMap.closeMap(true);
            }
        } else if (command == mapOptionsButton) {
            if (currentMap != null) {
                if (currentMap.getSettings() != MapType.MAP_TYPE_2D) {
                    Dialogs.showInfo(AppStrings.NoticeTitle, AppStrings.Only2dModeMessage);
                } else {
                    if (OfflineMapManager.checkMapAllowed(currentMap.getBounds(), false)) {
                        // Only in 2D mode, and only when the map is allowed, the current bounds,
                        // index and track are passed to the download, with the values true and
                        // 100.
                        OfflineMapManager.startMapDownload((MapFile) currentMap.getBounds(),
                                currentMap.getIndex(),
                                currentMap.getCurrentTrack(),
                                true, 100);
                    }
                }
            }

        } else if (command == waypointButton) {

            new DownloadListScreen(new LocationDatabaseSource(AppStrings.PlaceDirectoryLabel)).show();

        } else if (command == deleteMapAreaButton) {
            // the area's two points are chosen on the map, whose Delete removes its saved tiles
            if (currentMap != null && OfflineMapManager.checkMapAllowed(currentMap.getBounds(), false)) {
                currentMap.setMuted(true);
            }

        } else if (command == exitButton) {
            // A running recording asks for confirmation before exiting; otherwise the app exits
            // and keeps its state.
            if (getActiveRecording() != null) {
                Dialogs.showConfirm(AppStrings.ExitLabel, AppStrings.TrackRecordingExitWarning, new BrowserExitCommand(this));
            } else {
                exitApp(true);
            }
        }
    }

    @Override
    public void setDestination(GeoPoint2 position, UpdateCallback eslo) {
        try {
            if (!currentMap.isOpen() || openedTrack != null) {
                return;
            }

            Track track = new Track(false, null);

            if (position == null) {
                position = this.getSurface().getTarget();
            }

            track.addPoint(position, AppStrings.CurrentMapPositionLabel, false);

            TrackPoint destinationPoint = track.getWaypoint(0);

            openTrack(track, true, eslo);

            currentMap.apply(destinationPoint, true);

            updateDestinationButton(false);

            SearchHistory.current.add(new LastLocationEntry(AppStrings.CurrentMapPositionLabel, position));
        } catch (Exception ex) {
            Log2.error("currentLocationAsDestination", ex);
        }
    }

    // A hook for subclasses; here the startup check always passes.
    protected boolean getBuffer(StringBuffer messages) {
        return true;
    }

    // A hook for subclasses; here it returns true.
    protected boolean checkStorage() {
        return true;
    }

    @Override
    protected void destroyApp(boolean close) {
        if (currentMap != null) {
            // The zoom level is read before closeMaps disposes the view.
            lastZoomLevel = currentMap.getCount2();

            if (locationProvider != null) {
                locationProvider.dismiss(screen);
            } // delete listener

            // The map cache is told it is shutting down before the views are closed.
            MapCache.shuttingDown = true;
            closeMaps(!close);
        } else {
            if (recordingTrack != null) {
                try {
                    stopRecording();
                } catch (Exception e) {
                }
            }
        }

        FeatureCheck.shutdown();

        if (locationProvider != null && locationProvider.getState() != 3) {
            locationProvider.stop();
        }

        if (vectorMap != null) {
            vectorMap.dispose();
            vectorMap = null;
        }

        if (map3D != null) {
            map3D.dispose();
            map3D = null;
        }

        if (map2D != null) {
            map2D.dispose();
            map2D = null;
        }

        currentMap = null;
        screen = null;

        // With a bridge, the messenger is closed, and unregistered as well only when the NMS
        // setting is "false".
        if (nmsBridge != null) {
            SmsMessenger.close();
            try {
                boolean notification = "false".equals(PropertyStore.getInstance().getString("use NMS"));

                if (notification) {
                    SmsMessenger.unregister();
                }
            } catch (Exception e) {
                Log2.error("NMS unregister failed", e);
            }
        }

        this.recordingTrack = null;

        // The log is closed after all steps that may still write to it.
        Log2.close();

        runShutdown(true);
    }

    @Override
    protected synchronized void pauseApp() {
        try {
            this.paused = true;

            if (map2D != null) {
                saveState(true, false);
            }

            if (locationProvider != null) {
                if (Session.getCurrent() != null && !Session.getCurrent().isActive()
                        && !(getActiveRecording() != null)
                        && locationProvider.getState() != 3) {
                    try {
                        if (PropertyStore.getInstance().getBoolean("gps deactivate background")) {
                            gpsStoppedInBackground = true; // siehe startApp()
                            locationProvider.stop();
                        }
                    } catch (Exception ex) {
                    }
                }

                // The screen listener is removed only when the 2D view has no current item.
                if (map2D != null && map2D.getCurrentItem() == null) {
                    locationProvider.dismiss(screen);
                }
            }

            if (currentMap != null) {
                currentMap.pause();
            }
        } catch (Exception ex) {
            Log2.error("Exception pauseApp: ", ex);
        }
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public void runPendingAction() {
        Callback action = Workspace.getInstance().getPendingAction();

        if (action != null) {
            action.execute();
        }

        this.paused = false;
    }

    // Runs the ShutdownTask3 either posted to the UI thread or directly on the caller's thread.
    public static void runShutdown(boolean onUiThread) {
        Runnable task = new ShutdownTask3();
        if (onUiThread) {
            AppController.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    @Override
    protected void openUrl(String url) {
        runWhenReady(new UrlOpenTask(this, url));
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
