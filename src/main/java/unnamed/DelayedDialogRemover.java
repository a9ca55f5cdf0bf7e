/*
 * A thread that sleeps for the given number of milliseconds and then removes dialog 0 from the
 * screen's activity; any exception, including interruption, is swallowed.
 */
package unnamed;

class DelayedDialogRemover extends Thread {
    final MessageBox host;
    final int delay;

    DelayedDialogRemover(MessageBox host, int delay) {
        this.host = host;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(this.delay);
            DeviceScreen.instance.activity.removeDialog(0);
        } catch (Exception e) {
        }

    }
}
