/*
 * Location source that reads GPS and network fixes from LocationManager and feeds a
 * GpsLocationListener. GPS status events set the listener's fixState: 1 after a first fix or when
 * satellites are in use, 2 after start, and 3 after stop or with no listener. Orientation changes
 * update a shared FloatVector3 heading, and pressure readings give a barometric altitude that
 * overrides fix altitudes. The sensor methods register against listener.state, so they need a
 * listener from configure first. The GPS and network paths share lastLocation, which keeps the
 * newer fix.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import javax.microedition.midlet.MIDlet;

 public class LocationProvider2 implements SensorEventListener, GpsStatus.Listener, LocationCapabilities
{
 GpsLocationListener listener;
  GpsStatus gpsStatus;
  int satelliteCount;
  String provider;
  LocationManager locationManager;
  ExtendedCriteria settings;
  Location lastLocation;
  /**
   * Set by configure as intervalUnits times 500, so 2 units give 1000.
   */
  long interval = 500L;
  Thread thread;
  boolean pressureEnabled;
  SensorManager sensorManager;
  float altitude;
  boolean useGpsStatus;
  /**
   * Counts satellite-status events so the satellite scan runs on only every third one.
   */
  int fixCounter;
  boolean allowNetworkFallback;
  FloatVector3 orientation;
  public static boolean debugEnabled;
  int azimuth;

  public LocationProvider2(ExtendedCriteria criteria)
  {
    if (this.locationManager == null) {
      this.locationManager = ((LocationManager)MIDlet.getContext().getSystemService("location"));
    }
      settings = (criteria == null ? new ExtendedCriteria() : criteria);
      if (provider == null) {
	  provider = "gps";
      }
    orientation = FloatVector3.getInstance();
  }
    
  
  @Override
  public boolean isProviderEnabled()
  {
    return this.locationManager.isProviderEnabled(this.provider);
  }
  
  
  @Override
  public boolean isAvailable()
  {
    return true;
  }
  
  @Override
  public boolean isSupported()
  {
    return true;
  }
  
  @Override
  public boolean isStarted()
  {
    return false;
  }
  
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}
  
  @Override
  public void onGpsStatusChanged(int event)
  {
    if (this.listener != null) {
      switch (event)
      {
      // Event codes follow GpsStatus: 2 stopped, 3 first fix, 4 satellite status, 1 started.
      case 2: 
        this.listener.fixState = 3;
        this.listener.notifyLocation(this, null);
        break;
      case 3: 
        this.listener.fixState = 1;
        this.listener.notifyLocation(this, getGpsLocation());
        break;
      case 4: 
        // Runs when the counter is 0, 3, 6 and so on. Without status polling, a network fix is
        // pushed while no satellite is known to be in use.
        if (this.fixCounter % 3 == 0) {
          if (this.useGpsStatus)
          {
            this.gpsStatus = this.locationManager.getGpsStatus(this.gpsStatus);
            if (this.gpsStatus != null)
            {
              int usedCount = 0;
              for (GpsSatellite satellite : this.gpsStatus.getSatellites()) {
                usedCount = satellite.usedInFix() ? usedCount + 1 : usedCount;
              }
              this.satelliteCount = usedCount;
              // Raised to 1 when any satellite is used in the fix, but never lowered here.
              if (this.satelliteCount > 0) {
                this.listener.fixState = 1;
              }
            }
          }
          else if (this.satelliteCount <= 0)
          {
            ExtendedLocation networkLocation = getNetworkLocation();
            if (networkLocation != null) {
              this.listener.notifyLocation(this, networkLocation);
            }
          }
        }
        this.fixCounter += 1;
        break;
      case 1: 
        this.listener.fixState = 2;
        this.listener.notifyLocation(this, null); }
    }
  }
  
  @Override
  @SuppressLint("NewApi")
  public void onSensorChanged(SensorEvent event)
  {
      if (event.values != null) {
	  switch (event.sensor.getType()) {
	  case Sensor.TYPE_ORIENTATION: 
	      // Adds the display rotation, so azimuth 350 with rotation 90 gives 440 % 360 = 80.
	      int heading = ((int)event.values[0] + MIDlet.getDisplayRotation()) % 360;
	      if ((listener != null) && (NetworkState.absAngleDiff((int)orientation.x, heading) > 0)) {
		  orientation.x = heading;
		  orientation.y = event.values[1];
		  orientation.z = event.values[2];
		  // A heading change is passed on only without a GPS fix, without a cached fix, or below 1
		  // m/s.
		  if ((listener.fixState != 1) || (lastLocation == null) || (lastLocation.getSpeed() < 1.0F))
		  {
		      listener.notifyLocation(null, null);
		  }
	      }
	      azimuth = heading;
	      break;
	  case Sensor.TYPE_PRESSURE: 
	      // Converts pressure to metres against the standard sea-level 1013.25 hPa, and gives 0
	      // while the altitude reading is off.
	      altitude = (pressureEnabled ? SensorManager.getAltitude(1013.25F, event.values[0]) : 0.0F);
	      break;
	  }
      }
  }
  
  public static LocationProvider2 create(ExtendedCriteria criteria)
  {
    return new LocationProvider2(criteria);
  }
  
  public int getFixState()
  {
    // Gives 3 without a listener, the same value as the GPS-stopped state.
    return this.listener != null ? this.listener.fixState : 3;
  }
  
  private void postNotify(LocationProvider2 source, boolean stop)
  {
    DeviceScreen.instance.post(new LocationStopTask(this, stop, source));
  }
  
  public void configure(GpsLocationListener gpsListener, int intervalUnits, int timeout, int maxAge)
  {
      // A stop is signalled only when null replaces an existing listener, and the old listener
      // stays stored.
      boolean stop = ((gpsListener == null) && (listener != null));
      if (gpsListener != null)
      {
	  listener = gpsListener;
	  listener.state = this;
      }
      interval = (intervalUnits * 500);
      postNotify(this, stop);
  }
  
  public void start()
  {
      if (thread == null) {
	  // Registration is posted to the screen only while no thread is set.
	  DeviceScreen.instance.post(new GpsRegistrar(this, this));
      }
  }
  
  @Override
  public boolean setSensorEnabled(boolean enabled)
  {
    try
    {
	// Type 3 is the orientation sensor. Enabling is skipped unless FloatVector3 reports zero and
	// it is not already active or no manager exists yet. Exceptions are swallowed and the shared
	// active flag is returned.
	if (!enabled)
	{
	    if ((sensorManager != null) && (listener.state != null)) {
		sensorManager.unregisterListener(listener.state, sensorManager.getDefaultSensor(3));
	    }
	    FloatVector3.active = false;
	}
      else if (FloatVector3.isZero && ((!FloatVector3.active) || (sensorManager == null)))
      {
	  if (sensorManager == null) {
	      sensorManager = ((SensorManager)MIDlet.getContext().getSystemService("sensor"));
	  }
	  if ((sensorManager != null) && (listener.state != null)) {
	      FloatVector3.active = sensorManager.registerListener(listener.state, sensorManager.getDefaultSensor(3), 3);
          }
      }
    }
    catch (Exception e) {}
    return FloatVector3.active;
  }
  
  @Override
  public boolean setAltitudeEnabled(boolean enabled)
  {
    try
    {
      // Cleared first, so a failure or a disable reports false. Type 6 is the pressure sensor, and
      // disabling also zeroes the barometric altitude.
      this.pressureEnabled = false;
      if (enabled)
      {
        if (this.sensorManager == null) {
          this.sensorManager = ((SensorManager)MIDlet.getContext().getSystemService("sensor"));
        }
        if ((this.sensorManager != null) && (this.listener.state != null)) {
          this.pressureEnabled = this.sensorManager.registerListener(this.listener.state, this.sensorManager.getDefaultSensor(6), 3);
        }
      }
      else
      {
        if ((this.sensorManager != null) && (this.listener.state != null)) {
          this.sensorManager.unregisterListener(this.listener.state, this.sensorManager.getDefaultSensor(6));
        }
        this.altitude = 0.0F;
      }
    }
    catch (Exception e) {}
    return this.pressureEnabled;
  }
  
  public ExtendedLocation getGpsLocation()
  {
    Location lastKnown = this.locationManager.getLastKnownLocation("gps");
    ExtendedLocation location;
    if (lastKnown != null)
    {
      // Keeps whichever of the cached and newly reported fix has the later time.
      this.lastLocation = ((this.lastLocation == null) || (lastKnown.getTime() > this.lastLocation.getTime()) ? lastKnown : this.lastLocation);
      // The second argument is true only when the fix state is 1.
      location = new ExtendedLocation(this.lastLocation, getFixState() == 1);
      if (this.altitude > 0.0F) {
        location.setAltitude(this.altitude);
      }
      // When isMock() is false and network fallback is allowed, the result is replaced by the
      // network fix, which may be null.
      if ((!location.isMock()) && (this.allowNetworkFallback)) {
        location = getNetworkLocation();
      }
      // Discard fixes older than 20 seconds
      if ((location != null) && (20000L < System.currentTimeMillis() - location.getTime())) {
        location = null;
      }
    }
    else
    {
      location = null;
    }
    return location;
  }
  
  public ExtendedLocation getNetworkLocation()
  {
    ExtendedLocation networkLocation = null;
    // Needs cost allowed in the criteria and an enabled network provider, and otherwise returns
    // null.
    if ((this.settings.getCostAllowed()) && (this.locationManager.isProviderEnabled("network")))
    {
      Location lastKnown = this.locationManager.getLastKnownLocation("network");
      if (lastKnown != null)
      {
        this.lastLocation = ((this.lastLocation == null) || (lastKnown.getTime() > this.lastLocation.getTime()) ? lastKnown : this.lastLocation);
        networkLocation = new ExtendedLocation(this.lastLocation, true);
        if (this.altitude > 0.0F) {
          networkLocation.setAltitude(this.altitude);
        }
        networkLocation.setSatelliteCount(131072);
      }
    }
    return networkLocation;
  }
}
