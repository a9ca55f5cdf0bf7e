/*
 * Filters location fixes before handing them to a delegate Processor. Fixes are rejected by
 * accuracy bounds and by a low satellite count once a good fix has been seen. A fix that passes
 * sets accepted and is forwarded if it is the first, or if it lies more than minDistance from the
 * last forwarded fix, checked at most once a second.
 */
package unnamed;

public class ThrottledLocationListener implements Processor {
    long minTimeMs;
    long minDistance;
    GeoPoint2 lastLocation;
    float maxAccuracy = 1000.f;
    float minAccuracy = 1000.f;
    boolean useFastFix;
    Processor delegate;
    long lastAcceptedTime;
    public boolean accepted;
    long lastCheckTime;

    public ThrottledLocationListener(Processor del, int interval, int minDist, float maxDev, float minAcc) {
        this.delegate = del;
        this.minTimeMs = interval;
        this.minDistance = minDist;
        lastAcceptedTime = 0;
        maxAccuracy = maxDev;
        minAccuracy = minAcc;
        useFastFix = LocationProvider.getProviderType() == 1;
    }

    public ThrottledLocationListener(Processor del, int interval, int minDist) {
        this(del, interval, minDist, 1000.f, 1000.f);
    }

    @Override
    public void process(LocationProvider source, Marker3 loc) {
        if (source == null || loc == null) return;
        accepted = false;

        float acc = loc.getAccuracy();
        if (acc != -1) {
            // 1000 means the bound is unset. With maxAccuracy at 50, an accuracy of 20 is dropped;
            // with minAccuracy at 50, 80 is dropped; an accuracy of -1 skips both checks.
            if (maxAccuracy != 1000.f && acc < maxAccuracy) return;
            if (minAccuracy != 1000.f && acc > minAccuracy) return;
        }

        if (loc instanceof BooleanStateSource) {
            // A fix with fewer than 3 satellites is dropped only after useFastFix is true, which
            // happens for provider type 1 or after any earlier fix with at least 3 satellites.
            if (((BooleanStateSource) loc).getSatelliteCount() < 3) {
                if (useFastFix) return;
            } else {
                useFastFix = true;
            }
        }

        accepted = true;
        long cur = System.currentTimeMillis();
        boolean timeOk = false;
        // With minDistance at 0 or below, timeOk stays false and no fix is ever forwarded.
        if (minDistance > 0) {
            if (lastLocation == null) timeOk = true;
            else {
                // The distance is checked at most once per 1000 ms, and lastCheckTime moves only
                // on a check. For example, with minDistance 10, a fix 15 m away arriving 1.2 s
                // after the last check is forwarded, while one arriving 0.5 s after it is not.
                if (cur - lastCheckTime > 1000) {
                    lastCheckTime = cur;
                    if ((int) Math.abs(loc.getLocation().distanceTo(lastLocation)) > minDistance)
                        timeOk = true;
                }
            }
        }

        if (timeOk) {
            lastAcceptedTime = cur;
            lastLocation = loc.getLocation();
            delegate.process(source, loc);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
