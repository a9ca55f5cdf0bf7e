/*
 * Counts the bytes of one file of a map download into the shared overallRead slot and, on each
 * progress callback, reports the speed and the percent of the whole map to the owning
 * MapDownloader.
 */
package unnamed;

/**
 * One file of a map download: counts the bytes read into overallRead and reports the dialog's
 * percent (all bytes of the map so far per progressStep) to the MapDownloader.
 */
class MapDownloadTask extends Playback {
    final MapDownloader owner;
    final long[] overallRead;
    final TransferStats stats;

    MapDownloadTask(MapDownloader owner, String url, String filePath, boolean resume, long[] overallRead, TransferStats stats) {
        super(url, filePath, resume);
        this.owner = owner;
        this.overallRead = overallRead;
        this.stats = stats;
    }

    protected boolean onProgress(long size, long total) {
        overallRead[0] = size;
        if (owner.progressStep > 0) {
            stats.kbPerSecond = (int) (getSpeed() / 1024);
            // Bytes of earlier files plus this file's bytes, divided by progressStep; e.g. 3000000
            // done, 500000 now and a step of 35000 give 100.
            owner.onEvent((int) ((owner.downloadedBytes + size) / owner.progressStep), stats);
        }
        return false;
    }
}
