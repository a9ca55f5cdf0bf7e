/*
 * Timer task that, on each run, hands a RecordProgressUpdater for this task to
 * AppController.postToUi instead of working on the timer thread.
 */
package unnamed;

import java.util.TimerTask;

class ScheduledTask extends TimerTask {

    final SoundRecordScreen owner;

    ScheduledTask(SoundRecordScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppController.postToUi(new RecordProgressUpdater(this));
    }
}
