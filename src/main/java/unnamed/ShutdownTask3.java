/*
 * Tears down the application's static state in one pass. It sets the splash and marks NavBrowser
 * not ready, then shuts down or resets controllers, caches, network and location services, and
 * shared UI state. It then nulls NavBrowser's static instance and buttons, resets DeviceInfo and
 * finally asks the JVM for a garbage collection.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public final class ShutdownTask3 implements Runnable {

	@Override
	public void run() {
		// One try covers every step, so an exception ends the sequence at the failing step and
		// skips all later resets; the catch only prints the stack trace.
		try {
			// The splash is set only when an instance exists; the ready flag and the instance are
			// cleared either way.
			if (NavBrowser.instance != null) {
				NavBrowser.setShowSplash(NavBrowser.instance, true);
			}
			NavBrowser.setReady(false);
			NavBrowser.instance = null;
			AppController.release();

			Dispatcher.shutdown();

			MapCanvas.releaseAll();
			FileRecordStore.clearCache();
			GpsMapController.clearInstance();

			GpsReaderProvider.reset();
			OverlayDialog.updateButtons();
			PropertyMenu.resetDynamicCommands();
			LicenseManager.resetInstance();
			LocationProvider.reset();

			HttpClient.shutdown();

			MarkerPager.reset();
			TaskController.clearInstance();
			SmsMessenger.clearInstance();
			DialerScreen.updateButtons();
			TrackManager.release();
			DescriptorInfo.reset();
			Metrics.resetMinItemHeight();
			UiManager.reset();
			ArchiveCache.closeAll();
			MapProperties.reset();
			ApplicationLoader.clearInstance();
			SendRequest.reset();
			SearchPanel.clearInstance();
			SessionManager.clearSession();
			MapController2.releaseInstance();
			MapSymbols.releaseImages();
			ProviderRegistry.reset();
			GeoMath.clear();
			ModuleLoader.shutdown();
			SliderWidget.clearCurrent();
			MainMenuScreen.resetShared();
			ServiceHolder.reset();
			NetMapDescriptors.reset();
			AppComponents.reset();
			OverlayManager.resetInstance();
			// Clearing these static button references stops them from keeping old UI objects
			// reachable after shutdown.
			NavBrowser.setSearchButton((Metrics) null);
			NavBrowser.setGpsButton((Metrics) null);
			NavBrowser.setMapButton((Metrics) null);
			NavBrowser.helpButton = null;
			NavBrowser.setFileButton((Metrics) null);
			NavBrowser.setUnused((Metrics) null);
			NavBrowser.setSettingsButton((Metrics) null);
			NavBrowser.setTitleButton((Metrics) null);
			NavBrowser.destinationButton = null;
			NavBrowser.setExitButton((Metrics) null);
			NavBrowser.setShowMapButton((Metrics) null);
			NavBrowser.setCloseMapButton((Metrics) null);
			NavBrowser.setMapOptionsButton((Metrics) null);
			NavBrowser.setWaypointButton((Metrics) null);
			NavBrowser.instance = null;
			DeviceInfo.reset();
			// System.gc is only a request, which the JVM may ignore.
			System.gc();
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}
}
