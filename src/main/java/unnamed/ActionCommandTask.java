package unnamed;

/**
 * Menu action that forwards a fixed command string to the session's command handler when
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
        SessionManager.getSession().getCommandHandler().dispatch(actionCommand);
    }
}
