package unnamed;

/**
 * When run, hands the saved recording's path to the sound options screen as the new sound file.
 */
class DelayedStringPost implements Runnable {
    final NamedTask target;
    final String message;

    DelayedStringPost(NamedTask target, String message) {
        this.target = target;
        this.message = message;
    }

    public void run() {
        target.outer.setPath(message);
    }
}
