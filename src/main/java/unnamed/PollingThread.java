package unnamed;

/**
 * This thread periodically reports the latest state handed to it to its
 * owner.
 *
 */
class PollingThread extends Thread {

    final GpsReceiverBase owner;
    /**
     * These fields are not volatile, and stopped is checked only after each sleep, so stopping can
     * take up to one interval.
     */
    private boolean pending = false;
    BooleanStateSource result = null;
    boolean stopped = false;
    private int intervalMs;

    /**
     * Constructor
     *
     * @param owner the parent GPS receiver
     * @param intervalMs the update interval in milliseconds
     */
    public PollingThread(GpsReceiverBase owner, int intervalMs) {
        this.owner = owner;
        this.intervalMs = intervalMs;
    }

    /**
     * Sets the received state of the GPS receiver that will be reported to its
     * observers if not already busy reporting.
     *
     * @param state the current received state of the GPS receiver
     */
    public void setResult(BooleanStateSource state) {
        // While a result is pending, newer states are dropped rather than overwriting it.
        if (!pending) {
            result = state;
            pending = true;
        }
    }

    /**
     * Stops and waits for join the thread. Used to stop the receiver.
     */
    void stopAndJoin() {
        if (isAlive()) {
            stopped = true;
            try {
                join();
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Main thread loop.
     */
    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(intervalMs);
            } catch (Exception ex) {
            }
            if (pending) {
                try {
                    if (result.isReady()) {
                        NetworkState.onSensorUpdate(result);
                    }
                    owner.updateLocation(result);
                    owner.notifyLocation(result);
                } catch (Exception ex) {
                }
                // Cleared even when reporting throws, so a failing result does not block the next
                // one.
                pending = false;
            }
        }
    }
}
