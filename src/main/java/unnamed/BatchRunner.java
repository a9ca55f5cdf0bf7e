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
            for (int i = 0; i < batch.requestBuffer.length; i++)
                System.arraycopy(batch.requestBuffer[i], 0, batch.cache[i], 0, batch.cache[i].length);
        }

        for (int i = 0; i < batch.requestBuffer.length; i++) {
            try {
                // A slot whose first value is -1 is empty and skipped.
                if (batch.requestBuffer[i][0] == -1)
                    continue;
                batch.currentX = batch.cache[i][0];
                batch.currentY = batch.cache[i][1];

                // Stops the batch as soon as drawing starts; the flag is cleared once the loop
                // ends.
                if (batch.owner.drawing)
                    break;
                try {
                    batch.owner.loadTile(batch.currentX, batch.currentY, false, batch.owner.errorListener);
                } catch (final InterruptedException e) {
                    break;
                }
            } catch (Exception ex) {
                Log2.writeError(AppStrings.ErrorLoadImageFailedMessage, ex);
            }
        }

        // Waiters are woken only after both flags have been reset.
        batch.owner.drawing = false;
        batch.running = false;
        batch.wakeWaiters();
    }
}
