/*
 * Timer task that does no work on the timer thread: each run posts a DelayedStarter wrapping this
 * task to the UI thread through AppController.postToUi.
 */
package unnamed;

import java.util.TimerTask;

class RefreshTask4 extends TimerTask {

    final LicenseWaitDialog enclosing;

    RefreshTask4(LicenseWaitDialog ctl) {
        enclosing = ctl;
    }

    @Override
    public void run() {
        AppController.postToUi(new DelayedStarter(this));
    }
};
