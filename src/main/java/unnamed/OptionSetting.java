/*
 * A plugin entry whose initialisation registers the command handler for the loader's app.
 */
package unnamed;

final class OptionSetting extends PluginEntry {
    OptionSetting(String tag, boolean autoInit, boolean enabled) {
        super(tag, autoInit, enabled);
    }

    @Override
    public void initPlugin() {
        AppCommandHandler.register(ModuleLoader.app);
    }
}
