package unnamed;

/**
 * Plugin entry that installs {@link FileSyncFtpModule} when initialized.
 */
final class ExitAction
    extends PluginEntry
{

    /**
     * Constructs a new ExitAction.
     *
     * @param name The name of the plugin.
     * @param canExecute Passed on to {@link PluginEntry}.
     * @param onlyForSigned Passed on to {@link PluginEntry}.
     */
    ExitAction(String name, boolean canExecute, boolean onlyForSigned)
    {
        super(name, canExecute, onlyForSigned);
    }

    /**
     * Initializes the plugin by calling {@link FileSyncFtpModule#install}.
     */
    @Override
    public void initPlugin()
    {
        // Installs the module into the shared application instance.
        FileSyncFtpModule.install(ModuleLoader.app);
    }
}
