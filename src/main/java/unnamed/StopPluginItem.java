/*
 * Triggering calls refresh on the owner menu's handler field, which is read at trigger time; while
 * that field is null, triggering does nothing.
 */
package unnamed;

/**
 * The "stop plugin" item of the heart rate menu: stops the source the start item started.
 */
class StopPluginItem extends AbstractActionHandler {
    final HeartRateMenu owner;

    StopPluginItem(HeartRateMenu owner, String label) {
        super(label);
        this.owner = owner;
    }

    @Override
    protected void onTriggered() {
        if (owner.handler != null) {
            owner.handler.refresh();
        }
    }
}
