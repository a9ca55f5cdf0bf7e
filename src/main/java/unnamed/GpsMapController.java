/*
 * Drives the GPS management menu. It is a single-instance list screen whose entries depend on
 * whether GPS is enabled. Selecting an entry shows an hourglass item and starts a background task.
 * While the hourglass shows, further selections and menu rebuilds are ignored. Location callbacks
 * arrive through process(). They either pass the current fix to the data panel or post one refresh
 * once a connect or emulator start is pending. When the provider reports state 3, it is stopped
 * and the menu is rebuilt.
 */
package unnamed;

public abstract class GpsMapController extends IndexedList implements EventListener, Processor {
	private static MenuEntry initialKey;
	private static MenuEntry gpsKey;
	static GpsMapController instance;
	protected Processor processor;
	private int openGpsId;
	private int mapOptionId;
	private int closeGpsId;
	private int searchGpsId;
	private int gpsPanelId;
	private boolean pendingRefresh;
	boolean hourglassShown;
	private GpsDataPanel gpsPanel;
	private Session settings;

	static {
		initialKey = AppController.defaultColors;
		gpsKey = new MenuEntry(AppStrings.SelectionTitle, 4, 2);
		instance = null;
	}

	public GpsMapController(final Session settings) {
		super(AppStrings.GpsManagementLabel, 3);
		this.openGpsId = -1;
		this.mapOptionId = -1;
		this.closeGpsId = -1;
		this.searchGpsId = -1;
		this.gpsPanelId = -1;
		this.pendingRefresh = false;
		this.hourglassShown = false;
		this.gpsPanel = null;
		this.processor = null;
		// A newer controller replaces the older one. The older one's processor is detached so that
		// only the newest controller receives location callbacks.
		if (GpsMapController.instance != null) {
			this.detachListener(GpsMapController.instance.processor);
		}
		GpsMapController.instance = this;
		this.settings = settings;
		this.addCommand(GpsMapController.initialKey);
		this.setDefaultCommand(GpsMapController.gpsKey);
		this.setCommandListener(this);
		this.processor = this;
	}

	public static GpsMapController getInstance() {
		return GpsMapController.instance;
	}

	public static void clearInstance() {
		GpsMapController.instance = null;
	}

	public void showHourglass() {
		this.clear();
		this.addItem(AppStrings.PleaseWaitMessage, IconCache.getIcon("hourglass.svg"));
		this.updateGpsState(false);
		this.hourglassShown = true;
	}

	@Override
	public void onEvent(final MenuEntry command, final NotificationTarget displayable) {
		if (command == GpsMapController.gpsKey) {
			// The entry ids are -1 when an entry was not added in the last rebuild, so a selected
			// index cannot match an entry that is not on screen. While the hourglass shows, every
			// selection is ignored.
			if (!this.hourglassShown) {
				final int selected = this.getSelectedIndex();
				if (selected == this.openGpsId) {
					this.showHourglass();
					this.setPendingRefresh(true);
					Dispatcher.execute(new DownloadTask(this));
				} else if (selected == this.mapOptionId) {
					this.showHourglass();
					this.setPendingRefresh(true);
					Dispatcher.execute(new EmulatorConnectTask(this));
				} else if (selected == this.closeGpsId) {
					this.showHourglass();
					Dispatcher.execute(new MoveTask(this), TaskCommand.CONNECT);
				} else if (selected == this.searchGpsId) {
					this.showHourglass();
					Dispatcher.execute(new GpsMapTask(this), TaskCommand.CONNECT);
				} else if (selected == this.gpsPanelId) {
					if (this.gpsPanel == null) {
						this.gpsPanel = new VisibilityHandler(this);
					}
					this.gpsPanel.show();
				}
			}
		} else {
			this.handleOtherCommand();
		}
	}

	/**
	 * Static bridge to the private overload, for callers outside this instance.
	 */
	static void updateGpsState(GpsMapController controller, final boolean rebuild) {
		controller.updateGpsState(rebuild);
	}

	/**
	 * Does nothing while the hourglass shows. A rebuild lists Connect and Connect Emulator when
	 * GPS is off, or Disconnect and Show Data when it is on. Search Devices is always added last.
	 * The screen is made current even without a rebuild.
	 */
	private void updateGpsState(final boolean rebuild) {
		if (!this.hourglassShown) {
			if (rebuild) {
				this.clear();
				this.openGpsId = -1;
				this.mapOptionId = -1;
				this.closeGpsId = -1;
				this.searchGpsId = -1;
				if (!this.isGpsEnabled()) {
					this.openGpsId = this.addItem(AppStrings.ConnectLabel, IconCache.getIcon("open_gps.svg"));
					this.mapOptionId = this.addItem(AppStrings.ConnectEmulatorLabel, IconCache.getIcon("open_gps.svg"));
				} else {
					this.closeGpsId = this.addItem(AppStrings.DisconnectLabel, IconCache.getIcon("close_gps.svg"));
					this.gpsPanelId = this.addItem(AppStrings.ShowGpsDataLabel, IconCache.getIcon("gps.svg"));
				}
				this.searchGpsId = this.addItem(AppStrings.SearchDevicesLabel, IconCache.getIcon("search_gps.svg"));
			}
			AppController.getDisplay().setCurrent(this);
		}
	}

	/**
	 * Expected after a task finishes: the caller clears hourglassShown first, otherwise the
	 * rebuild and the refresh guard both stay blocked. This then disarms any pending refresh and
	 * re-registers for location callbacks.
	 */
	public void resetMap() {
		this.setPendingRefresh(false);
		this.updateGpsState(true);
		this.attachListener(this.processor);
	}

	/**
	 * Clears the flag before posting, so a refresh is posted once per arming even if several
	 * callbacks arrive; while the hourglass shows (the connect still works) it stays armed.
	 */
	final void runPendingAction() {
		if (this.pendingRefresh && !this.hourglassShown) {
			this.pendingRefresh = false;
			AppController.postToUi(new GpsTaskRunnable(this));
		}
	}

	private void setPendingRefresh(final boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	@Override
	public void process(final LocationProvider locationProvider, final Marker3 tile) {
		if (locationProvider != null) {
			switch (locationProvider.getState()) {
				// In state 1, a shown data panel takes the fix and the pending refresh is not run.
				// The refresh runs only when the panel is hidden or absent, or when the fix is
				// null.
				case 1: {
					if (this.gpsPanel != null && this.gpsPanel.isShown() && tile != null) {
						this.gpsPanel.setCurrentFix(tile);
						break;
					}
					this.runPendingAction();
					break;
				}
				case 2: {
					this.runPendingAction();
					break;
				}
				// State 3 stops the provider and rebuilds the menu right away. It does not wait
				// for a pending refresh.
				case 3: {
					locationProvider.stop();
					this.updateGpsState(true);
					break;
				}
				default: {
					this.runPendingAction();
					break;
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Always reports 1, whatever items the list holds.
		return 1;
	}

	public abstract void openGpsPanel();

	/** Connects the replay of the data folder's gps.trk (or gps.txt) in place of the detected source, until Connect. */
	public abstract void openEmulator() throws ClassNotFoundException, IllegalAccessException, InstantiationException;

	public abstract void isGpsPanelReady();

	public abstract void attachListener(final Processor processor);

	public abstract boolean isGpsEnabled();

	public abstract void handlePanelTap();

	public abstract void detachListener(final Processor processor);

	public abstract void handleOtherCommand();
}
