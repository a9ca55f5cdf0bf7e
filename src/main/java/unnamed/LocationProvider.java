/*
 * Abstract base for position sources, kept as one static instance. getInstance runs
 * detectProvider, which picks a source type from the "gps source" setting and the classes present,
 * then createProvider builds the matching subclass. createProvider carries listeners over from a
 * replaced instance, registers the location settings and applies each through accept. Every
 * notification passes through fireLocationEvent, which updates the state sounds, polls Timeout
 * listeners, then calls each Processor in rank order. start and stop set a temporary currentState
 * around one notification so that listeners read it through getState.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Basisklasse der Positionsquellen; verteilt Positionen und Zustände an registrierte Empfänger.
 */
public abstract class LocationProvider implements EventHandler2, StringCallback3
{
	/**
	 * 1 to 4 select the kinds built in createProvider; 0 means no source was found.
	 */
	public static int providerType = 0;
	/**
	 * Set by accept only for values from -99 to 99 and added to each filtered altitude in
	 * adjustPoint.
	 */
	protected static int altitudeAdjustment = 0;
	/** singleton instance */
	public static LocationProvider instance = null;
	
	/** Registrierte Empfänger, absteigend nach Rang sortiert */
	protected Vector listeners = new Vector();
	/** Positionsquelle bereits ermittelt */
	protected static boolean initialized;
	/**
	 * Index chosen in the "alt_values" setting; its meaning depends on whether sensors exist (see
	 * MODES).
	 */
	protected int altitudeMode;

	/**
	 * Time of the last indicator toggle, limiting blinkIndicator to one toggle per 500 ms.
	 */
	private static long lastBeacon;
	/**
	 * Static, so state transitions for the sounds in updateState are tracked across instances.
	 */
	private static long lastState;
	
	/** 
	 * Vorübergehend gemeldeter Zustand, -1 wenn der Status des Providers gilt; 7 beim Beenden.
	 */
	private int currentState = -1;
	/**
	 * Polled through checkTimeout on every event, in insertion order.
	 */
	private Vector timeoutListeners = new Vector();
	/**
	 * Makes start and stop act only once per cycle; a second call without the opposite one does
	 * nothing.
	 */
	private boolean started;
	/** Filter für Höhenwerte */
	private WeightedAverageFilter altitudeFilter;

	public abstract Marker3 getLastLocation();
	
	protected abstract int getStatus();
	protected abstract void setStatus(int status);

	protected abstract void doStop();
	
	public void onStart()
	{
	}
	
	public void stop()
	{
		if (this.started)
		{
			this.started = false;
			// The source is stopped before listeners hear state 7; the finally block restores -1
			// even if the notification throws.
			doStop();
			try
			{
				currentState = 7;
				notifyListeners(this);
			}
			finally
			{
				currentState = -1;
			}			
		}
	}

	public void startWithMode(int mode, int initialState)
	{
		if (this.started == false)
		{
			try
			{
				// Listeners see initialState before setStatus(mode) runs, and started is set only
				// after both.
				currentState = initialState;
				notifyListeners(this); // Einmalig direkt nach Verbindungsaufbau
			}
			finally
			{
				currentState = -1;
			}			
			
			setStatus(mode);
			this.started = true;
			
			DeviceInfo.getInstance().heapSize++;
		}
	}
	
	public void start(int mode)
	{
		// A plain start reports state 5 first.
		startWithMode(mode, 5);
	}
	
	public int getState()
	{
		return currentState != -1 ? currentState : getStatus();
	}
	
	public boolean isPaused()
	{
		return false;
	}
	
	public boolean isLocked()
	{
		return false;
	}
	
	public boolean setEnabled(boolean enabled)
	{
		return false;
	}
	
	public boolean setActive(boolean active)
	{
		return false;
	}

	/** Whether the source starts sending by itself once opened (a built-in receiver), so it is started with the app. */
	public boolean isAutoStart()
	{
		return false;
	}

	/** Verwerfen nicht mehr benötigter Objekte */
	public static void reset() 
	{
		// Clearing initialized makes the next getInstance run detection again.
		initialized = false;
		if (instance != null) 
		{
			instance.stop();
			if (instance.listeners != null) instance.listeners.removeAllElements();
			instance = null;
		}
	}
 	
	/** Erzeugung oder ggf. nur Rückgabe des Singleton */
	public static LocationProvider getInstance() throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		detectProvider();
		return LocationProvider.createProvider(LocationProvider.providerType);
	}

	public static LocationProvider createProvider(int provTyp) throws ClassNotFoundException, IllegalAccessException, InstantiationException 
	{
		Vector previousListeners = null;
		
		// Anfang: neue Implementierungen auch hier registrieren
		if (instance != null && LocationProvider.providerType != provTyp) 
		{
			instance.stop();
			previousListeners = instance.listeners;
			instance = null;
		}
		
		// Asking for the current type returns the existing instance without registering the
		// settings again; an unknown type leaves instance null and returns null.
		if (instance == null)
		{
			LocationProvider.providerType = provTyp;
			initialized = true;
			switch (LocationProvider.providerType)
			{
				case 1:
					instance = new GpsReaderProvider();
					LocationProvider.providerType = 1; 
					break;
				
				case 2:
					// Loaded by reflection; if the class is absent, ClassNotFoundException
					// propagates to the caller.
					instance = (LocationProvider)Class.forName("unnamed.LocationTracker").newInstance();
					LocationProvider.providerType = 2; 
					break;
					
				case 3:
					String demo = SessionManager.getSession().getPath("app") + "/gps.trk";
					// Falls back to gps.txt when ApplicationLoader.isDirectory reports false for
					// the .trk path.
					if (ApplicationLoader.isDirectory(demo) == false) demo = SessionManager.getSession().getPath("app") + "/gps.txt";
					instance = new GpsReaderProvider(demo, false);
					LocationProvider.providerType = 3; 
					break;
				
				case 4:
					instance = new GpsReaderProvider("comm:AT5;baudrate=9600", true);
					break;					
			}

			if (instance != null)
			{
				// Inherited listeners are used only if the new instance registered none itself.
				if (previousListeners != null && instance.listeners.size() == 0) instance.listeners = previousListeners;
				PropertyStore.getInstance().setItemPolicy("alt_adjustment", ""+DeviceInfo2.getInstance().getSentinel(), new DescriptorInfo(72, 3, 2, AppStrings.ElevationCorrectionLabel, AppStrings.ElevationCorrectionDescription, null, instance));
				// Each setting is registered with its default and then applied at once through
				// accept, so its stored value takes effect immediately.
				instance.accept("alt_adjustment");
				
				PropertyStore.getInstance().setItemPolicy("agps", ""+true, new DescriptorInfo(8, 2, 162, AppStrings.AgpsSupportLabel, AppStrings.AgpsSupportDescription));
				PropertyStore.getInstance().setItemPolicy("use orientation", ""+true, new DescriptorInfo(8, 2, 2, AppStrings.UseCompassOptions, AppStrings.UseCompassDescription));
				
				// Konfigurationswert zur Einstellung des Koordinatenformats
				PropertyStore.getInstance().setItemPolicy("coordinate format", ""+0, new DescriptorInfo(8, 1, 2, AppStrings.CoordinateFormatLabel, AppStrings.CoordinateFormatDescription, new Choice(GeoPoint2.FORMAT_NAMES), instance));
				instance.accept("coordinate format");

				// Konfigurationswert zur Einstellung der Höhenquelle
				final String[] MODES = DeviceInfo2.getInstance().hasSensors ? new String[] {"GPS", "Luftdruck", "Höhenmodell"} : new String[] {"GPS", "Höhenmodell"};
				PropertyStore.getInstance().setItemPolicy("alt_values", ""+0, new DescriptorInfo(8, 3, 2, AppStrings.ElevationSourceLabel, AppStrings.ElevationSourceDescription, new Choice(MODES), instance));
				instance.accept("alt_values");				
				// Konfigurationswert zur Einstellung des Wertglättungsfilters
				PropertyStore.getInstance().setItemPolicy("alt_filter", ""+1, new DescriptorInfo(8, 3, 2, AppStrings.ElevationFilterLabel, AppStrings.ElevationFilterDescription, new Choice(new String[] {AppStrings.NoFilterOption, AppStrings.LightFilterOption, AppStrings.StrongFilterOption, AppStrings.VeryStrongFilterOption}), instance));
				instance.accept("alt_filter");				
				PropertyStore.getInstance().setItemPolicy("local_dist", ""+false, new DescriptorInfo(8, 2, 162, AppStrings.LocalDistanceCalcLabel, AppStrings.LocalDistanceCalcDescription));
				instance.accept("local_dist");
			}
		}
		return instance; 
	}

	public static final boolean isAltitudeSensorMode(int altitudeMode)
	{
		// True only for modes 3 and 7.
		return altitudeMode == 3 || altitudeMode == 7;
	}
	
	public static int getProviderType() 
	{
		return LocationProvider.providerType;
	}

	public static void blinkIndicator() 
	{
		long now = System.currentTimeMillis();
		// Toggles only when MapCanvas.smoothing is set and clears it, so each toggle needs
		// smoothing to be set again.
		if (now - lastBeacon > 500 && MapCanvas.smoothing)
		{
			MapCanvas.enabled = !MapCanvas.enabled;
			MapCanvas.smoothing = false;
			lastBeacon = now;
		}
	}
	
	public void handle(Processor processor)
	{
		synchronized (this.listeners) 
		{
			if (this.listeners.contains(processor) == false) 
			{
				// Einfügen in Liste über die Count Property gemäß Rang
				int pos;
				// The list stays sorted by descending getCount; a new processor goes before the
				// first with an equal or lower count, e.g. counts [9, 5, 1] plus 5 gives [9, 5
				// (new), 5, 1].
				for (pos = 0; pos < this.listeners.size(); pos++) 
				{
					Processor item = (Processor)this.listeners.elementAt(pos);
					if (item != null && item.getCount() <= processor.getCount()) break;
				}
				this.listeners.insertElementAt(processor, pos);
			}
		}
	}

	public void dismiss(Processor processor)
	{
		synchronized (this.listeners) { this.listeners.removeElement(processor); }
	}

	public void handle(Timeout listener)
	{
		synchronized (this.timeoutListeners)
		{
			if (this.timeoutListeners.contains(listener) == false) this.timeoutListeners.addElement(listener);
		}
	}

	public void dismiss(Timeout listener)
	{
		synchronized (this.timeoutListeners) 
		{
			this.timeoutListeners.removeElement(listener);
		}
	}
	
	/**
	 * Replaces the altitude with the model's median when the point has no positive altitude or the
	 * model error is below 40, then returns true. It returns false when there is no store or
	 * point, when loading throws, or otherwise; e.g. altitude 350 with error 60 gives false, so
	 * the fix is filtered instead.
	 */
	private boolean applyAltitude(Marker3 tile)
	{
		boolean retVal = true;
		RecordStore2 db = ProviderRegistry.getDefault();
		GeoPoint2 geoPoint = tile.getPoint();

		if (db != null && geoPoint != null)
		try 
		{
			int[] row = db.loadIndices(geoPoint);
			int medAltitude = row[0]; 
			int maxError = row[1];
			if (geoPoint.getAltitude() <= 0 || maxError < 40) 
			{
				geoPoint.setAltitude(medAltitude);
				return retVal;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	private void adjustPoint(Marker3 info, float altitudeAdjustment)
	{
		if (info != null && info.isValid())
		{
			GeoPoint2 p = info.getPoint(); 
			int val = (int)p.getAltitude();
			int roughIndicator = (int)info.getAccuracy();
			// The sample weight is 100 divided by the accuracy, using integer division: accuracy
			// 20 gives 5, 150 gives 0, and 0 gives 1.
			int minQual = roughIndicator > 0 ? 100/roughIndicator : 1;
			if (this.altitudeFilter != null) val = this.altitudeFilter.addSample(val, minQual);
			// The filtered value is clamped at 0 before the adjustment is added, so a negative
			// adjustment can still make the result negative.
			if (val < 0) val = 0;
			p.setAltitude(val + altitudeAdjustment);
		}
	}
	
	protected void updateLocation(Marker3 tile)
	{
		// Mode 2 (mode 1 without sensors) tries the elevation model first and falls back to filtering when it fails.
		boolean modelMode = this.altitudeMode == 2 || (this.altitudeMode == 1 && !DeviceInfo2.getInstance().hasSensors);
		if (modelMode == false || applyAltitude(tile) == false)
		{
			adjustPoint(tile, altitudeAdjustment);
		}
	}
	
	public static void refreshProvider()
	{
		// Resends the last location to every listener; failures are only printed.
		if (instance != null) try
		{
			LocationProvider.instance.notifyLocation(LocationProvider.instance.getLastLocation());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void updateState()
	{
		int currentState = getState();
		
		// State 4 skips all work, including the update of lastState.
		if (currentState == 4) return;
		
		if (currentState != 1)
		{
			NetworkState.resetCount = 0;
		}		
		
		// Sound abspielen
		if (lastState != currentState) 
		{
			if (currentState == 1)
			{
				SoundManager.instance.standard.play();
			}
			else if (lastState == 1 && (currentState == 2 || currentState == 3))
			{
				SoundManager.instance.important.play();
			}
		}
		lastState = currentState;
	}
	
	private void notifyUpdateListeners()
	{
		for (int i = 0; i < this.timeoutListeners.size(); i++)
		{
			((Timeout)this.timeoutListeners.elementAt(i)).checkTimeout();
		}
	}
	
	protected void notifyLocation(Marker3 tile)
	{
		fireLocationEvent(this, tile);
	}
	
	protected void notifyListeners(LocationProvider locProvider)
	{
		fireLocationEvent(locProvider, null);
	}
	
	private void fireLocationEvent(LocationProvider locProvider, Marker3 tile)
	{
		Processor ll = null;
		this.updateState();
		this.notifyUpdateListeners();
		// Each listener runs in its own try block, so one failing Processor does not stop the
		// others; the tile is null for pure state notifications.
		for (int i = 0; i < this.listeners.size(); i++) 
		try
		{
			ll = (Processor)this.listeners.elementAt(i);
			if (ll != null) ll.process(locProvider, tile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log2.writeError("Notify LocationListener failed! " + ll, e);
		}
	}
	
	/**
	 * Reaktionen auf Änderung Konfigurationswerte
	 */
	public synchronized void accept(String name)
	{
		if (name.equals("alt_adjustment"))
		{
			int adjick = PropertyStore.getInstance().getInt("alt_adjustment");
			// Values outside -99..99 are ignored and the previous adjustment stays, e.g. 150 keeps
			// the old value.
			if (adjick < 100 && adjick > -100) 
			{
				LocationProvider.altitudeAdjustment = adjick;
			}
		}
		else if (name.equals("coordinate format"))
		{
			GeoPoint2.format = GeoPoint2.parseFormat(PropertyStore.getInstance().getString(name));
		}
		else if (name.equals("alt_values"))
		{
			this.altitudeMode = PropertyStore.getInstance().getInt(name);
			switch (this.altitudeMode)
			{
				case 1:
					// Without sensors, mode 1 falls through to setActive(false); modes outside 0
					// to 2 leave the active state unchanged.
					if (DeviceInfo2.getInstance().hasSensors)
					{
						setActive(true); 
						break;
					}
					
				case 0:
				case 2:
					setActive(false);
			}
		}
		else if (name.equals("alt_filter"))
		{
			int mode = PropertyStore.getInstance().getInt(name);
			// Values other than 0 to 3 keep the current filter.
			switch (mode)
			{
				case 0:
					this.altitudeFilter = null;
					break;
					
				case 1:
					this.altitudeFilter = new WeightedAverageFilter(10);
					break;
					
				case 2:
					this.altitudeFilter = new WeightedAverageFilter(30);
					break;
					
				case 3:
					this.altitudeFilter = new WeightedAverageFilter(100);
					break;
			}
		}		
		else if (name.equals("local_dist"))
		{
			LocationProvider2.debugEnabled = PropertyStore.getInstance().getBoolean(name);
		}
	}
	
	public String getSearchingLabel()
	{
		return AppStrings.SearchingSatellitesLabel;
	}
	
	/** 
	 * Ermittelt die Positionsquelle aus der Konfiguration bzw. den verfügbaren Klassen
	 */
	private static void detectProvider()
	{
		// Runs until initialized is set; only the default branch sets it here, and for explicit
		// choices createProvider sets it.
		if (initialized) return;
		
		LocationProvider.providerType = 0;
		try 
		{
			// The option list depends on whether a system property is present.
			Choice options = new Choice(System.getProperty("com.sonyericsson.imei") == null ? AppStrings.GpsSourceOptions :  AppStrings.GpsSourceOptionsWithHge);
			PropertyStore.getInstance().setItemPolicy("gps source", ""+0, new DescriptorInfo(72, 3, DeviceInfo2.getInstance().state | 2, AppStrings.GpsSourceLabel, AppStrings.GpsSourceDescription, options, PropertyStore.defaultHandler));
			int state = PropertyStore.getInstance().getInt("gps source");
			// Vendor 5 without a bluetooth system service is forced to the default detection.
			if (DeviceInfo2.isVendor(5) && MIDlet.getContext().getSystemService("bluetooth") == null) state = 0;
			if (state == 1)
				LocationProvider.providerType = 1;
			else if (state == 2)
				LocationProvider.providerType = 4;
			else // Default in allen anderen Fällen
			{
				// The default picks type 2 if LocationProvider2 exists, else 1 if BluetoothGpsConnector exists, else 0.
				if (LocationProvider.providerType == 0) try 
				{
					Class.forName("unnamed.LocationProvider2");
					LocationProvider.providerType = 2;
				}
				catch (Throwable e) 
				{
					try 
					{
						Class.forName("unnamed.BluetoothGpsConnector");
						LocationProvider.providerType = 1;
					}
					catch (Throwable e2) 
					{
						LocationProvider.providerType = 0;
					}
				}
				initialized = true;
			}
		}  
		catch (Exception e) 
		{
			Log2.writeError("LocationProvider init", e);
		}
	}
	
	public String toString()
	{
		return "LocationProvider";
	}
	
	public boolean equals(Object o)
	{
		// Equality is by toString, so providers that keep this toString are all equal; the
		// constant hashCode stays consistent with that.
		return o != null ? toString().equals(o.toString()) : false;
	}
	
	public int hashCode()
	{
		return 1;
	}
}
