/*
 * Background task that waits for the 3D map view to become ready and falls back to the 2D map if
 * it never does. On completion it draws the current track and places the view at the current
 * location.
 */
package unnamed;

class MapInitTask extends ActionTask {
    final Map3DView owner;

    MapInitTask(Map3DView parentView) {
        super();
        owner = parentView;
    }

    @Override
    public void work() throws InterruptedException {
        int waitCount;

        // Polls every 100 ms for up to 100 rounds, about ten seconds. It stops once the map is
        // created, the view exists and its surface is ready.
        for (waitCount = 0; waitCount < 100 && (!owner.mapCreated || owner.mapView == null || !owner.mapView.surfaceReady); ++waitCount) {
            Thread.sleep(100L);
        }

        // waitCount reaches 100 only when the loop ran out before the view was ready. The session
        // then reopens the same map as 2D and a popup is shown.
        if (waitCount >= 100) {
            Log2.logWarning("Init 3D Timeout, reload 2D map!");
            SessionManager.getSession().openMap(this.owner.mapDesc, owner.getStatus(), MapType.MAP_TYPE_2D);
            Dialogs.showPopup(AppStrings.InformationTitle, AppStrings.View3dOsUnsupportedMessage);
        }
    }

    @Override
    public void onComplete() {
        if (error == null) {
            try {
                Track currentTrack = owner.getCurrentTrack();
                if (currentTrack != null) {
                    owner.drawTrack(currentTrack);
                }

                if (owner.currentLocation != null) {
                    owner.mapView.nativeSetLocationLatLon(
                            (float) owner.currentLocation.getLatitude(),
                            (float) owner.currentLocation.getLongitude(),
                            -1, -1, 0, 0);

                    owner.mapView.nativeSetMode(1002, (int) owner.cameraAngle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            error.printStackTrace();
        }
    }
}
