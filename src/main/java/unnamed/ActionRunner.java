/*
 * Wraps a TextAction as a Runnable, so it can be queued or scheduled like any other task.
 */
package unnamed;

class ActionRunner implements Runnable {
    final LicenseManager owner;
    final TextAction action;
    
    ActionRunner(LicenseManager owner, TextAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        // Runs the wrapped action directly on whatever thread calls run.
        this.action.execute();
    }
}
