/*
 * One shared instance from getInstance holds a single pending-action slot and offers a blocking
 * flush. setPendingAction overwrites the slot, getPendingAction empties it as it reads it, and
 * flush waits on a marker task posted to the POIS queue.
 */
package unnamed;

/**
 * The work the user has open beside the map views: an action that waits until the app is back
 * in the foreground (NavBrowser.runPendingAction runs it), and the POI store, whose queued
 * writes flush() lets finish before the map views are closed.
 */
public class Workspace {
    private static Workspace instance;
    private Callback pendingAction;

    public static synchronized Workspace getInstance() {
        if (instance == null) {
            instance = new Workspace();
        }
        return instance;
    }

    /**
     * Keeps action until the next return to the foreground; a later action replaces it.
     */
    public synchronized void setPendingAction(Callback action) {
        this.pendingAction = action;
    }

    /**
     * The waiting action, handed out once; null when none waits.
     */
    public synchronized Callback getPendingAction() {
        Callback action = this.pendingAction;
        this.pendingAction = null;
        return action;
    }

    /**
     * Waits until the POI queue has run every write queued so far, at most two seconds, so a
     * close does not cut a waypoint write short.
     */
    public void flush() {
        final Object done = new Object();
        // A one-element array is used because the anonymous Runnable can only capture final
        // locals; the flag also covers the marker running before wait is reached, and wakeups that
        // come without it.
        final boolean[] ran = new boolean[1];
        Dispatcher.post(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        }, TaskCommand.POIS);
        long end = System.currentTimeMillis() + 2000;
        synchronized (done) {
            while (!ran[0]) {
                // The remaining time is recomputed each round, so spurious wakeups never stretch
                // the total wait past 2000 ms; an interrupt ends the wait early.
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    done.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
