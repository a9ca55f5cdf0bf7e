/*
 * Plugin entry whose initialisation starts TrackSearch2 with the loaded app.
 */
package unnamed;

final class Keyboard extends PluginEntry {
	Keyboard(String name, boolean enabled, boolean visible) {
		super(name, enabled, visible);
	}

	@Override
	public void initPlugin() {
		TrackSearch2.start(ModuleLoader.app);
	}
}
