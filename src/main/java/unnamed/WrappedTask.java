/*
 * A runnable that, when run, hands the wrapped task to AppController.postToUi and does not run it
 * directly.
 */
package unnamed;

final class WrappedTask implements Runnable {
    final Runnable task;

    WrappedTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppController.postToUi(this.task);
    }
}
