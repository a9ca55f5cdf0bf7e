/*
 * Periodic tick for a sound recording. It moves the progress bar, shows the elapsed seconds, and
 * stops the recording once 30 seconds have passed. A start time of zero or less means nothing is
 * being recorded, and the tick then does nothing.
 */
package unnamed;

class RecordProgressUpdater implements Runnable {
    final ScheduledTask owner;
    
    RecordProgressUpdater(ScheduledTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.owner.startTime > 0) {
            long millis = System.currentTimeMillis() - this.owner.owner.startTime;
            // recording is limited to 30 seconds
            int p = (int) ((100l*millis)/30000l);
            this.owner.owner.progressBar.setProgress(p);
            // Seconds come from integer division, so 15999 ms shows as 15s.
            this.owner.owner.controlPanel.setText2(AppStrings.MaxRecordTimeMessage+", "
                    +AppStrings.SoFarLabel+" "+(millis/1000l)+"s");
            if (millis >= 30000l) {
                try {
                    // A failure while stopping is logged, and the tick itself keeps running.
                    this.owner.owner.stopRecording();
                } catch (Exception e) {
                    Log2.logError("SoundRecordView - Stop max.Time "+e);
                }
            }
        }
    }
}
