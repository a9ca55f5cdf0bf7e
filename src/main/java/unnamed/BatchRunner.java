/*
 * Loads a batch of tile slots on a background thread: it snapshots the requested slot coordinates
 * into a cache, then asks the owner to load each tile in turn. The run stops early when the owner
 * starts drawing or the thread is interrupted. It ends by clearing the drawing and running flags
 * and waking any waiters.
 */
package unnamed;

class BatchRunner implements Runnable {
    final TileSlotLoader batch;

    BatchRunner(final TileSlotLoader set) {
        this.batch = set;

    }

    @Override
    public void run() {
        // Take a snapshot of the requested slots before loading them
        synchronized (this) {
            for (int i = 0; i < batch.slotsCopy.length; i++)
                System.arraycopy(batch.slotsCopy[i], 0, batch.cache[i], 0, batch.cache[i].length);
        }

        for (int i = 0; i < batch.slotsCopy.length; i++) {
            try {
                // A first value of -1 in slotsCopy marks an empty slot, which is skipped.
                if (batch.slotsCopy[i][0] == -1)
                    continue;
                batch.currentX = batch.cache[i][0];
                batch.currentY = batch.cache[i][1];

                if (batch.owner.drawing)
                    break;
                batch.owner.loadTile(batch.currentX, batch.currentY, false, batch.owner.errorListener);
                // loadTile declares no InterruptedException; an interrupt still ends the batch
                if (Thread.interrupted())
                    break;
            } catch (Exception ex) {
                Log2.writeError(AppStrings.ErrorLoadImageFailedMessage, ex);
            }
        }

        batch.owner.drawing = false;
        batch.running = false;
        batch.wakeWaiters();
    }
}
