package unnamed;

final class DialogTask implements Runnable {
    final String title;
    final String message;
    final NotificationTarget target;

    DialogTask(String title, String message, NotificationTarget target) {
        this.title = title;
        this.message = message;
        this.target = target;
    }

    @Override
    public void run() {
        // Shows the title and message with one default-styled button; the forwarder receives this
        // task.
        Dialogs.showWithStyles(title, message, new MenuEntry[]{Dialogs.styleDefault}, new MapEventForwarder(this));
    }
}
