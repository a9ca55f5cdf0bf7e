/*
 * Declares the browser's services and adapts them, through default methods, to the Session,
 * PositionEditor and module-facing interfaces. Each default forwards to exactly one abstract
 * browser method. An implementer supplies only the abstract members, and the recording screen and
 * track tools then reach the recorder, the planner track and the opened track through these
 * defaults.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.common.ApplicationState;

/**
 * The map browser application as the session, its parts (SessionManager.getBrowser()) and the
 * modules (ModuleLoader.app) call it.
 */
public interface BrowserHost extends Session, Runnable, PositionEditor {

	/** The path of a named folder ("app", "maps", "nms", ...). */
	String getHostName(String host);

	String stripAppPath(String url);

	void exitApp(boolean keepState);

	MIDlet getMidlet();

	ApplicationState getApplicationState();

	MapGuiLayer getScreenView();

	PropertyMenu createPropertyMenu();

	ActionDispatcher getSearchCommand();

	ActionDispatcher getStatusCommand();

	ActionDispatcher getDestinationCommand();

	CommandHost getMainMenuCommand();

	EventHandler2 getLocationSource();

	EventListener2 getScreenListener();

	Scheduler getScheduler();

	boolean openMap(MapDescriptor descriptor, SelectionState cameraState, MapType mapType);

	void switchTo2D();

	void postStateChange(boolean state);

	void startGps();

	boolean isGpsActive();

	boolean isGpsConnecting();

	void stopGps();

	int getFeatureFlags();

	void closeOpenedTrack();

	void openRecentTracks();

	void openTrackBrowser();

	void openTrack(Track track, boolean autoshow, UpdateCallback callback);

	void loadTrack(Track track, boolean autoshow, UpdateCallback callback);

	Track getPlannerTrack();

	Track getActiveRecording();

	void startRecording(Track track, boolean merge);

	void pauseRecording();

	int getRecordingState();

	void finishRecording(boolean autoRecord);

	void editRoute();

	void setDestination(GeoPoint2 position, UpdateCallback callback);

	void runPendingAction();

	/** The feature flags the modules are started by. */
	default int getFlags() {
		return getFeatureFlags();
	}

	/** The location source the modules listen to. */
	default EventHandler2 getHandler() {
		return getLocationSource();
	}

	/** The last fix of the location source (the tour search starts from it), null without one. */
	default Marker3 getLocation() {
		EventHandler2 source = getLocationSource();
		// Only a LocationProvider source keeps a last fix; any other source type, or none, yields
		// null.
		return source instanceof LocationProvider ? ((LocationProvider) source).getLastLocation() : null;
	}

	/*
	 * The browser is the session's position editor (getPositionEditor): the recorder and the
	 * opened track as the statistics, RecordingScreen and TrackManager call them.
	 */
	/** RecordingScreen's state: 1 nothing records (Start), 3 a track records (Pause), 2 it is paused (Resume). */
	default int getFormatIndex() {
		// Example: a paused recording with a URL gives 2, while a recording object with no URL
		// counts as nothing recording and gives 1.
		Track track = getActiveRecording();
		if (track == null || track.getUrl() == null) {
			return 1;
		}
		return track.isPaused() ? 2 : 3;
	}

	/**
	 * The editor calls below map to browser actions by position, not by name: clear pauses,
	 * refresh opens the track browser, commit opens recent tracks and reset edits the route.
	 */
	default void clear() {
		pauseRecording();
	}

	default void refresh() {
		openTrackBrowser();
	}

	default void commit() {
		openRecentTracks();
	}

	/**
	 * getFirstTrack is the planner track, while getLastTrack is the active recording.
	 */
	default Track getFirstTrack() {
		return getPlannerTrack();
	}

	default void setPosition(GeoPoint2 position, UpdateCallback updateCallback) {
		setDestination(position, updateCallback);
	}

	/** Starts the track's recording, or resumes it after a pause. */
	default void setTrack(Track track, boolean validate) {
		// endPause runs before startRecording, so a track coming back from a pause is not started
		// while still paused.
		track.endPause();
		startRecording(track, validate);
	}

	/**
	 * This default loads the track while insertTrack opens it; both pass validate on as the
	 * autoshow argument.
	 */
	default void setTrackWithCallback(Track track, boolean validate, UpdateCallback updateCallback) {
		loadTrack(track, validate, updateCallback);
	}

	default void close() {
		closeOpenedTrack();
	}

	default Track getLastTrack() {
		return getActiveRecording();
	}

	default void insertTrack(Track track, boolean validate, UpdateCallback updateCallback) {
		openTrack(track, validate, updateCallback);
	}

	default Track getSelectedTrack() {
		return getCurrentTrack();
	}

	default void setEditable(boolean editMode) {
		// editMode is passed as finishRecording's autoRecord argument, so setEditable ends the
		// recording rather than switching any edit mode.
		finishRecording(editMode);
	}

	default void reset() {
		editRoute();
	}
}
