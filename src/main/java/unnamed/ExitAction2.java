package unnamed;

/**
 * Plugin entry that initializes {@link OverlayMenu} when initialized.
 */
final class ExitAction2
    extends PluginEntry
{

    /**
     * Constructs a new ExitAction2.
     *
     * @param name The name of the plugin.
     * @param canExecute Passed on to {@link PluginEntry}.
     * @param onlyForSigned Passed on to {@link PluginEntry}.
     * @param timer Passed on to {@link PluginEntry}.
     */
    ExitAction2(String name, boolean canExecute, boolean onlyForSigned, ItemList3 timer)
    {
        super(name, canExecute, onlyForSigned, timer);
    }

    /**
     * Initializes the plugin by calling {@link OverlayMenu#init}.
     */
    @Override
    public void initPlugin()
    {
        // Initialises the overlay menu for the shared application instance.
        OverlayMenu.init(ModuleLoader.app);
    }
}
