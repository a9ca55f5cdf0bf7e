/*
 * Queues tile positions in a fixed number of slots and loads them on a dispatcher task.
 * reserveSlot puts a position in a free slot. start marks a load pending and dispatches run, which
 * snapshots the slots and asks the owner layer to load each one. When loading ends, wakeWaiters
 * releases threads blocked in waitForLoad or waitIfLoading, or clears pending itself if none are
 * waiting.
 */
package unnamed;

public class TileSlotLoader implements Runnable {
    final TileLayer owner;
    int[][] slotsCopy;
    int currentX;
    int currentY;
    public boolean running;
    int[][] cache;
    /**
     * Each slot is an x, y pair, and -1 in x marks a free slot. run never frees slots; only
     * clearSlots does.
     */
    private int[][] slots;
    private boolean pending;
    private int waitCount;
    private int retries;
    private boolean keepRunning;
    private int waiters;
    private Runnable followUp;

    public TileSlotLoader(TileLayer layer, int slotCount) {
        owner = layer;
        layer.drawing = false;
        slots = new int[slotCount][2];
        slotsCopy = new int[this.slots.length][2];
        cache = new int[this.slots.length][2];
        this.clearSlots();
    }

    public int getSlotCount() {
        return slots.length;
    }

    public void setRepeat(boolean repeat) {
        keepRunning = repeat;
    }

    /**
     * Returns 0 when the position is already queued and 1 otherwise, using the last free slot
     * found. When every slot is full it waits up to a second, which releases the monitor, then
     * tries again. It retries at most 10 times, counted since the last clearSlots or start.
     */
    final synchronized int reserveSlot(int tileX, int tileY) {
        if (waitCount > 60) {
            throw new IllegalArgumentException("load timeout");
        } else {
            int freeIndex = -1;

            int filteredSlotCount;
            for (filteredSlotCount = 0; filteredSlotCount < slots.length; ++filteredSlotCount) {
                if (slots[filteredSlotCount][0] == tileX && slots[filteredSlotCount][1] == tileY) {
                    waitCount = 0;
                    return 0;
                }

                if (slots[filteredSlotCount][0] == -1) {
                    freeIndex = filteredSlotCount;
                }
            }

            if (freeIndex != -1) {
                slots[freeIndex][0] = tileX;
                slots[freeIndex][1] = tileY;
            } else {
                try {
                    this.wait(1000L);
                } catch (Exception e) {
                    // Ignore (keep waiting)
                }

                if (retries < 10) {
                    retries++;
                    waitCount++;
                    this.reserveSlot(tileX, tileY);
                } else {
                    retries++;
                }
            }

            waitCount = 0;
            return 1;
        }
    }

    public boolean containsTile(int x, int y) {
        boolean contains = true;
        int length = this.slots.length;

        for (int i = 0; i < length; ++i) {
            if (slots[i][0] == x && slots[i][1] == y) {
                return contains;
            }
        }

        contains = false;
        return contains;
    }

    public synchronized void clearSlots() {
        for (int i = 0; i < slots.length; ++i) {
            slots[i][0] = -1;
            slots[i][1] = -1;
        }

        retries = 0;
        waitCount = 0;
    }

    /**
     * Waits up to two seconds or until notified, then clears pending whether or not loading
     * finished.
     */
    public synchronized void waitForLoad() {
        try {
            ++waiters;

            this.wait(2000L);
            pending = false;
        } catch (InterruptedException interruptedException) {
        } finally {
            --waiters;
        }
    }

    public void wakeWaiters() {
        synchronized (this) {
            if (waiters > 0)
                this.notifyAll();

            // With nobody waiting, pending is cleared here, because no waiter will do it.
            if (waiters == 0)
                pending = false;
        }
    }

    /**
     * Returns at once unless a load is pending; otherwise it waits up to ten seconds.
     */
    final synchronized void waitIfLoading() {
        if (pending) {
            long startTime = System.currentTimeMillis();

            try {
                ++waiters;

                this.wait(10000L);
                pending = false;
            } catch (InterruptedException interruptedException) {
            } finally {
                --waiters;
            }
        }
    }

    public synchronized boolean isReady() {
        return !pending;
    }

    public synchronized void start() {
        AnimationLoop.currentTimeMillis();

        pending = true;
        retries = 0;
        waitCount = 0;
        // pending stays true until wakeWaiters or a waiter clears it.
        Dispatcher.dispatch(this, TaskCommand.TILES, 0, false, 2);
    }

    public void run() {
        running = true;
        int slotIndex;
        // The slots are copied under the lock, so loading runs without holding the monitor and
        // reserveSlot can add positions meanwhile.
        synchronized (this) {
            for (slotIndex = 0; slotIndex < slotsCopy.length; ++slotIndex) {
                System.arraycopy(slots[slotIndex], 0, slotsCopy[slotIndex], 0, slotsCopy[slotIndex].length);
            }

            slotIndex = 0;
        }

        for (; slotIndex < slotsCopy.length; ++slotIndex) {
            try {
                if (slotsCopy[slotIndex][0] != -1) {
                    currentX = slotsCopy[slotIndex][0];
                    currentY = slotsCopy[slotIndex][1];

                    Object tile = owner.loadTile(currentX, currentY, keepRunning, owner.loadListener);
                    // A non-null tile marks the copied slot done and resets currentX to -1. A
                    // failing slot is logged and the loop continues.
                    if (tile != null) {
                        slotsCopy[slotIndex][0] = -1;
                        currentX = -1;
                    }
                }
            } catch (Exception e) {
                Log2.writeError(AppStrings.ErrorLoadImageFailedMessage, e);
            }
        }

        // In repeat mode one BatchRunner is created lazily and reused for every follow-up
        // dispatch; otherwise the owner's drawing flag and running are cleared.
        if (keepRunning) {
            if (followUp == null) {
                followUp = new BatchRunner(this);
            }

            Dispatcher.dispatch(followUp, TaskCommand.TILES, 0, false, 2);
        } else {
            owner.drawing = false;
            running = false;
        }

        this.wakeWaiters();
    }
}
