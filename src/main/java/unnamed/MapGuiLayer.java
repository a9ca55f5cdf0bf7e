/*
 * Runs the on-map control layer: it builds the 2D, 3D and vector toggles, the toolbar, the menu
 * pane, the info panel and the compass, then routes touch, key, location, progress and channel
 * events to them. Location fixes arrive through process(), which updates the info panel and passes
 * the fix to the current navigation service. setEntry supplies that service and picks the layout
 * for its map type. Methods such as setPositionMode, setZoomLevel and onTouchMove expect setEntry
 * to have run first. The gesture handler, the stats and position buttons and the last-state pair
 * are static, so every instance shares them.
 */
package unnamed;

import java.util.Timer;

import fendelor.apps.common.ApplicationState$MapState;
import fendelor.apps.navBrowser.NavBrowser;

/**
 * Most of the widgets it builds receive this layer as their owner and call back into it through
 * the implemented interfaces.
 */
public class MapGuiLayer extends CanvasLayer implements Processor, Channels, ObjectCallback, ProgressListener2, StringCallback3, DisplayController {

	/**
	 * onResize registers this reference, not this directly, as the location listener.
	 */
	protected MapGuiLayer selfRef = this;

	/**
	 * This flag and the key below are shared by all instances and are read and written only by
	 * changeStateIfDifferent.
	 */
	private static boolean lastStateFlag;
	private static Object lastStateKey;

	/**
	 * Receives every point passed to display(); getRouteState exposes it as the listener source.
	 */
	private ListenerNotifier listenerNotifier = new ListenerNotifier();

	ChartView chartView;

	public EventListener2 getRouteState() {
		return listenerNotifier;
	}

	/**
	 * Compares the key by identity, not equals, and stores the pair whenever the key or the flag
	 * differs. Example: the statics start as null and false, so a first call with (null, false)
	 * returns false and stores nothing, while a first call with (k, true) returns true; repeating
	 * (k, true) then returns false.
	 */
	public static boolean changeStateIfDifferent(Object key, boolean flag) {
		boolean changed;
		if (lastStateKey == key && lastStateFlag == flag) {
			changed = false;
		} else {
			lastStateFlag = flag;
			lastStateKey = key;
			changed = true;
		}

		return changed;
	}

	public static String titleLabelKey = AppStrings.LoadingLabel;

	public static String subtitleLabelKey = AppStrings.GpsDisconnectedMessage;

	public static String actionLabelKey = AppStrings.GpsConnectedMessage;

	/**
	 * Reassigned by every constructor call, so it holds the OwnedLayer of the most recently built
	 * instance.
	 */
	protected static LockButton gestureHandler;
	/**
	 * True only when the "use NMS" property is exactly "true"; it stays false if reading the
	 * property throws.
	 */
	protected boolean nmsEnabled;
	/**
	 * At most one such overlay is attached to overlayManager at a time; applyFilters replaces or
	 * removes it.
	 */
	private ProductHolder routeOverlay;

	private ToolbarHost overlayManager = new ToolbarHost();
	/**
	 * Created only when null and cleared by stopTimer, so at most one trigger exists at a time.
	 */
	protected TimedTrigger updateTask;
	/**
	 * Created lazily in onResize. onTouchDown ignores touches while it is null, and onKeyDown
	 * expects it to exist.
	 */
	private Timeout idleTicker;
	protected Timer timer;
	/**
	 * Set in onTouchDown when a touch lands on the open menu, then consumed by the next
	 * onTouchMove; refresh and a long onTouchUp also clear it.
	 */
	protected boolean dragPending;
	private long idleStartTime = 0L;
	boolean sensorEnabled = false;

	/**
	 * Field initializers run in order, so sensorEnabled is still false when this toggle is built.
	 */
	ToggleWidget sensorItem = new LocationToggle(this, 3, "sensor.svg", "sensor.svg", true, null, this.sensorEnabled);

	public InfoPane mainPanel;

	/**
	 * These two buttons are static, so the layout methods change their visibility for every
	 * instance at once.
	 */
	public static MapIconItem statsButton = new MapIconItem(2, "statsettings.svg", "STATISTIK", 16, true);
	public static MapIconItem posButton = new MapIconItem(7, "pos.svg", "POS", 16, false);

	protected MenuButton gestureDetector;

	protected OuterRenderer mapRenderer;

	DefaultContainer overlayView;

	private HotButtonBar routeModel;
	protected CompassWidget compassView;
	private ToggleOnEvent btn2d;
	private ToggleOnEvent btn3d;
	private ToggleOnEvent btnVector;
	protected MenuBar toolbar;
	protected MenuBarPane menuHost;
	private ActionDispatcher rootMenu;
	/**
	 * Time of the last single tap on the info panel, used to spot a second tap in onTouchDown.
	 */
	private long lastTapTime;
	/**
	 * setPosition compares against this value to skip redraws when the bearing has not changed.
	 */
	private int bearing;
	private Metrics fileItem;
	StatisticGroup secondaryStack;
	Callback5 pickListener;
	/**
	 * This item and the next three are created once by setupMenu and re-added on later calls, so
	 * the same objects move between menus.
	 */
	private Metrics openTrackItem;
	private Metrics drawTrackItem;
	private Metrics recordTrackItem;
	private Metrics closeTrackItem;
	private Metrics spareItem;
	/**
	 * Menu held by the active view before showDialog(true) swapped in rootMenu, kept so it can be
	 * restored on hide.
	 */
	private ActionDispatcher savedMenu;
	protected boolean consumedTouch;
	protected NavigationService navigation;
	/**
	 * hasActiveOperation reports true while this field or trackingTask is non-null.
	 */
	MapOverlayBase activeTool;
	PoiListPanel trackingTask;
	/**
	 * onEvent sets these flags: pending while the percentage is between the ends, done at 0 or at
	 * 100 and above.
	 */
	boolean progressPending;
	boolean progressDone;
	Thread progressThread;
	StatisticGroup secondaryPanel;

	/**
	 * setEntry compares against this value to skip work when neither the service nor its
	 * descriptor changed.
	 */
	private MapDescriptor lastMapDescriptor;
	/**
	 * The last marker point seen in location states 1 or 4; process clears it for any other state.
	 */
	private GeoPoint2 currentRoute;

	/**
	 * Construction order matters: nmsEnabled and menuHost must exist before rebuildNmsMenu reads
	 * them. initPositionMode runs last, while navigation is still null, so its accept call changes
	 * no service yet.
	 */
	public MapGuiLayer() {
		int height = this.getHeight();
		int width = this.getWidth();
		// When the display is not full screen, a positive MapCanvas size wins. Example:
		// MapCanvas.height 0 keeps getHeight(), while 480 replaces it. The result sizes only the
		// menu pane.
		if (!AppController.fullDisplay) {
			height = MapCanvas.height > 0 ? MapCanvas.height : height;
			width = MapCanvas.width > 0 ? MapCanvas.width : width;
		}

		this.mainPanel = new InfoPane(this);
		this.gestureDetector = new MenuButton(this);
		gestureHandler = new OwnedLayer(this, this);
		this.mapRenderer = new OuterRenderer(this);

		try {
			// A failed property read is logged and leaves nmsEnabled false, so the NMS menu stays
			// hidden.
			this.nmsEnabled = "true".equals(PropertyStore.getInstance().getString("use NMS"));
		} catch (Exception e) {
			Log2.logFormattedError(AppStrings.ErrorEditPropertyFailedMessage, new String[]{"use NMS"}, e);
		}

		this.selfRef = this;
		this.routeModel = new HotButtonBar(this.overlayManager);
		this.compassView = new CompassWidget();

		this.btn2d = new ToggleItem2(this, 0, "d_2d.svg", "d_2d.svg", false, null);
		this.btn3d = new SessionEntry(this, 1, "d_3d.svg", "d_3d.svg", false, null);
		this.btnVector = new SettingPreference(this, 2, "vec.svg", "vec.svg", false, null);

		// The three map-type buttons form one group with 2D selected. Vector is enabled only on
		// platforms reporting OpenGL ES 2 support.
		ImageGroup group = new ImageGroup(new ImageWidget[]{this.btn2d, this.btn3d, this.btnVector});
		group.select(this.btn2d);
		this.btnVector.setEnabled(AppPlatform.instance.supportsOpenGLES2());

		GraphicsState[] items = new GraphicsState[]{this.btn2d, this.btn3d, this.btnVector, this.sensorItem, statsButton, posButton};
		this.toolbar = new ScreenDelegate(this, items, MenuBar.alignTop);
		this.menuHost = new MapMenuBarPane(this, width, height);
		this.rebuildNmsMenu();
		// Items 2 and 6 start with flag 1 cleared; the layout methods later set item 6 again.
		this.menuHost.clearItemFlags(2, 1);
		this.menuHost.clearItemFlags(6, 1);
		this.rootMenu = new ActionMenu(this);
		this.fileItem = new Metrics(Metrics.loadIconIfLarge("file.svg"), AppStrings.SaveLabel, null);
		// Both items are inserted at index 0, so the exit item ends up ahead of the file item.
		this.rootMenu.insertItem(this.fileItem, 0);
		this.rootMenu.insertItem(new Metrics(Metrics.loadIconIfLarge("exit.svg"), AppStrings.ExitLabel, null), 0);
		SessionManager.addItem(this);
		this.overlayView = new DefaultContainer();
		this.initPositionMode();
	}

	public ButtonBarModel getRouteModel() {
		return this.routeModel;
	}

	/**
	 * The old overlay is removed first, so a call with enabled false leaves no overlay at all.
	 * Each enable builds a fresh holder and bumps the device overlay counter.
	 */
	@Override
	public void applyFilters(MapFilter[] filters, String name, boolean enabled) {
		if (this.routeOverlay != null) {
			this.overlayManager.removeChild(this.routeOverlay);
			this.routeOverlay = null;
		}

		if (enabled) {
			this.routeOverlay = new ProductHolder(LicenseManager.getInstance(), filters, name);
			this.overlayManager.addChild(this.routeOverlay);
			DeviceInfo.getInstance().overlayCount++;
		}

		this.dismiss();
	}

	/**
	 * The panel height follows the info panel's indicator level plus 10. Storing the panel makes
	 * hasActiveOperation true from then on.
	 */
	@Override
	public void setMode(ItemList2 items, boolean flag) {
		PoiListPanel loader = new PoiListPanel(items, flag);
		loader.setHeight(this.mainPanel.getIndicatorLevel() + 10);
		this.trackingTask = loader;
	}

	private boolean hasActiveOperation() {
		boolean active;
		if (this.activeTool == null && this.trackingTask == null) {
			active = false;
		} else {
			active = true;
		}

		return active;
	}

	/**
	 * Queues the releaser through AppController.postToUi instead of running it inline; setEntry
	 * calls this on every entry.
	 */
	public void refresh2() {
		AppController.postToUi(new ResourceReleaser(this));
	}

	protected void startTimer(int delay, int period) {
		this.startTimerWithDelay(delay, period, 0);
	}

	/**
	 * A running task is kept as is. Example: after startTimer(1000, 750), a second call with other
	 * values keeps the first delay and period until stopTimer clears the task.
	 */
	protected void startTimerWithDelay(int delay, int period, int extra) {
		if (this.timer == null) {
			this.timer = new Timer();
		}

		if (this.updateTask == null) {
			this.updateTask = new TimedTrigger(this, delay, period, extra);
		}

	}

	/**
	 * Returns true only when both a task and the timer existed. The timer object is kept, but the
	 * task is dropped so the next start builds a new one.
	 */
	protected boolean stopTimer() {
		boolean stopped;
		if (this.updateTask != null && this.timer != null) {
			this.updateTask.cancel();
			this.updateTask = null;
			this.dismiss();
			stopped = true;
		} else {
			stopped = false;
		}

		return stopped;
	}

	/**
	 * Registers "auto position mode" with default "false" and this layer as callback, then applies
	 * the stored value at once through accept.
	 */
	private void initPositionMode() {
		DescriptorInfo descriptor = new DescriptorInfo(16, 2, 2, AppStrings.AutoPositionLabel,
			AppStrings.AutoPositionDescription,
			DescriptorInfo.NO_MATCHER, this);
		PropertyStore.getInstance().setItemPolicy("auto position mode", "false", descriptor);
		this.accept("auto position mode");
	}

	/**
	 * Any other key is ignored. Before setEntry supplies a navigation service, even this key has
	 * no effect.
	 */
	@Override
	public void accept(String key) {
		if (key.equals("auto position mode") && this.navigation != null) {
			this.navigation.setAutoPosition(PropertyStore.getInstance().getBoolean("auto position mode"));
		}

	}

	public void setOverlayItem(Track track) {
		if (this.overlayView != null) {
			this.overlayView.onTrackChanged(track);
		}

	}

	@Override
	public void setBusy(boolean busy) {
		// Stops position updates while busy and restores this layer as listener afterwards.
		if (busy) {
			LocationProvider.instance.dismiss(this);
		} else {
			LocationProvider.instance.handle(this);
		}
	}

	public void setPositionMode(boolean enabled) {
		this.navigation.setEnabled(enabled);
	}

	/**
	 * Showing swaps rootMenu into the active view, remembers the previous menu and picks listener
	 * and label; a null label falls back to SaveLabel. Hiding restores the saved menu only when it
	 * differs from the current one, and sets item 5's flag again when NMS is enabled.
	 */
	@Override
	public void showDialog(boolean show, String label, Callback5 listener) {
		MapIconItem activeView = this.getMenuPane().updateActiveView();
		if (show) {
			this.savedMenu = (ActionDispatcher) activeView.getUserData();
			this.menuHost.setSingleMode(true);
			activeView.setUserData(this.rootMenu);
			this.pickListener = listener;
			this.fileItem.label = label == null ? AppStrings.SaveLabel : label;
		} else if (this.savedMenu != null && this.savedMenu != activeView.getUserData()) {
			this.menuHost.setSingleMode(false);
			if (this.nmsEnabled) {
				this.menuHost.setItemFlags(5, 1);
			}

			activeView.setUserData(this.savedMenu);
		}

	}

	/**
	 * Layout for 2D and for any type other than 3D or vector. Unlike the other two layouts it
	 * keeps the menu pane and info panel, and it disables the close-track item. It expects both
	 * popups to already hold the labelled items it looks up.
	 */
	private void applyRouteLayout() {
		statsButton.setVisible(false);
		posButton.setVisible(true);
		this.toolbar.resetSelection();
		ActionDispatcher downMenu = (ActionDispatcher) this.menuHost.showDownPopup().getUserData();
		downMenu.findItem(AppStrings.BackLabel).setDirty(false);
		downMenu.findItem(AppStrings.RecordTrackLabel).setDirty(false);
		downMenu.findItem(AppStrings.DrawEditTrackLabel).setDirty(false);
		if (this.closeTrackItem != null) {
			this.closeTrackItem.setEnabled(false);
		}

		downMenu.finish();
		ActionDispatcher upMenu = (ActionDispatcher) this.menuHost.showUpPopup().getUserData();
		upMenu.findItem(AppStrings.SaveMapAreaLabel).setDirty(false);
		upMenu.findItem(AppStrings.DeleteMapAreaLabel).setDirty(false);
		upMenu.findItem(AppStrings.SaveMapTrackLabel).setDirty(false);
		upMenu.finish();
		this.menuHost.clearItemFlags(2, 1);
		this.menuHost.setItemFlags(6, 1);
		this.menuHost.setItemFlags(4, 1);
		// With a valid service, flag 2 is added only when flag 64 is absent; an invalid service
		// removes both flags.
		if (this.navigation.isValid()) {
			if (!posButton.hasFlag(64)) {
				posButton.addFlag(2);
			}
		} else {
			posButton.removeFlag(2);
			posButton.removeFlag(64);
		}

		// Exceptions from applying the auto-position setting are dropped so the layout switch
		// still finishes.
		try {
			this.accept("auto position mode");
		} catch (Exception e) {
		}

	}

	/**
	 * Vector layout: same popup item states as 2D, but it resets the menu pane and closes and
	 * deactivates the info panel.
	 */
	private void applyVectorLayout() {
		statsButton.setVisible(false);
		posButton.setVisible(true);
		this.menuHost.reset();
		this.toolbar.resetSelection();
		ActionDispatcher downMenu = (ActionDispatcher) this.menuHost.showDownPopup().getUserData();
		downMenu.findItem(AppStrings.BackLabel).setDirty(false);
		downMenu.findItem(AppStrings.RecordTrackLabel).setDirty(false);
		downMenu.findItem(AppStrings.DrawEditTrackLabel).setDirty(false);
		downMenu.finish();
		ActionDispatcher upMenu = (ActionDispatcher) this.menuHost.showUpPopup().getUserData();
		upMenu.findItem(AppStrings.SaveMapAreaLabel).setDirty(false);
		upMenu.findItem(AppStrings.DeleteMapAreaLabel).setDirty(false);
		upMenu.findItem(AppStrings.SaveMapTrackLabel).setDirty(false);
		upMenu.finish();
		this.menuHost.clearItemFlags(2, 1);
		this.menuHost.setItemFlags(6, 1);
		this.menuHost.setItemFlags(4, 1);
		this.mainPanel.dismissInfo();
		this.mainPanel.setActive(false);

		try {
			this.accept("auto position mode");
		} catch (Exception e) {
		}

	}

	/**
	 * 3D layout: unlike the others it does not set item 4's flag. It ends by feeding the renderer
	 * a fixed 0 value; failures are only logged.
	 */
	private void apply3dLayout() {
		statsButton.setVisible(false);
		posButton.setVisible(true);
		this.menuHost.reset();
		this.toolbar.resetSelection();
		ActionDispatcher downMenu = (ActionDispatcher) this.menuHost.showDownPopup().getUserData();
		downMenu.findItem(AppStrings.BackLabel).setDirty(false);
		downMenu.findItem(AppStrings.RecordTrackLabel).setDirty(false);
		downMenu.findItem(AppStrings.DrawEditTrackLabel).setDirty(false);
		downMenu.finish();
		ActionDispatcher upMenu = (ActionDispatcher) this.menuHost.showUpPopup().getUserData();
		upMenu.findItem(AppStrings.SaveMapAreaLabel).setDirty(false);
		upMenu.findItem(AppStrings.DeleteMapAreaLabel).setDirty(false);
		upMenu.findItem(AppStrings.SaveMapTrackLabel).setDirty(false);
		upMenu.finish();
		this.menuHost.setItemFlags(6, 1);
		this.menuHost.clearItemFlags(2, 1);
		this.mainPanel.dismissInfo();
		this.mainPanel.setActive(false);

		try {
			this.mapRenderer.update(getInfoProvider(this.navigation, this.navigation.getBounds()), 0.0F,
				this.navigation.getTarget());
		} catch (Exception e) {
			Log2.writeError("setScale", e);
		}

	}

	/**
	 * Supported platforms always allow 3D. Otherwise a device fails if it lacks VFP, if either
	 * display side is under 270, or if SdkVersion is 7 or lower. Example: a 240 by 320 screen
	 * fails unless prop_3d_notsupported is set. Any exception, including a non-numeric SdkVersion
	 * from Integer.parseInt, returns false.
	 */
	private static boolean is3dPossible() {
		try {
			boolean possible = true;
			if (!AppPlatform.instance.isSupported()) {
				boolean noVfp = !DeviceInfo2.getInstance().hasVfp;
				boolean smallScreen = AppController.getDisplay().getView().getDisplayWidth(0) < 270
					|| AppController.getDisplay().getView().getDisplayHeight(0) < 270;
				boolean oldSdk = Integer.parseInt(SessionManager.getSession().getProperty("SdkVersion")) <= 7;
				boolean unsupported = noVfp || smallScreen || oldSdk;
				// the user may force 3D on devices that do not meet the requirements
				if (PropertyStore.getInstance().getBoolean("prop_3d_notsupported")) {
					Log2.showHint("User has enabled 3D beta!");
				} else if (unsupported) {
					possible = false;
				}
			}

			return possible;
		} catch (Exception e) {
			Log2.writeError("#is3dPossibleForCurrentDevice", e);
			return false;
		}
	}

	/**
	 * Vector always uses the fixed world vector map. Other types reuse the last map opened for
	 * that type; 2D and 3D fall back to OpenStreetMap when none exists. Example: a point outside
	 * the remembered map also switches to OpenStreetMap. Any exception yields null.
	 */
	private MapFile getMapDescriptor(MapType mapType, GeoPoint2 point) {
		try {
			MapFile mapFile;
			if (mapType == MapType.MAP_TYPE_VECTOR) {
				mapFile = (MapFile) MapFile.getByNickName("Vektorkarte World");
			} else {
				ApplicationState$MapState lastOpened = SessionManager.getSession().getAppState().getLastOpenedMapByType(mapType);
				MapDescriptor descriptor;
				if (lastOpened != null) {
					descriptor = MapFile.getByName(lastOpened.mMapId);
				} else {
					descriptor = null;
				}

				if (descriptor == null && (mapType == MapType.MAP_TYPE_2D || mapType == MapType.MAP_TYPE_3D)) {
					descriptor = MapFile.getByNickName("OpenStreetMap");
				}

				// fall back to OpenStreetMap when the map does not cover the requested point
				mapFile = (MapFile) (descriptor != null && point != null && !descriptor.attachView(point)
					? MapFile.getByNickName("OpenStreetMap") : descriptor);
			}

			return mapFile;
		} catch (Exception e) {
			Log2.writeError("#getMapDescriptorForMapType", e);
			return null;
		}
	}

	/**
	 * When 3D is not possible, any requested type only sets busyFlag, draws the background, hides
	 * the service and returns true. Asking for the current type returns true without reopening. A
	 * non-vector map without 3D support, or no map at all, shows a dialog and returns false.
	 */
	public boolean setMapType(MapType mapType) {
		boolean result = false;
		if (!is3dPossible()) {
			AppController.busyFlag = true;
			AppController.getInstance().drawBackground();
			this.navigation.hide();
			result = true;
		} else {
			AppController.busyFlag = false;
			if (mapType == this.navigation.getSettings()) {
				result = true;
			} else {
				MapFile mapFile = this.getMapDescriptor(mapType, null);
				if (mapFile != null) {
					if (!mapFile.canUse3d() && mapType != MapType.MAP_TYPE_VECTOR) {
						Dialogs.showDialog(AppStrings.OpenMapsLabel, AppStrings.View3dUnsupportedMapsMessage);
					} else {
						result = SessionManager.getSession().openMap(mapFile, this.navigation.getStatus(), mapType);
					}
				} else {
					Dialogs.showDialog(AppStrings.OpenMapsLabel, AppStrings.SelectMapInMenuMessage);
				}
			}
		}

		return result;
	}

	/**
	 * An open service tries the 2D map for its current target. If no map is found or opening
	 * throws, it falls back to the browser's own 2D switch. Every path returns true.
	 */
	public boolean switchTo2d() {
		if (this.navigation.isOpen()) {
			try {
				GeoPoint2 target = this.navigation.getTarget();
				MapFile mapFile = this.getMapDescriptor(MapType.MAP_TYPE_2D, target);
				if (mapFile != null) {
					SessionManager.getSession().openMap(mapFile, this.navigation.getStatus(), MapType.MAP_TYPE_2D);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			SessionManager.getBrowser().switchTo2D();
		} else {
			AppController.busyFlag = false;
			this.navigation.hide();
		}

		return true;
	}

	@Override
	public void setNamedInt(String text, int line) {
		this.mainPanel.setText(text, line);
	}

	@Override
	public void setOption(String text, int line, boolean flag) {
		this.mainPanel.setTextWithFlag(text, line, flag);
	}

	@Override
	public String[] getNames(int line) {
		return this.mainPanel.getLines(line);
	}

	/**
	 * Order: listeners get the point first, then the info tile, then a background measure task,
	 * then the chart if one is attached.
	 */
	@Override
	public void display(GeoPoint2 point) {
		this.listenerNotifier.notifyListeners(point);
		this.mainPanel.setTile(point);
		Dispatcher.submit(new AsyncMeasureTask(this, point), TaskCommand.background);
		if (this.chartView != null) {
			this.chartView.setModel(point);
		}

		this.dismiss();
	}

	/**
	 * The layer registers itself again on every resize. The auto-hide ticker is built only once,
	 * with the value 16.
	 */
	@Override
	public void onResize() {
		super.onResize();
		if (LocationProvider.instance != null) {
			LocationProvider.instance.handle(this.selfRef);
		}

		// The auto-hide ticker is made once and only after the menu host and toolbar exist; like
		// the call above, it is registered only when a location provider exists.
		if (this.idleTicker == null && this.menuHost != null && this.toolbar != null) {
			this.idleTicker = new AutoHideTask(this, 16);
			if (LocationProvider.instance != null) {
				LocationProvider.instance.handle(this.idleTicker);
			}
		}

		if (this.overlayView != null) {
			this.overlayView.refreshState();
		}

	}

	@Override
	public void setEnabled(boolean enabled) {
		this.mainPanel.setActive(enabled);
	}

	@Override
	public boolean isActive4() {
		return this.mainPanel.isReady();
	}

	public void setOverlayMode(int mode) {
		this.menuHost.selectItem(mode);
	}

	/**
	 * Every child gets the full layer size, and both menus are deactivated, so any layout pass
	 * closes open menus.
	 */
	@Override
	public void onLayout() {
		int width = this.getWidth();
		int height = this.getHeight();

		this.gestureDetector.moveTo(width, height);
		this.compassView.moveTo(width, height);
		gestureHandler.moveTo(width, height);
		this.mainPanel.moveTo(width, height);
		this.mapRenderer.moveTo(width, height);
		this.menuHost.moveTo(width, height);
		this.menuHost.setActive(false);
		this.toolbar.moveTo(width, height);
		this.toolbar.setActive(false);
		this.overlayManager.moveTo(width, height);
	}

	public int getPanelHeight() {
		return this.toolbar.getExtent();
	}

	/**
	 * Primary reacts only to non-simple Track data and ignores anything else. Secondary and
	 * tertiary ignore the channel data or use it as given. Each branch posts its follow-up work to
	 * the UI queue, and dismiss runs for every channel, including unknown ones.
	 */
	@Override
	public void send(ChannelKey channel, Object data) {
		if (channel == Channels.primary) {
			if (data instanceof Track) {
				Track track = (Track) data;
				if (!track.isSimple()) {
					this.setSearchActive(false);
					MapController2.getInstance().clear();
					AppController.postToUi(new RouteRefresher(this, track));
				}
			}
		} else if (channel == Channels.secondary) {
			this.setSearchActive(true);
			MapController2.getInstance().clear();
			AppController.postToUi(new ConnectionCloser(this));
		} else if (channel == Channels.tertiary) {
			MapController2.getInstance().setData(data);
			this.mainPanel.setRecolor(true);
			AppController.postToUi(new RecordingStatsTask(this));
		} else if (channel == Channels.quaternary) {
			MapController2.getInstance().addItem(data);
			this.mainPanel.setRecolor(false);
			AppController.postToUi(new ReaderStopper(this));
		}

		this.dismiss();
	}

	/**
	 * Commands are matched by identity against the AppStrings constants, so they must be those
	 * same String objects. EditTrackLabel is accepted but does nothing. For DrawEditTrackLabel a
	 * surface with flag 16 shows the 2D-only message; otherwise recording starts when there is no
	 * track and stops when there is.
	 */
	@Override
	public void onResult(Object command) {
		if (command == AppStrings.RecordTrackLabel) {
			AppController.getDisplay().setCurrent(this.overlayView);
		} else if (command == AppStrings.EditTrackLabel) {
		} else if (command == AppStrings.OpenTrackLabel) {
			SessionManager.getSession().getTrackManager().openTrackSelection();
		} else if (command == AppStrings.CloseTrackActionLabel) {
			SessionManager.getSession().getTrackManager().clearTrack();
			this.setSearchActive(true);
		} else if (command == AppStrings.SaveMapAreaLabel) {
			OfflineMapManager.startMapDownload((MapFile) this.navigation.getBounds(), this.navigation.getIndex(),
				this.navigation.getCurrentTrack(), true, 100);
		} else if (command == AppStrings.DrawEditTrackLabel) {
			if (SessionManager.getSession().getSurface().getBounds().hasFlag16()) {
				Dialogs.showMapMessage(AppStrings.OpenLabel, AppStrings.Only2dModeMessage);
			} else if (SessionManager.getSession().getTrackManager().getTrack() == null) {
				SessionManager.getSession().getTrackManager().startRecording();
			} else {
				SessionManager.getSession().getTrackManager().stopRecording();
			}
		}

	}

	/**
	 * Closes both menus and drops any pending menu drag.
	 */
	@Override
	public void refresh() {
		this.menuHost.setActive(false);
		this.toolbar.setActive(false);
		this.dragPending = false;
		this.dismiss();
	}

	public void setMapVisible(boolean visible) {
		if (visible) {
			this.mainPanel.setRecolor(false);
		} else {
			NavBrowser.instance.openTrackBrowser();
			this.mainPanel.setRecolor(true);
		}

		SessionManager.getSession().getApplicationState().save();
	}

	/**
	 * Does nothing until setupMenu has created both the open and close items; only then is the
	 * application state saved.
	 */
	public void setSearchActive(boolean active) {
		if (this.openTrackItem != null && this.closeTrackItem != null) {
			if (active) {
				this.closeTrackItem.setEnabled(true);
			} else {
				this.closeTrackItem.setEnabled(false);
			}

			SessionManager.getSession().getApplicationState().save();
		}

	}

	/**
	 * Only an open service reacts. Example: 45 shows "(45%)" and marks progress pending. 0, or any
	 * value of 100 and above, marks it done; 100 and above also shows " (99%)". The waiter thread
	 * is started at most once, since the field is never cleared here.
	 */
	@Override
	public void onEvent(int percent, TransferStats stats) {
		if (this.navigation != null && this.navigation.isOpen()) {
			if (percent < 100 && percent != 0) {
				this.progressPending = true;
				this.mainPanel.setText(AppStrings.LoadMapsLabel + "(" + percent + "%)", 1);
			} else {
				this.progressDone = true;
				this.progressPending = false;
				if (percent >= 100) {
					this.mainPanel.setText(AppStrings.LoadMapsLabel + " (99%)", 1);
				}

				if (this.progressThread == null) {
					this.progressThread = new StartupWaiter(this);
					this.progressThread.start();
				}
			}

		}
	}

	/**
	 * Item 5's menu is created lazily and reused. Requests from getByFlags(256) are added only
	 * when enabled and visible. The help-call entry is added only while the selected index is -1,
	 * and the send-position and management entries are always added. A lookup failure is logged,
	 * and finish still runs.
	 */
	public void rebuildNmsMenu() {
		if (this.nmsEnabled) {
			this.menuHost.setItemFlags(5, 1);
			ActionDispatcher menu = (ActionDispatcher) this.menuHost.findItem(5).getUserData();
			if (menu == null) {
				menu = new ListSelectionHandler(this);
				this.menuHost.findItem(5).setUserData(menu);
			}

			try {
				SendRequest[] requests = SendRequest.getByFlags(256);
				if (menu.getSelectedIndex() != -1) {
					menu.clearItems();
				}

				if (requests != null) {
					for (int i = 0; i < requests.length; ++i) {
						if (requests[i].isEnabled() && requests[i].isVisible()) {
							menu.addItem(
								IconCache
									.getIcon(IconCache.platform.listIcon, ButtonState.Default, "nms_sos.svg"),
								requests[i].getLabel(), requests[i]);
						}
					}
				}

				if (menu.getSelectedIndex() == -1) {
					menu.addItem(
						IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "nms_sos.svg"),
						AppStrings.CreateHelpCallLabel, null);
				}

				menu.addItem(
					IconCache
						.getIcon(IconCache.platform.listIcon, ButtonState.Default, "nms_send.svg"),
					AppStrings.SendPositionLabel, null);
				menu.addItem(IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "file.svg"),
					AppStrings.NmsManagementLabel, null);
			} catch (Exception e) {
				Log2.writeError("NMS not found!", e);
			}

			menu.finish();
		} else {
			this.menuHost.clearItemFlags(5, 1);
		}

	}

	/**
	 * The dialer screen receives a SaveTask bound to this layer along with the point.
	 */
	protected void navigateTo(GeoPoint2 point) {
		DialerScreen screen = DialerScreen.getInstance(new SaveTask(this), point);
		screen.refreshLayout();
	}

	/**
	 * The menu becomes the down popup's data. The first call creates and caches the four track
	 * items through addAction; later calls re-add the cached objects. The close item is enabled
	 * only when first created.
	 */
	public void setupMenu(ActionDispatcher menu) {
		this.menuHost.showDownPopup().setUserData(menu);
		if (this.openTrackItem == null) {
			this.openTrackItem = (Metrics) menu.addAction(Identifier.TRACK_SHOW, this, AppStrings.OpenTrackLabel);
		} else {
			menu.addItem((Object) this.openTrackItem);
		}

		Metrics spare = this.spareItem;
		if (this.drawTrackItem == null) {
			this.drawTrackItem = (Metrics) menu.addAction(Identifier.TRACK_EDIT, this, AppStrings.DrawEditTrackLabel);
		} else {
			menu.addItem((Object) this.drawTrackItem);
		}

		if (this.recordTrackItem == null) {
			this.recordTrackItem = (Metrics) menu.addAction(Identifier.TRACK_RECORD, this, AppStrings.RecordTrackLabel);
		} else {
			menu.addItem((Object) this.recordTrackItem);
		}

		if (this.closeTrackItem == null) {
			this.closeTrackItem = (Metrics) menu.addAction(Identifier.TRACK_CLOSE, this, AppStrings.CloseTrackActionLabel);
			this.closeTrackItem.setEnabled(true);
		} else {
			menu.addItem((Object) this.closeTrackItem);
		}

		menu.update();
	}

	public MenuBarPane getMenuPane() {
		return this.menuHost;
	}

	/**
	 * onEvent(0) and refresh2 run on every call, before the new service is stored, so onEvent
	 * checks the previous service. The rest runs only when the service or descriptor changed, or
	 * force is set. A null descriptor still replaces the service but skips the renderer, layout
	 * and lastMapDescriptor update. force skips the listener and layout steps.
	 */
	@Override
	public void setEntry(NavigationService navigation, boolean force) {
		MapDescriptor descriptor = navigation.getBounds();
		this.onEvent(0, null);
		this.refresh2();
		if (this.navigation != navigation || this.lastMapDescriptor != descriptor || force) {
			this.navigation = navigation;
			if (descriptor != null) {
				this.mapRenderer.update(getInfoProvider(navigation, descriptor), this.getDpi(),
					this.navigation.getTarget());
				MapFile mapFile;
				if (descriptor instanceof MapFile) {
					mapFile = (MapFile) descriptor;
				} else {
					mapFile = null;
				}

				// Example: a type value of 20 has both bits set and attaches the listener, while 3
				// has neither and detaches it.
				if (mapFile != null && !force) {
					// Map types with bit 4 or bit 16 set want position updates; all others
					// detach the listener.
					if ((mapFile.type & 4) == 0 && (mapFile.type & 16) == 0) {
						if (LocationProvider.instance != null) {
							LocationProvider.instance.dismiss(this);
						}
					} else if (LocationProvider.instance != null) {
						LocationProvider.instance.handle(this);
					}
				}

				if (!force) {
					this.menuHost.onItemSelected(descriptor);
					MapType mapType = navigation.getSettings();
					if (mapType == MapType.MAP_TYPE_3D) {
						this.apply3dLayout();
						this.btn3d.setUseAlternate(true, true);
					} else if (mapType == MapType.MAP_TYPE_VECTOR) {
						this.applyVectorLayout();
						this.btnVector.setUseAlternate(true, true);
					} else {
						this.applyRouteLayout();
						this.btn2d.setUseAlternate(true, true);
					}
				}

				this.lastMapDescriptor = descriptor;
				this.dismiss();
			}
		}
	}

	public GeoPoint2 getTargetRoute() {
		return this.currentRoute;
	}

	/**
	 * A null provider is ignored. States 1 and 4 keep the marker's point, and feed the controller
	 * and chart when the service is valid. In those states a hidden layer returns early, so
	 * neither the service nor a redraw sees the fix. All other states clear the stored point.
	 * Redraw happens only when updateSelection reports a change.
	 */
	@Override
	public void process(LocationProvider provider, Marker3 marker) {
		if (provider != null) {
			int state = provider.getState();
			boolean changed = this.mainPanel.updateSelection(provider, state, marker);
			switch (state) {
				case 1:
				case 4:
					if (marker != null) {
						this.currentRoute = marker.getPoint();
					}

					if (this.navigation != null && this.navigation.isValid()) {
						MapController2.getInstance().addPanel(marker);
						if (this.chartView != null) {
							this.chartView.setModel(this.currentRoute);
						}
					}

					if (!this.isShown()) {
						return;
					}
					break;
				default:
					this.currentRoute = null;
					break;
			}

			if (this.navigation != null) {
				this.navigation.process(provider, marker);
			}
			if (changed) {
				this.dismiss();
			}
		}

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public String toString() {
		return "GuiLayer " + this.navigation;
	}

	public void setZoomLevel(int level) {
		this.navigation.setLevel(level);
	}

	/**
	 * Blocks the caller until the service finishes its current work.
	 */
	public void pauseMap() throws InterruptedException {
		this.navigation.waitForCompletion();
	}

	public void resumeMap() {
		this.navigation.invalidate();
	}

	@Override
	public void setProgress(int progress) {
	}

	/**
	 * Map gestures stay enabled only while the stage is not playing and the menu is closed.
	 */
	public void updateGestureEnabled() {
		NavigationController display = AppController.getDisplay();
		boolean enabled;
		if (!this.getStage().isPlaying() && !this.menuHost.isReady()) {
			enabled = true;
		} else {
			enabled = false;
		}

		display.getView().setEnabled(enabled);
	}

	/**
	 * Hit tests run in priority order: gesture handler, compass, open menu, overlays, info panel,
	 * menu button, info panel bounds, toolbar, then renderer zones. The compass returns right away
	 * and skips the closing steps. The result is false only when nothing consumed the touch and no
	 * active operation has a visible track.
	 */
	@Override
	public boolean onTouchDown(int x, int y) {
		boolean handled = true;

		Track track = SessionManager.getSession().getTrackManager().getTrack();
		boolean keepHandled;
		if (this.hasActiveOperation() && track != null && track.visible) {
			keepHandled = true;
		} else {
			keepHandled = false;
		}

		// keepHandled is computed before this check, but any touch before onResize and setEntry
		// returns false.
		if (this.idleTicker == null || this.navigation == null) {
			return false;
		}

		this.idleTicker.start();
		this.navigation.setPosition(x, y);

		if (gestureHandler.isReady() && gestureHandler.contains(x, y)) {
			GraphicsUtil.keepAlive();
			gestureHandler.toggle();
		}

		if (this.compassView.contains(x, y)) {
			GraphicsUtil.keepAlive();
			this.navigation.pause();
			return handled;
		}

		boolean consumed;
		if (this.menuHost.isReady()) {
			if (this.toolbar.isHit(x, y)) {
				GraphicsUtil.keepAlive();
				if (this.toolbar.isReady()) {
					this.toolbar.isVisibleAt(x, y);
					this.menuHost.setActive(false);
				} else {
					this.toolbar.setActive(true);
					this.consumedTouch = true;
				}
			} else {
				this.toolbar.setActive(false);
				if (this.menuHost.isVisibleAt(x, y)) {
					if (this.menuHost.isReady()) {
						this.menuHost.setActive(false);
					} else {
						this.dragPending = true;
					}
				}
			}
			consumed = true;
		} else if (this.overlayManager.isVisibleAt(x, y)) {
			consumed = true;
		} else if (!this.toolbar.isReady() && this.mainPanel.isVisibleAt(x, y)) {
			consumed = true;
		} else if (this.gestureDetector.containsPoint(x, y)) {
			//菜单按钮
			GraphicsUtil.keepAlive();
			this.menuHost.resetMenu();
			this.toolbar.setActive(true);
			this.menuHost.setActive(true);
			this.consumedTouch = true;
			consumed = true;
		} else if (!this.toolbar.isReady() && this.mainPanel.isInBounds(x, y)) {
			//信息面板按钮
			long now = System.currentTimeMillis();
			// a second tap within 1.5 s switches to position mode
			if (now - this.lastTapTime < 1500L) {
				this.setPositionMode(true);
				this.lastTapTime = 0L;
			} else {
				GraphicsUtil.keepAlive();
				this.lastTapTime = now;
				Marker3 marker = this.mainPanel.getSelected();
				String details;
				if (marker != null) {
					// Satellite count is preferred; precision is shown only when the count is
					// negative and the precision is not.
					if (marker.getSatellites() >= 0) {
						details = "\n" + AppStrings.SatellitesLabel + " " + marker.getSatellites();
					} else if (marker.getPrecision() >= 0.0F) {
						details = "\n" + AppStrings.PrecisionLabel + " " + marker.getPrecision() + " m";
					} else {
						details = null;
					}
				} else {
					details = null;
				}

				GeoPoint2 point;
				if (marker != null && (this.navigation == null || this.navigation.isValid())) {
					point = marker.getPoint();
					if (point != null) {
						Dialogs.showDialog(AppStrings.PositionInfoLabel,
							point.toDisplayString() + (details == null ? "" : details));
					}
				} else {
					point = null;
				}

				// When no marker point was shown, the service target goes to a background task
				// along with the same detail suffix.
				if (this.navigation != null && point == null) {
					GeoPoint2 target = this.navigation.getTarget();
					String suffix = details == null ? "" : details;
					if (target != null) {
						Dispatcher.submit(new FileUploadTask(this, target, suffix), TaskCommand.background);
					}
				}

				if (AppPlatform.instance.isTapEnabled()) {
					this.startTimer(1000, 750);
				}
			}
			consumed = true;
		} else if (this.toolbar.isHit(x, y)) {
			if (!this.toolbar.isReady()) {
				GraphicsUtil.keepAlive();
				this.toolbar.setActive(true);
				this.consumedTouch = true;
			} else {
				this.toolbar.isVisibleAt(x, y);
			}
			consumed = true;
		} else {
			int command = this.mapRenderer.hitZone(x, y);
			if (command != 0 && this.navigation != null && this.navigation.isOpen()) {
				GraphicsUtil.keepAlive();
				(new MapModeTask(this, AppStrings.CommandsKeysLabel, command)).start();
				consumed = true;
			} else {
				if (this.toolbar.isReady()) {
					this.toolbar.setActive(false);
				}
				consumed = false;
			}
		}

		if (!consumed) {
			this.menuHost.setActive(false);
			this.toolbar.setActive(false);
			if (this.mainPanel.hasLines(1)) {
				this.mainPanel.setText((String) null, 1);
			}
		}

		this.updateGestureEnabled();
		this.dismiss();
		if (!consumed && !keepHandled) {
			handled = false;
		}

		return handled;
	}

	/**
	 * Stops the repeat timer and refreshes the tile from the service target, so a service must be
	 * set. The first move after a touch that opened the toolbar or menu is swallowed and returns
	 * false.
	 */
	@Override
	public boolean onTouchMove(int x, int y) {
		boolean handled = true;
		this.stopTimer();
		this.mainPanel.setTile(this.navigation.getTarget());
		if (this.consumedTouch) {
			this.consumedTouch = false;
			handled = false;
		} else {
			if (this.overlayManager.isHit(x, y)) {
				;
			} else if (this.toolbar.isReady()) {
				if (!this.toolbar.isHit(x, y)) {
					this.toolbar.setActive(false);
				} else {
					this.toolbar.setActive(true);
				}
			} else if (this.menuHost.isReady()) {
				if (this.dragPending) {
					this.dragPending = false;
					// A distance value under 200 from the press point closes the menu; anything
					// larger is passed to the menu as a hit.
					if (200 > GeoMath.squaredDistance(x, y, this.getStage().pressX, this.getStage().pressY)) {
						this.menuHost.setActive(false);
					} else {
						this.menuHost.isHit(x, y);
					}
				} else if (this.menuHost.isHit(x, y)) {
					this.menuHost.setActive(false);
				}
			} else {
				handled = false;
			}

			this.updateGestureEnabled();
			this.dismiss();
		}

		return handled;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		boolean handled = false;
		// A release with a distance value above 2500 that lands outside the menu closes it, unless
		// the menu is animating, and clears the pending drag. Otherwise the release counts as
		// handled only on a visible toolbar hit.
		if (2500 < GeoMath.squaredDistance(this.getStage().pressX, this.getStage().pressY, x, y)
			&& !this.menuHost.isInBounds(x, y)) {
			if (!this.menuHost.animating) {
				this.menuHost.setActive(false);
			}

			this.dragPending = false;
		} else if (this.toolbar.isReady() && this.toolbar.isHit(x, y)) {
			handled = true;
		}

		return handled;
	}

	@Override
	public void drawBackground(GraphicsCanvas canvas) {
		this.draw(canvas);
	}

	/**
	 * Drawing order sets the stacking: overlays, the map (skipped while the menu is shown or
	 * animating), compass, the center symbol for a saved service, the menu button, the info panel
	 * (only when the toolbar draws nothing), the menu, and the gesture handler on top. Any
	 * Throwable is logged so a paint failure stays inside this method.
	 */
	@Override
	public void draw(GraphicsCanvas canvas) {
		try {
			boolean drawMap = true;

			this.overlayManager.contains(canvas);

			boolean menuShown = this.menuHost.isReady();
			if (menuShown || this.menuHost.animating) {
				drawMap = false;
			}

			if (this.navigation != null && this.navigation.isOpen() && drawMap) {
				this.mapRenderer.contains(canvas);
			}

			this.compassView.contains(canvas);
			if (this.navigation != null && this.navigation.isSaved()) {
				MapSymbols.drawScaledSymbol(canvas, this.getWidth() / 2, this.getHeight() / 2, 0, 1);
			}

			if (drawMap) {
				this.gestureDetector.contains(canvas);
			}

			if (!this.toolbar.contains(canvas)) {
				this.mainPanel.contains(canvas);
			}

			if (menuShown) {
				this.menuHost.contains(canvas);
			}

			if (gestureHandler.isReady()) {
				gestureHandler.contains(canvas);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log2.writeError(AppStrings.ErrorMapPaintFailedMessage, e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode) {
		boolean handled = false;
		this.idleTicker.start();
		int action = this.scaled(keyCode);
		if (this.menuHost.isReady()) {
			if (this.menuHost.handleAction(action, keyCode) >= 0) {
				this.menuHost.setActive(false);
			}

			this.mainPanel.setText((String) null, 1);
			handled = true;
		} else if (action == 8) {
			if (this.navigation != null && !this.navigation.isReady() && !this.navigation.isLocked()) {
				if (DeviceInfo2.isVendor(5)) {
					this.menuHost.setActive(true);
					this.menuHost.setMenuVisible(true);
				} else if (this.mainPanel.hasLines(1)) {
					this.mainPanel.setText((String) null, 1);
				} else {
					this.mainPanel.setText(this.navigation.getTarget().toCoordinateString(), 1);
				}

				this.idleStartTime = 0L;
				this.startTimer(1000, 750);
				handled = true;
			}
		} else if (keyCode == -6 || keyCode == -7) {
			this.menuHost.setActive(true);
			if (DeviceInfo2.isVendor(5)) {
				this.menuHost.resetMenu();
			} else {
				this.menuHost.setMenuVisible(true);
			}

			this.mainPanel.setText((String) null, 1);
			handled = true;
		}

		this.updateGestureEnabled();
		if (!handled) {
			this.mainPanel.setText((String) null, 1);
		} else {
			this.dismiss();
		}

		return handled;
	}

	/**
	 * Stops the repeat timer started by key or tap handling. Returns true only while the menu is
	 * open.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		this.stopTimer();
		if (this.navigation != null) {
			this.mainPanel.setTile(this.navigation.getTarget());
		}

		return this.menuHost.isReady();
	}

	/**
	 * Falls back to 1 when no service is set.
	 */
	public int getDpi() {
		int dpi;
		if (this.navigation != null) {
			dpi = this.navigation.getCount2();
		} else {
			dpi = 1;
		}

		return dpi;
	}

	/**
	 * Failures are logged under the same "setScale" tag as the 3D layout update.
	 */
	@Override
	public void setSpeed(float speed) {
		try {
			this.mapRenderer.update(getInfoProvider(this.navigation, this.navigation.getBounds()), speed,
				this.navigation.getTarget());
		} catch (Exception e) {
			Log2.writeError("setScale", e);
		}

		this.dismiss();
	}

	/**
	 * Example: bearing 90 sets the compass alpha to 270. Because the field starts at 0, a first
	 * call with 0 does nothing.
	 */
	@Override
	public void setPosition(int bearing) {
		if (this.bearing != bearing) {
			this.bearing = bearing;
			this.compassView.setAlpha(360 - this.bearing);
			this.dismiss();
		}

	}

	/**
	 * The service wins when it implements MapInfoProvider; otherwise the descriptor is used.
	 */
	private static MapInfoProvider getInfoProvider(NavigationService navigation, MapDescriptor descriptor) {
		return navigation instanceof MapInfoProvider ? (MapInfoProvider) navigation : descriptor;
	}

	@Override
	public int getState() {
		return 2;
	}

	/** Above the map views (MapLayer2D: 1), so its controls take a touch before the map does. */
	@Override
	public int getZOrder() {
		return 2;
	}

	/**
	 * The display toggle is set true only for 3D. Each selector returns false when no service is
	 * set.
	 */
	final boolean select2d() {
		boolean result = false;
		if (this.navigation != null) {
			AppController.getDisplay().setToggled(false);
			result = this.switchTo2d();
		}

		return result;
	}

	final boolean select3d() {
		boolean result;
		if (this.navigation != null) {
			AppController.getDisplay().setToggled(true);
			result = this.setMapType(MapType.MAP_TYPE_3D);
		} else {
			result = false;
		}

		return result;
	}

	final boolean selectVector() {
		boolean result = false;
		if (this.navigation != null) {
			AppController.getDisplay().setToggled(false);
			result = this.setMapType(MapType.MAP_TYPE_VECTOR);
		}

		return result;
	}
}
