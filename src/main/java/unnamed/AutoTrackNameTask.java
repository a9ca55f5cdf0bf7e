/*
 * Looks up features near a track point in the background so they can suggest a track name. While
 * the query runs, a progress message is shown; non-empty results are handed to the UI thread as a
 * LaunchTask. If no marker provider is registered, the task does nothing and shows no progress.
 */
package unnamed;

class AutoTrackNameTask implements Runnable {
    final TrackOwner owner;
    final GeoPoint2 source;
    
    AutoTrackNameTask(TrackOwner owner, GeoPoint2 source) {
        super();
        this.owner = owner;
        this.source = source;
    }
    
    @Override
    public void run() {
        MarkerProvider e = 
        AppComponents.getInstance().getMarkerProvider();
        if (e != null) {
            AppController.setProgressMessage(true, AppStrings.AutoTrackNameLabel);
            try {
                // Queries the provider for titled items at the source point; a null or empty
                // answer ends the task quietly.
                final TitledItem[] arr = e.getRenderables(source);
                if (arr != null && arr.length>0) {
                    AppController.postToUi(new LaunchTask(this, arr));
                }
            } catch (Exception exc) {
                // Any failure in the lookup is only logged, and the finally block still hides the
                // progress message.
                Log2.writeError("autoGenerateTrackName", exc);
            } finally {
                AppController.setProgressMessage(false, null);
            }
        }
    }
}
