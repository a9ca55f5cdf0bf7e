/*
 * Timer task that calls enableKeyguard on its owner each time it runs.
 */
package unnamed;

import java.util.TimerTask;

class TrackRefreshTask extends TimerTask {
    final KeyguardController owner;

    TrackRefreshTask(KeyguardController uimanager) {
        owner = uimanager;
    }

    @Override
    public void run() {
        owner.enableKeyguard();
    }
}
