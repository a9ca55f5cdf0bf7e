/*
 * Runnable that either shuts down the owner's location updates or re-registers them with the
 * current provider and interval, depending on the stop flag. Both paths touch the owner's shared
 * locationManager, listener and flags. Requests use owner.interval with a minimum distance of 0.
 * The GPS status listener is only added or removed on SDK 30 and below.
 */
package unnamed;

import android.location.LocationManager;

class LocationStopTask implements Runnable{

	final boolean stop;

	final LocationProvider2 owner;

	final LocationProvider2 statusListener;

	LocationStopTask(final LocationProvider2 owner, final boolean stop, final LocationProvider2 statusListener){
		this.owner = owner;
		this.stop = stop;
		this.statusListener = statusListener;
	}

	@Override
	public void run(){
    	if(stop) {
    		if(owner.locationManager !=null) {
        		owner.locationManager.removeUpdates(owner.listener);
        		if (android.os.Build.VERSION.SDK_INT <= 30) owner.locationManager.removeGpsStatusListener(statusListener);
    		}
    		owner.setSensorEnabled(false);
    		owner.setAltitudeEnabled(false);
    		// Clearing the listener makes any later non-stop run skip re-registration, because
    		// that branch requires a listener.
    		owner.listener =null;
    	} else if(owner.listener !=null) {
    		// Both listeners are removed first, so the network listener stays off unless cost is
    		// allowed and the network provider is enabled at this moment.
    		owner.locationManager.removeUpdates(owner.listener);
    		owner.locationManager.removeUpdates(owner.listener.selfListener);
    		owner.locationManager.requestLocationUpdates(owner.provider, owner.interval, 0, owner.listener);
    		if(owner.settings.getCostAllowed() &&owner.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
    			owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, owner.interval, 0, owner.listener.selfListener);
    			// Set only here; this task never resets it to false.
    			owner.allowNetworkFallback =true;
    		}
    		if (android.os.Build.VERSION.SDK_INT <= 30) owner.locationManager.addGpsStatusListener(statusListener);
    	}
	}
}
