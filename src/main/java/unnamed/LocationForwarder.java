/*
 * Android LocationListener that forwards location and status changes to the owner's current state
 * listener and ignores provider enable and disable events.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationForwarder implements LocationListener {
    final GpsLocationListener owner;

    LocationForwarder(GpsLocationListener gpsProvider) {
        this.owner = gpsProvider;
    }

    @Override
    public void onLocationChanged(Location location) {
        // State and listener are looked up on every callback, so updates arriving while either is
        // null are dropped, and a replaced listener takes over at once.
        if(owner.state != null && owner.state.listener != null)
            owner.state.listener.onLocationChanged(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if(owner.state != null && owner.state.listener != null)
            owner.state.listener.onStatusChanged(provider, status, extras);
    }
}
