/*
 * Passes provider callbacks on to the tracker. When the state is non-null and the inherited
 * fixState is nonzero, fixState is copied into the tracker. Every callback then builds a
 * LocationUpdater and runs it on the calling thread, whatever the state.
 */
package unnamed;

/**
 * LocationTracker's listener on the platform provider: the tracker's state follows the listener's
 * fix state once it has one (1 fix, 2 fix lost, 3 out of service, 4 network position), and each location (null when
 * the fix is lost or only the heading changed) is turned into a fix for the tracker's listeners.
 */
class TrackerLocationListener extends GpsLocationListener {
    final LocationTracker tracker;

    TrackerLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void notifyLocation(LocationProvider2 state, ExtendedLocation device) {
        // A zero fixState leaves the tracker's previous state in place.
        if (state != null && fixState != 0) {
            tracker.providerState = fixState;
        }
        new LocationUpdater(tracker, device).run();
    }
}
