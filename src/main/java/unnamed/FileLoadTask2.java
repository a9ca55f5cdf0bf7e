/*
 * Action handler that, when triggered, unbinds owner.mediaDir from the registry returned by
 * getBatteryService, passing a TitleUpdater tied to this handler; any exception is only logged.
 */
package unnamed;

class FileLoadTask2 extends AbstractActionHandler {
    final WaypointView owner;

    FileLoadTask2(WaypointView owner, String path, String name) {
        super(path, name);
        this.owner = owner;
    }

    @Override
    protected void onTriggered() {
        try {
            final AppComponents components = AppComponents.getInstance();
            final ResourceRegistry batteryService = components.getBatteryService();
            batteryService.unbindName(new TitleUpdater(this), owner.mediaDir
            );
        } catch (Exception e) {
            Log2.writeLine("(2)file nicht da: " + e);
        }
    }
}
