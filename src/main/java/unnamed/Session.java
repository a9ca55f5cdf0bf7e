package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import fendelor.apps.common.ApplicationState;

/**
 * The running application as its parts reach it through SessionManager.getSession(): its folders
 * and properties, the map surface, the tracks and the components registered with it. The
 * application (NavBrowser, through BrowserHost) is the session.
 */
public interface Session {

	Surface getSurface();

	PositionEditor getPositionEditor();

	/** An application property; the folder names ("app", "maps", "tracks", ...) give their paths. */
	String getProperty(String key);

	MIDlet getMidlet();

	TrackManager getTrackManager();

	/** The components registered with the session. */
	Vector getObjectList();

	Track getCurrentTrack();

	InfoPane getStatusBar();

	ApplicationState getApplicationState();

	boolean isPaused();

	/** Opens the map in the view of the type; false when it could not be opened. */
	boolean openMap(MapDescriptor descriptor, SelectionState cameraState, MapType mapType);

	/** The session now running, null before the application registered. */
	static Session getCurrent() {
		return SessionManager.getSession();
	}

	/** Active while its screen is shown (not paused). */
	default boolean isActive() {
		return !isPaused();
	}

	default Vector getItems() {
		return getObjectList();
	}

	/** The registered component whose class is named name, null when there is none. */
	default Object findItem(String name) {
		for (Enumeration e = getObjectList().elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o != null && o.getClass().getSimpleName().equals(name)) {
				return o;
			}
		}
		return null;
	}

	default String getDirectory(String name) {
		return getProperty(name);
	}

	default String getPath(String name) {
		return getProperty(name);
	}

	default String getFolder(String name) {
		return getProperty(name);
	}

	default String getSetting(String name) {
		return getProperty(name);
	}

	default String getString(String name) {
		return getProperty(name);
	}

	default String getValue(String name) {
		return getProperty(name);
	}

	default Activity getActivity() {
		return getMidlet();
	}

	default Activity getAppContext() {
		return getMidlet();
	}

	default PositionEditor getCurrentSession() {
		return getPositionEditor();
	}

	default PositionEditor getEditor() {
		return getPositionEditor();
	}

	default TrackManager getManager() {
		return getTrackManager();
	}

	default TrackManager getTrackHolder() {
		return getTrackManager();
	}

	default TrackManager getTracks() {
		return getTrackManager();
	}

	default TrackManager getTrackList() {
		return getTrackManager();
	}

	/** The workspace whose queued POI writes flush() waits for (before a shutdown, a track change). */
	default Workspace getStore() {
		return Workspace.getInstance();
	}

	default Workspace getCache() {
		return getStore();
	}

	/** The state that is kept between starts. */
	default ApplicationState getSettings() {
		return getApplicationState();
	}

	default ApplicationState getAppState() {
		return getApplicationState();
	}

	default void updateFlags(boolean full) {
		SessionManager.updateFlags(full);
	}
}
