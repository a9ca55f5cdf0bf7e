/*
 * Holds the track browser's menu commands as static fields, which initialize creates and release
 * clears, together with the screen to return to. showBusy, openLast and openTrackListWith record
 * that screen, and goBack uses it once. Track storage calls are forwarded to the position editor,
 * with load doing so on the UI thread. The abstract methods leave saving, opening and displaying
 * to the subclass. Recording and closing go through the session, cast to BrowserHost.
 */
package unnamed;

/**
 * Track management: the track file browser with its file commands, the screen to return to
 * from it, and the session's open, recording and stored tracks. The stored tracks live in the
 * position editor; the subclass connects the manager to the browser.
 */
public abstract class TrackManager {
	/**
	 * Commands of the track browser; made by initialize, once the texts are loaded. The browser's
	 * own commands delete, rename, copy and send any file; deleteCommand is the track's GPX
	 * export (FileBrowserPopup hands it to UploadTask, which writes the .gpx).
	 */
	public static MenuEntry deleteCommand;
	public static MenuEntry editCommand;
	public static MenuEntry shareCommand;
	public static MenuEntry openCommand;

	/**
	 * Filter type of the track browser (showBusy): a file chosen there is read in full
	 * (actionTracks, FileBrowserPopup) and opened on a map that covers it (actionRecord,
	 * TrackLoader); one browser, so both names hold its one type.
	 */
	final int actionTracks = 1;
	final int actionRecord = actionTracks;

	final TrackManager self = this;
	final MenuItemRegistry menu;
	final PositionEditor storage;
	/** The screen shown before the manager's browser, null when there is none to return to. */
	private NotificationTarget previous;

	protected TrackManager(MenuItemRegistry menu, PositionEditor storage) {
		this.menu = menu;
		this.storage = storage;
	}

	/**
	 * Must run before showBusy. Until it does, the four command fields are null and the popup
	 * would receive null entries.
	 */
	public static void initialize() {
		deleteCommand = new MenuEntry(AppStrings.SaveAsGpxLabel, 8, 1);
		editCommand = new MenuEntry(AppStrings.EditLabel, 8, 2);
		shareCommand = new MenuEntry(AppStrings.SendLabel, 8, 3);
		openCommand = new MenuEntry(AppStrings.OpenLabel, 8, 4);
		// before the first track is read (Track reads it): TrackPane registers it only when a track shows
		PropertyStore.getInstance().setItemPolicy("trk.error_speed", "100", DescriptorInfo.DEFAULT);
	}

	/**
	 * After this, showBusy needs initialize to run again before the commands exist.
	 */
	public static void release() {
		deleteCommand = null;
		editCommand = null;
		shareCommand = null;
		openCommand = null;
	}

	/**
	 * The tracks folder of the session; the session creates it on first use.
	 */
	public static String getTracksDir() {
		return SessionManager.getSession().getDirectory("tracks");
	}

	public static void openTrackList() {
		// No manager to return through and no completion action.
		openTrackList(null, null);
	}

	/**
	 * Opens the waypoint form for a new target, as openTrackListWith does for a given point.
	 */
	public static void openTrackList(TrackManager drive, Runnable onDone) {
		openTrackListWith(drive, onDone, new Poi());
	}

	/**
	 * Shows the waypoint form for poi; its OK button starts the route to it and then runs onDone.
	 * Both buttons return through drive when one is given, otherwise to the screen shown now.
	 */
	public static void openTrackListWith(TrackManager drive, Runnable onDone, Poi poi) {
		// Captured before the form replaces it, so the form's buttons can come back to this
		// screen.
		NotificationTarget target = AppController.getDisplay().getCurrent();
		// A null or empty point name falls back to the coordinate label; a new Poi from
		// openTrackList relies on this when it has no name.
		String title = poi.getName() != null && poi.getName().length() > 0 ? poi.getName() : AppStrings.NavigateToCoordinateLabel;
		if (drive != null) {
			// Only a given manager records the return screen; the form also receives target
			// directly.
			drive.previous = target;
		}
		AppController.getDisplay().setCurrent(new RouteStartState(title, poi, drive, target, onDone));
	}

	public abstract void saveTrack(String name, Track track);

	public abstract void openTrack(String name);

	public abstract void displayTrack(Track track);

	public abstract void setTrack(Track track);

	public abstract void refreshView();

	public abstract boolean handleEvent(MapDescriptor map, GeoPoint2 point);

	public abstract MapDescriptor getModel();

	/**
	 * Prepares the tracks folder in the background, then shows the track browser.
	 */
	public void open() {
		// The startup task gets the browser instance, not this manager, and runs on the dispatcher
		// rather than on the caller's thread.
		Dispatcher.execute(new BrowserStartupTask(fendelor.apps.navBrowser.NavBrowser.instance));
	}

	public void openTrackSelection() {
		open();
	}

	/**
	 * Shows the track browser on the tracks folder with the delete, edit, share and open commands.
	 */
	public void showBusy() {
		// Recorded before the popup shows, so goBack later returns to the screen that opened the
		// browser.
		previous = AppController.getDisplay().getCurrent();
		FileBrowserPopup popup = new FileBrowserPopup(this, getTracksDir(),
				new MenuEntry[]{deleteCommand, editCommand, shareCommand, openCommand}, actionTracks);
		popup.showDialog();
	}

	/**
	 * Shows the recently used places, tours and tracks.
	 */
	public void openLast() {
		// As in showBusy, this screen becomes the goBack target.
		previous = AppController.getDisplay().getCurrent();
		AppController.getDisplay().setCurrent(new WaypointListPanel());
	}

	/**
	 * Returns to the screen shown before the manager's browser; does nothing when there is none.
	 */
	public void goBack() {
		if (previous != null) {
			AppController.getDisplay().setCurrent(previous);
			// Cleared so a second goBack does nothing until a new screen is recorded.
			previous = null;
		}
	}

	/** The track opened on the map. */
	public Track getCurrentTrack() {
		return SessionManager.getSession().getCurrentTrack();
	}

	/**
	 * The track open on the map (the tour just opened): its page fills in its figures and draws its
	 * profile (HtmlPage), a touch keeps it while a tool is active (MapGuiLayer); null when none is open.
	 */
	public Track getTrack() {
		return getCurrentTrack();
	}

	public Track getSelectedTrack() {
		return storage.getSelectedTrack();
	}

	public void insertTrack(Track track, boolean validate, UpdateCallback callback) {
		// insertTrack and addTrack both forward to the editor, but to different methods. Both run
		// on the caller's thread, unlike load.
		storage.insertTrack(track, validate, callback);
	}

	public void addTrack(Track track, boolean validate, UpdateCallback callback) {
		storage.setTrackWithCallback(track, validate, callback);
	}

	/**
	 * On the UI thread: the map choice that follows is a view (TrackMenu's mirror loads on a worker).
	 */
	public void load(final Track track, final boolean validate, final UpdateCallback callback) {
		// Returns at once, and the editor runs later on the UI thread. The parameters are final so
		// the anonymous Runnable can capture them.
		AppController.postToUi(new Runnable() {
			public void run() {
				storage.setTrackWithCallback(track, validate, callback);
			}
		});
	}

	public void loadTrack(Track track, boolean validate, UpdateCallback callback) {
		load(track, validate, callback);
	}

	public void clearTrack() {
		host().closeOpenedTrack();
	}

	/**
	 * Draw/edit track: starts drawing a new track in the tracks folder, named after the current
	 * time (openTrack opens it on the map and the route editor takes the taps).
	 */
	public void startRecording() {
		// The new track's path is the tracks folder joined directly with a timestamp name and the
		// .trk extension.
		openTrack(getTracksDir() + TrackFiles.timestampFileName() + ".trk");
	}

	public void stopRecording() {
		host().finishRecording(false);
	}

	private static BrowserHost host() {
		// The session is cast, so this throws ClassCastException when the session is not a
		// BrowserHost.
		return (BrowserHost) SessionManager.getSession();
	}
}
