package unnamed;

public final class ListenerList {
    public Object holder = null;

    /**
     * Never waits: takes the lock only when no one holds it and reports whether it did.
     */
    public boolean tryAcquire(Object locker) {
        synchronized (this) {
            if (holder == null) {
                holder = locker;
                return true;
            }
            return false;
        }
    }

    /**
     * Returns at once if locker already holds the lock. After at most 40 waits of 100 ms (about 4
     * s), locker becomes holder even if another holder never released.
     */
    public void begin(Object locker) {
        synchronized (this) {
            if (holder == locker) return;

            // wait at most 40 times 100 ms for the current holder to release
            int retries = 40;
            while (holder != null && retries-- > 0) {
                try {
                    wait(100);
                } catch (InterruptedException ignore) {
                }
            }
            if (retries <= 0) {
                Log2.error("LoadingLock sync. Error!");
            }
            holder = locker;
        }
    }

    /**
     * Only the current holder can clear the lock; notify wakes one thread waiting in
     * begin.
     */
    public void end(Object locker) {
        synchronized (this) {
            if (holder == locker) {
                holder = null;
                notify();
            }
        }
    }
}
