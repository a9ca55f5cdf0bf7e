/*
 * Repeating timeout that must be polled. start records the current time. Once the period has
 * elapsed, checkTimeout restarts the timer, calls onTimeout and returns true. A start time of 0
 * means stopped, so reset stops it.
 */
package unnamed;

public abstract class Timeout {

    /**
     * timeScale is static and shared; it divides every period set afterwards.
     */
    public static int timeScale = 1;
    private long startMillis;
    private int timeoutMillis;
    private String description;

    public Timeout(int seconds) {
        this.setTimeoutSeconds(seconds);
    }

    public void setTimeoutSeconds(int seconds) {
        if (timeScale == 1) {
            this.timeoutMillis = seconds * 1000;
        } else {
            // Integer division: 5 seconds at scale 3 gives 1666 ms.
            this.timeoutMillis = seconds * 1000 / timeScale;
        }

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRunning() {
        return this.startMillis != 0L;
    }

    public void reset() {
        this.startMillis = 0L;
    }

    public void start() {
        this.startMillis = System.currentTimeMillis();
    }

    public boolean checkTimeout() {
        boolean expired = false;
        if (this.startMillis != 0L && System.currentTimeMillis() - this.startMillis >= (long) this.timeoutMillis) {
            // Restarting before onTimeout makes the next expiry count from now, not from the
            // previous start.
            this.start();
            this.onTimeout();
            expired = true;
        } else {
            expired = false;
        }

        return expired;
    }

    @Override
    public String toString() {
        return this.description == null ? super.toString() : this.description;
    }

    protected abstract void onTimeout();
}
