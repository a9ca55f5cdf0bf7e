/*
 * Plugin entry whose initialisation starts the sound module with the loader's shared app object.
 */
package unnamed;

final class DelayedStartTask
        extends PluginEntry {
    DelayedStartTask(String name, boolean param2, boolean param3) {
        super(name, param2, param3);
    }

    @Override
    public void initPlugin() {
        SoundModule.init(ModuleLoader.app);
    }
}
