package unnamed;

class ContentLoadTask2 extends ActionTask {
    final TrackMenu owner;
    
    ContentLoadTask2(TrackMenu menu) {
        owner = menu;
    }

    @Override
    public void work() {
        AppController.setProgressMessage(true, AppStrings.LoadingTrackMessage);
        // Makes the mirror copy of the current track, then loads it from its (mirror) URL as a new Track.
        owner.track.prepareFile();
        Track source = new Track(false, owner.track.getUrl(), true);
        SessionManager.getSession().getTrackManager().load(source, true, UpdateCallback.DEFAULT);
    }
   
    @Override
    public void onComplete(){
        // The progress message is hidden whether loading succeeded or failed.
        AppController.setProgressMessage(false, AppStrings.LoadingTrackMessage);
        if(error != null) {
            error.printStackTrace();
            Log2.logException(AppStrings.ErrorOpenTrackRetryMessage, error);            
        }
    }
}
