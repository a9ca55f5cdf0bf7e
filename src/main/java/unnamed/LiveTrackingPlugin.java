/*
 * Plugin entry whose initialisation hands the shared application object to LiveTracking.init.
 * Construction only passes the name and flags on to PluginEntry.
 */
package unnamed;

/**
 * Starts live tracking (its settings, and sending while "live track" is on) from the shared app
 * when the plugin is initialised.
 */
final class LiveTrackingPlugin extends PluginEntry {
	LiveTrackingPlugin(String name, boolean defaultEnabled, boolean configurable) {
		super(name, defaultEnabled, configurable);
	}

	@Override
	public void initPlugin() {
		LiveTracking.init(ModuleLoader.app);
	}
}
