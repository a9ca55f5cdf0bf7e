/*
 * Completes one tile load when run: a loaded tile not in state 8 is marked 2, announced and
 * counted; any other is logged and reset to 0.
 */
package unnamed;

/**
 * Finishes a load request: queues it when loaded, otherwise logs and
 * releases it.
 *
 */
class LoadTask4 implements Runnable {

    final ViewConfig owner;
    final TileNode key;
    final boolean loaded;

    LoadTask4(ViewConfig owner, TileNode key, boolean loaded) {
        this.owner = owner;
        this.key = key;
        this.loaded = loaded;
    }

    /**
     * Executes the command.
     */
    @Override
    public void run() {
        if (key != null) {
            if (loaded && key.state != 8) {
                key.state = 2;
                owner.queue.fireEvent(ViewConfig.loadedKey, key);
                owner.loadCount += 1;
                if (key.active) {
                    owner.loader.onDrawFrame();
                }
            } else {
                // The label reads "canceled" when loaded is true, because that branch is then
                // reached only with state 8; otherwise it reads "failed".
                ViewConfig.logger.debug("loading {}: {}", loaded ? "canceled" : "failed", key);
                key.clearTasks();
                key.state = 0;
            }
        }
    }
}
