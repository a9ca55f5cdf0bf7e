/*
 * Re-registers location updates on the shared manager. It first removes the old listener, then
 * requests updates from the stored provider at the stored interval with no minimum distance. On
 * SDK 30 or lower it also adds the second object as a GPS status listener.
 */
package unnamed;

class GpsRegistrar implements Runnable {
    final LocationProvider2 manager;
    final LocationProvider2 listener;

    GpsRegistrar(LocationProvider2 manager, LocationProvider2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (manager.locationManager != null) {
            manager.locationManager.removeUpdates(manager.listener);
            manager.locationManager.requestLocationUpdates(manager.provider, manager.interval, 0, manager.listener);
            if (android.os.Build.VERSION.SDK_INT <= 30) manager.locationManager.addGpsStatusListener(listener);
        }
    }
}
