package unnamed;

/**
 * On any menu event it ignores the arguments and shows the task's target on the display.
 */
class MapEventForwarder implements EventListener {
    final DialogTask task;

    MapEventForwarder(DialogTask task) {
        this.task = task;
    }

    @Override
    public void onEvent(MenuEntry entry, NotificationTarget displayable) {
        AppController.getDisplay().setCurrent(this.task.target);
    }
}
