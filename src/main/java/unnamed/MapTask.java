/*
 * Background task that opens a destination map and its track: work() shows a loading message,
 * picks the target point, switches maps only when needed and then reloads the controller's track
 * state, while onComplete() clears the message and logs the error field when it is set.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class MapTask extends ActionTask
{
    final MapController controller;
    final MapDescriptor destination;

    MapTask(MapController controller, MapDescriptor destination)
    {
        this.controller = controller;
        this.destination = destination;
    }

    @Override
    public void onComplete()
    {
        // The message is cleared before the error check, so it goes away whether or not an error
        // is set.
        AppController.setProgressMessage(false, AppStrings.LoadingTrackMessage);
        if (error != null)
        {
            error.printStackTrace();
            String errorMessage = AppStrings.ErrorOpenTrackRetryMessage;
            Log2.logException(errorMessage, error);
        }

    }

    @Override
    public void work()
    {
        AppController.setProgressMessage(true, AppStrings.LoadingTrackMessage);
        // Falls back to the state's first point when the destination has no mapWidget point.
        GeoPoint2 targetPosition = destination.mapWidget == null ? controller.state.getPoint(0) : destination.mapWidget;

        // Only a TrackPoint target becomes the start marker; any other GeoPoint2 leaves it
        // unchanged.
        if (targetPosition instanceof TrackPoint)
        {
            controller.state.startMarker = (TrackPoint) targetPosition;
        }

        // Compared by reference, so an equal but distinct descriptor still triggers openMap.
        MapDescriptor currentZmin = (NavBrowser.getCurrentMap(NavBrowser.instance)).getBounds();
        // The destination map is loaded only when it differs from the current map; the
        // controller state is reloaded either way.
        if (currentZmin != this.destination)
        {
            controller.loader.openMap(this.destination, SelectionState.forTile(targetPosition), MapType.MAP_TYPE_2D);
        }

        controller.loader.openTrack(controller.state, controller.listener, controller.callback);
    }
}
