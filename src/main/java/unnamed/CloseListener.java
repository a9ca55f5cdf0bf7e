/*
 * Handles a menu event by calling count() on the event source, which must be an ActionListView.
 */
package unnamed;

class CloseListener implements EventListener {

    final ActionListView target;

    CloseListener(ActionListView target) {
        this.target = target;
    }

    @Override
    public void onEvent(MenuEntry entry, NotificationTarget source) {
        ((ActionListView) source).count();
    }
}
