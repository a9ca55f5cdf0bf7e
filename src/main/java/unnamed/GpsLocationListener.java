/*
 * Turns platform location callbacks into ExtendedLocation updates for a subclass's notifyLocation,
 * tracking fix quality in fixState from satellite counts carried in location extras. It shares a
 * LocationProvider2 state object holding the last location, satellite count, altitude, fallback
 * flag and location manager; state must be set before any callback, because every path
 * dereferences it. Network positions are reported only while there is no GPS fix, and once more
 * than one satellite is seen, the network fallback listener is removed.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public abstract class GpsLocationListener implements LocationListener {
    /**
     * Wrapper passed to removeUpdates when the network fallback ends.
     */
    LocationListener selfListener = new LocationForwarder(this);
    
    /**
     * Last extras that carried a positive satellite count, reused when a location arrives without
     * extras.
     */
    Bundle extras = new Bundle();
    public final String satellitesKey = "satellites";
    Location previousLocation;
    LocationProvider2 state;
    //1 = Fix, 2 = Fix verloren, 3 = ausser Betrieb, 4 = Netzwerkposition
    int fixState;

    public abstract void notifyLocation(LocationProvider2 state, 
            ExtendedLocation device);
    
    public GpsLocationListener() {
    }
    
    // -- LocationListener --------------------------------------------------

    @Override
    public void onLocationChanged(Location location) {
        String provider = location.getProvider();
        applyExtras(location.getExtras());
        // Read after applyExtras, so satellites reported with this same location can already have
        // raised fixState to 1.
        boolean isValidFix = (fixState == 1);

        if ("network".equals(provider)) {
            if(!isValidFix){
                fixState = 4;
                ExtendedLocation data = new ExtendedLocation(location, true, extras);
                // The shared altitude replaces the location's own only when it is positive.
                if(state.altitude > 0f) {
                    data.setAltitude(state.altitude);
                }
                data.setSatelliteCount(131072);
                notifyLocation(state, data); 
            }
        } else {
          ExtendedLocation device = new ExtendedLocation(location, isValidFix, extras);  
          if(state.altitude > 0f) {
              device.setAltitude(state.altitude);
          }
          notifyLocation(state, device);
        }
        // previousLocation receives the location that was current before this one.
        previousLocation = state.lastLocation;
        state.lastLocation = location;
    }

    public void applyExtras(Bundle extras){
        // -1 marks an unknown satellite count.
        int satCount = -1;
        if(extras != null){
            satCount = extras.getInt(satellitesKey, -1);
            // A count of zero or less leaves the stored extras untouched and switches to
            // GpsStatus.
            if(satCount > 0) {
                this.extras = extras;
                state.useGpsStatus = false;
                state.satelliteCount = satCount;
            } else {
                state.useGpsStatus = true;
            }
        } else {
            satCount = this.extras.getInt(satellitesKey, -1);
            state.useGpsStatus = true;
        }
        
        // With no count available, the shared count is used and written into the kept extras so
        // that later calls without extras find it.
        if(satCount == -1){
            satCount = state.satelliteCount;
            this.extras.putInt(satellitesKey, satCount);
        }

        // Example: fixState 4 with 3 satellites takes the first branch and becomes 1 without
        // notifying; fixState 1 with 0 satellites becomes 2 and sends null; fixState 2 with 1 or 2
        // satellites becomes 1 and resends the last GPS location.
        if(fixState != 1 && satCount > 2){    
            fixState = 1;
        } else if (fixState == 1 && satCount == 0) {
            fixState = 2;
            notifyLocation(state, null);                
        } else if ((fixState == 2 
                || fixState == 4)
                && satCount > 0) {
            fixState = 1;
            ExtendedLocation device = state.getGpsLocation(); 
            if(this.extras != null && device != null){
            	device.setExtras(this.extras);
            }
            if (state.altitude > 0f && device != null) {
                device.setAltitude(state.altitude);
            }
            notifyLocation(state, device);
        }
        // After the first count above one, the fallback listener is removed and the flag cleared,
        // so this runs at most once per fallback.
        if (state.allowNetworkFallback && satCount > 1) {
            state.locationManager.removeUpdates(selfListener);
            state.allowNetworkFallback = false;
        }
    }

    @Override
    public void onProviderDisabled(String provider){
        // A null location tells the subclass that no position is available.
        notifyLocation(state, null);
    }

    @Override
    public void onProviderEnabled(String provider){
    }
    
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle){
        // Status values follow Android's LocationProvider: 0 is out of service and forgets the
        // last location, 1 is temporarily unavailable and reports a lost fix, 2 is available and
        // re-evaluates the bundle's satellite count.
        switch(i) {
            case 0:
                fixState = 3;
                state.lastLocation = null;
                break;
            case 1:
                fixState = 2;
                notifyLocation(state, null);
                break;
            case 2:
                applyExtras(bundle);
                break;
        }
    }
}
