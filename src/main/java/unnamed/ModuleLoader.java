/*
 * Creates module objects for a BrowserHost in load, and tears modules down in shutdown. The host
 * is kept in a static field between the two calls. The objects created in load are not stored
 * here.
 */
package unnamed;

public class ModuleLoader {
	static BrowserHost app;

	/**
	 * Clears the static app after the modules are released, so load must run again before
	 * further use.
	 */
	public static void shutdown() {
		// Each module receives the same host before app is cleared.
		AppCommandHandler.unregister(app);
		LiveTracking.unregister(app);
		TrackSearch2.stop(app);
		WaypointsController.destroy(app);
		SoundModule.unregister(app);
		HeartRateMenu.reset(app);
		app = null;
	}

	public static void load(BrowserHost app) {
		ModuleLoader.app = app;
		// Flag bit 4 adds the keyboard entry for TrackSearch2 and bit 0x10 adds the refresh task
		// for WaypointsController. Example: flags 0x14 create both, while 0x04 creates only the
		// keyboard.
		int keyMask = app.getFlags();
		new OptionSetting(AppCommandHandler.getName(), true, false);
		if ((keyMask & 4) != 0)
			new Keyboard(TrackSearch2.getName(), SessionManager.isDebugMode(), false);
		if ((keyMask & 0x10) != 0)
			new RefreshTask3(WaypointsController.getTitle(), true, false);

		new ExitAction(FileSyncFtpModule.getName(), DeviceInfo2.isVendor(9), false);
		new DelayedStartTask(SoundModule.getName(), true, false);
		new LiveTrackingPlugin(LiveTracking.getName(), true, false);
		new ExitAction2(OverlayMenu.getName(), true, false, InputDeviceIds.DEVICE_ID_15);
		new MenuAction(StartNavigation.getName(), DeviceInfo2.isVendor(9), false, InputDeviceIds.DEVICE_ID_15);
		new HeartRatePlugin(HeartRateMenu.getName(), true, false);
	}
}
