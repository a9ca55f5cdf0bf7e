/*
 * Shows a list dialog for an event when run, titled with the event name and holding one item per
 * parameter, all wired to the same listener. It also adds the default colors command and an
 * optional command listener, and does nothing when there is no display.
 */
package unnamed;

final class EventDispatchTask implements Runnable {
    final String eventName;
    final String[] eventParams;
    final BitmapHolder listener;
    final EventListener extras;

    EventDispatchTask(final String eventName,
                      final String[] eventParams,
                      final BitmapHolder listener,
                      final EventListener extras) {
        this.eventName = eventName;
        this.eventParams = eventParams;
        this.listener = listener;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (AppController.getDisplay() != null) {
            final ActionListView dialog = new ActionListView(eventName, 3);
            dialog.addCommand(AppController.defaultColors);

            // eventParams must not be null; an empty array yields a dialog with no items.
            for (int i = 0; i < eventParams.length; i++) {
                dialog.addItem(eventParams[i], listener);
            }

            if (extras != null) {
                dialog.setCommandListener(extras);
            }
            AppController.getDisplay().setCurrent(dialog);
        }
    }
}
