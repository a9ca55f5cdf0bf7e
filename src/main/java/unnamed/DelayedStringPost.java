package unnamed;

/**
 * When run, writes its fixed message as one line through the target's outer writer.
 */
class DelayedStringPost implements Runnable {
    final NamedTask target;
    final String message;

    DelayedStringPost(NamedTask target, String message) {
        this.target = target;
        this.message = message;
    }

    public void run() {
        target.outer.writeLine(message);
    }
}
