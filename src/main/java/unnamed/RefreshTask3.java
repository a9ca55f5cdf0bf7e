/*
 * Plugin entry whose initialisation sets up WaypointsController with the loaded application.
 */
package unnamed;

final class RefreshTask3 extends PluginEntry {
    RefreshTask3(String name, boolean status, boolean del) {
        super(name, status, del);
    }

    @Override
    public void initPlugin() {
        WaypointsController.init(ModuleLoader.app);
    }
}
