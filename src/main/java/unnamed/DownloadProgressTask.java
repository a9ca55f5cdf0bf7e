/*
 * Turns byte progress from a download into listener updates, reporting only when the completed
 * share changes by at least a tenth of a percent.
 */
package unnamed;

class DownloadProgressTask extends Playback {
    final ServiceSession downloader;
    final ProgressListener2 listener;
    final int[] lastPercent;
    final TransferStats progress;

    DownloadProgressTask(ServiceSession serviceSession, String string, String string1, boolean b, ProgressListener2 progressListener, int[] i, TransferStats transferStats) {
        super(string, string1, b);
        downloader = serviceSession;
        listener = progressListener;
        lastPercent = i;
        progress = transferStats;
    }

    protected boolean onProgress(long delta, long absolute) {
        // Without a listener or a positive size nothing is reported, which also keeps the division
        // below from dividing by zero.
        if (listener != null && downloader.size > 0) {
            // Tenths of a percent: 512 of 2048 bytes gives 250, and the listener receives 25.
            int percent = (int) (absolute * 1000 / downloader.size);

            if (lastPercent[0] != percent) {
                progress.percentTenths = percent;
                progress.kbPerSecond = (int) getSpeed() / 1024;
                listener.onEvent(percent / 10, progress);
                lastPercent[0] = percent;
            }
        }

        return false;
    }
}
