/*
 * Receives the map choice after a track is loaded. A chosen file sends the owner's screen back and
 * posts a MenuCommand for that file. No choice only redraws the canvas. Any exception is logged
 * with the retry message.
 */
package unnamed;

class MapLoadCallback extends BaseTrackSelector {

    final TrackLoader owner;

    MapLoadCallback(TrackLoader stub) {
        owner = stub;
    }

    @Override
    public void onTrackLoaded(int selectedIdx, MapDescriptor file) {
        try {
            if (file != null) {
                owner.popup.owner.self.goBack();
                Dispatcher.post(new MenuCommand(this, file));
            } else hasPanel();
        } catch (Exception e) {
            Log2.logException(AppStrings.ErrorOpenTrackRetryMessage,
                    e);
        }
    }

    public void hasPanel() {
        AppController.refreshCanvas();
    }
}
