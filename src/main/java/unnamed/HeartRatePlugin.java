/*
 * Sets up the heart rate menu on ModuleLoader.app when the plugin is initialised; the constructor
 * only forwards its name and flags.
 */
package unnamed;

/**
 * The heart rate plugin: puts the heart rate entry into the main menu when it is initialised.
 */
final class HeartRatePlugin extends PluginEntry {
	HeartRatePlugin(String name, boolean defaultEnabled, boolean configurable) {
		super(name, defaultEnabled, configurable);
	}

	@Override
	public void initPlugin() {
		HeartRateMenu.init(ModuleLoader.app);
	}
}
