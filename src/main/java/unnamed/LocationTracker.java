/*
 * Owns the app's LocationProvider2 and turns its readings into LocationFix objects. On the first
 * call, setStatus creates the provider, trying a criteria-based one before a default one, attaches
 * a TrackerLocationListener and moves providerState from 3 to 2. doStop detaches the listener,
 * drops the provider and returns providerState to 3. When the provider can report its own status,
 * it is kept as activeProvider, which drives the enable and permission requests, the status text
 * and the notice dialogs. Each LocationFix created here reads providerState live, so that field
 * decides their fix level.
 */
package unnamed;

/**
 <p>Этот класс поставляет информацию о местоположении пользователя
 (позицию, точность, скорость).
 </p>
 @see PositionProvider
 */
public class LocationTracker extends PositionProvider implements Runnable {
    @Override
    public boolean requestEnable(boolean instant) {
        // Without a status-aware provider there is nothing to ask, so the request reports false.
        return (activeProvider != null) ? activeProvider.requestEnable(instant) : false ;
    }

    @Override
    public boolean requestPermission(boolean instant) {
        return (activeProvider != null) ? activeProvider.requestPermission(instant) : false ;
    }

    @Override
    public void checkState() {
        // Notices are shown only when the state changes from available to unavailable, not on
        // every check while it stays unavailable.
        boolean orientWas = orientationAvailable;
        orientationAvailable = getState() == 1;
        if (!orientationAvailable && orientWas)
            notifyUpdateListeners();
    }

    /**
     * Возвращает строку состояния
     * @return информационное сообщение
     */
    @Override
    public String getStatusText() {
        // Any case other than a known disabled provider reads as still searching, including the
        // case where no status-aware provider is set.
        if ((activeProvider != null) && !activeProvider.isEnabled())
            return AppStrings.GpsDisabledMessage;
        return AppStrings.SearchingSatellitesLabel;
    }

    /**
     * Показывает пользователю сообщение о состоянии активного провайдера.
     */
    private void notifyUpdateListeners() {
        // The checks run in a fixed priority order, so at most one notice is shown per call:
        // disabled, then not permitted, then location missing, then background updates.
        if (activeProvider != null) {
            if (!activeProvider.isEnabled()) {
                Dialogs.showDelayed(AppStrings.NoticeTitle, AppStrings.EnableGpsMessage, false);
            } else if (!activeProvider.isPermitted()) {
                Dialogs.showDelayed(AppStrings.NoticeTitle, AppStrings.AllowGpsPermissionMessage, false);
            } else if (activeProvider.isLocationMissing()) {
                Dialogs.showDelayed(AppStrings.NoticeTitle, AppStrings.LocationNotFoundMessage, false);
            } else if (!activeProvider.isBackgroundAllowed() && warningShown) {
                Dialogs.showDelayed(AppStrings.NoticeTitle, AppStrings.BackgroundUpdateWarningMessage, false);
                warningShown = false;
            }
        }
    }

    /**
     * Делает текущий провайдер активным, если он умеет сообщать своё состояние.
     */
    private void detectProvider() {
        // A provider that cannot report its status leaves activeProvider as it was.
        if (locationProvider == null || !(locationProvider instanceof StatusAwareProvider))
            return;
        activeProvider = (StatusAwareProvider) locationProvider;
        notifyUpdateListeners();
    }

    @Override
    protected int getStatus() {
        LocationProvider2 p = locationProvider;
        // 3 means no provider. Otherwise useProviderInterval chooses between the provider's own
        // fix state and the stored providerState.
        return (p == null) ? 3 : useProviderInterval ? p.getFixState() : providerState;
    }

    /**
     * Возвращает последнюю известную геопозицию пользователя.
       Полученная фиксация передаётся в PositionProvider.
     */
    @Override
    public Marker3 getLastLocation() {
        Marker3 res = null;
        if (locationProvider != null) {
            ExtendedLocation loc = locationProvider.getGpsLocation();
            if (loc != null) {
                if (loc.isMock()) {
                    res = createFix(loc);
                    PositionProvider.instance.updateLocation(res);
                }
            }
        }
        return res;
    }

    /**
     Читает настройку "use orientation".
     */
    @Override
    public boolean isPaused() {
        // Any failure while reading the setting is swallowed and read as false.
        boolean ret = false;
        try {
            ret = (PropertyStore.getInstance().getBoolean("use orientation"));
        } catch (Exception ex) {}

        return ret;
    }

    /**
     true, если слушатель местоположения установлен
     */
    @Override
    public boolean isLocked() {
        return listener != null;
    }

    @Override
    protected void setStatus(int holdingTime) {
        // Each start resets attempts to zero.
        attempts = 0;
        // The first start builds the provider. Later calls only re-attach the listener and lift a
        // stopped state of 3 back to 2.
        if (locationProvider == null) {
            FloatVector3 target;
            // The vector is inactive when direction pointer is 4 or compass is non-zero, and that
            // activity later becomes hasCompass.
            if (4 == PropertyStore.getInstance().getInt("direction pointer") || PropertyStore.getInstance().getInt("compass") != 0)
                target = new FloatVector3(0.0f, false, 0.0f, 0.0f);
            else
                target = new FloatVector3(0.0f, true, 0.0f, 0.0f);
            ExtendedCriteria criteria = new ExtendedCriteria();
            listener = new TrackerLocationListener(this);
            // The criteria attempt is skipped when allowProvider is false.
            if (allowProvider) {
                criteria.setCostAllowed(PropertyStore.getInstance().getBoolean("agps"));
                criteria.setSpeedAndBearing(true);
                criteria.setAltitudeRequired(true);
                // Device flag 2 adds a power level of 3 to the criteria.
                if (DeviceInfo2.getInstance().hasFlag(2))
                    criteria.setPowerLevel(3);
                locationProvider = LocationProvider2.create(criteria);
                detectProvider();
            }
            // Fallback with no criteria. Once it is used, allowProvider stays false, which also
            // makes createFix report course as -1.
            if (locationProvider == null) {
                locationProvider = LocationProvider2.create(null);
                detectProvider();
                allowProvider = false;
            }
            if (locationProvider == null)
                throw sneakyThrow(new Exception("No LocationProvider found!"));
            locationProvider.configure(listener, 1, -1, -1);
            // 2 marks a started provider, while 3 is both the initial value and the value set by
            // doStop.
            providerState = 2;
            accept("alt_values");
            hasCompass = (target != null) && (target.isActive());
        } else {
            locationProvider.configure(listener, 1, -1, -1);
            if (providerState == 3)
                providerState = 2;
        }
    }

    @Override
    public void run() {
        PositionProvider.instance.notifyLocation((Marker3)null);
    }

    public void updateState() {
        // Does nothing until the inherited listeners object exists, or while no provider is set.
        if (listeners == null || locationProvider == null)
            return;
        synchronized (listeners) {
            // Device flag 4 stops the provider from being started.
            if (!DeviceInfo2.getInstance().hasFlag(4)) {
                locationProvider.start();
            }
        }
    }

    @Override
    protected void doStop() {
        // Synchronizes on the same listeners object that updateState locks, so listeners must be
        // non-null here, since this method does not check it.
        synchronized (listeners) {
            if (locationProvider == null)
                return;
            updateState();
            // The provider is reconfigured with a null listener and zero settings before all
            // references to it are dropped.
            locationProvider.configure(null, 0, 0, 0);
            providerState = 3;
            listener = null;
            locationProvider = null;
            activeProvider = null;
            // A null location tells PositionProvider listeners that the position is gone.
            PositionProvider.instance.notifyLocation((Marker3)null);
            SessionManager.noOp();
        }
    }

    /**
     * Copies the position, then course, speed and accuracy from source into t, skipping NaN or
     * non-positive values so that t keeps its own. Course is copied only in (0, 360], so 0 is
     * skipped and 360 is kept. By call, course goes to setAltitude, speed to setPrecision and
     * accuracy to setPrecisionPercent.
     */
    Marker3 createFix(Marker3 source, GpsFixBase t) {
        t.setPosition(source.getPosition());
        float altitude = source.getCourse(), precision = source.getSpeed(), precisionPercent = source.getAccuracy();
        if (!Float.isNaN(altitude) && (altitude > 0) && (altitude <= 360))
            t.setAltitude(altitude);
        if (!Float.isNaN(precision) && (precision > 0))
            t.setPrecision(precision);
        if (!Float.isNaN(precisionPercent) && (precisionPercent > 0))
            t.setPrecisionPercent(precisionPercent);
        return t;
    }

    /**
     * Переводит местоположение провайдера во внутреннюю фиксацию.
     @return Фиксация или null, если и широта, и долгота близки к нулю
     * @param loc
     */
    Marker3 createFix(ExtendedLocation loc)
    {
        LocationWithAccuracy fix = loc.toGeoPoint();
        Marker3 coords;
        double lat = fix.getLatitude();
        double lon = fix.getLongitude();
        // A position whose latitude and longitude are both within 0.1 of zero is rejected.
        if (((lat < 0.1) && (lat > -0.1)) && ((lon < 0.1) && (lon > -0.1)))
            coords = null;
        else
        {
            // Only one coordinate needs to be far from zero: lat 0.05 with lon 30 is accepted.
            int satelliteCount = loc.getSatellites();
            GeoPoint2 location = new GeoPoint2(new GeoPoint3(fix).getCoordinates());
            // Bearing is reported only while the criteria-based provider is in use. After the
            // fallback, course is -1.
            float course = allowProvider ? loc.getBearingValue() : -1;
            float speed = loc.getSpeed();
            long timestamp = loc.getTimestamp();
            float precision = fix.getHorizontalAccuracy();
            float av = fix.getVerticalAccuracy();
            // NaN accuracies become 0, which LocationFix treats as unknown accuracy.
            if (Float.isNaN(precision))
                precision = 0;
            if (Float.isNaN(av))
                av = 0;
            // Only accepted positions update lastLocation.
            lastLocation = fix;
            coords = new LocationFix(this, timestamp, precision, av, location, course, speed, satelliteCount, loc.getFixQuality());
        }
        return coords;
    }

    // пробрасывает проверяемое исключение без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at run time, so the throwable is rethrown unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }


    private LocationWithAccuracy lastLocation;
    StatusAwareProvider activeProvider;


    public int attempts;
    /**
     поддерживается ли отображение компаса
    */
	private boolean hasCompass;
    int interval;
    LocationProvider2 locationProvider;
    /**
     * LocationFix needs 1 here to report any level above -1. This class itself only ever assigns 2
     * or 3.
     */
    int providerState = 3;
	private boolean useProviderInterval;
    GpsLocationListener listener;

    Marker3 lastFix;

    private static boolean warningShown = true;

    /**
     * False when this vendor system property is present, which skips the criteria-based provider.
     */
    private boolean allowProvider = System.getProperty("com.sonyericsson.imei") == null;

    /**
     Было ли состояние доступным при последней проверке
     */
    private boolean orientationAvailable = false;
    NmeaReader nmeaReader = new NmeaReader();
}
