/*
 * Declares the contract for an application context that hands out the shared collaborators: event
 * handling, item list, drawing surface, scheduler, display controller, command hosts, status bar,
 * position editor, button bar and the hosting MIDlet. It also carries lifecycle operations (pause,
 * resume, close, enable and clear state) and text lookup or localisation helpers.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.common.ApplicationState;

/**
 * Extending Runnable means every implementation also supplies run() and can be passed wherever a
 * Runnable is expected.
 */
public interface AppContext extends Runnable {

	EventHandler2 getEventHandler();

	Vector getItems();

	Surface getSurface();

	ApplicationState getAppState();

	void clearState();

	boolean isReady();

	boolean accepts(MapDescriptor listener, SelectionState camera, MapType type);

    EventListener2 getEventListener();

	Scheduler getScheduler();

	DisplayController getDisplayController();

	int getCount();

	String resolve(String url);

	String lookupText(String string);

	CommandHost getSecondaryHost();

	CommandHost getCommandHost();

	StatusBar getStatusBar();

	PositionEditor getPositionEditor();

	ButtonBarModel getButtonBar();

	MIDlet getMidlet();

    void setSurfaceEnabled(boolean b);

    String localize(String key);

	void setEnabled(boolean b);

	void close();

	CommandHost getDefaultHost();

	CommandHost getAltHost();

	CommandHost getRootHost();

	boolean isPaused();

	boolean isActive();

	void pause();

	void resume();

}
