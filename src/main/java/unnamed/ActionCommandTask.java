package unnamed;

/**
 * Menu action that opens a fixed URL (the waypoint's website) through the platform when
 * triggered.
 */
class ActionCommandTask extends AbstractActionHandler {
    final WaypointView owner;
    final String actionCommand;

    ActionCommandTask(WaypointView owner, String id, String label, String command) {
        super(id, label);
        this.owner = owner;
        this.actionCommand = command;
    }

    @Override
    protected void onTriggered() {
        // The owner view is kept but not used here; only the command string is sent.
        Dialogs.openPlatformUrl(actionCommand);
    }
}
