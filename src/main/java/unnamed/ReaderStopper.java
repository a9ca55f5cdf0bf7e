/*
 * Stops the target's secondary panel when run, or does nothing if it is null.
 */
package unnamed;

class ReaderStopper implements Runnable {

    final MapGuiLayer target;

    ReaderStopper(MapGuiLayer target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target.secondaryPanel != null)
            target.secondaryPanel.stop();
    }
}
