/*
 * Immutable record of one position fix made for a LocationTracker, holding the timestamp,
 * horizontal and vertical accuracy, coordinates, course, speed, satellite count and quality, and
 * exposing them through the Marker3 getters. The only derived value is the fix level, which
 * combines accuracy and satellite count. It also reads the tracker's providerState at call time,
 * so the same fix can report a different level after the tracker's state changes. toString renders
 * the fields as semicolon-separated key=value pairs.
 */
package unnamed;

/**
 * Тут хранится точка и время обнаружения.
 */
class LocationFix implements Marker3 {
    LocationFix(LocationTracker aProvider, long aTimestamp, float aPrecision, float aVerticalNoise, GeoPoint2 aCoordinates, float aCource, float aSpeed, int aSatellitesCount, int aLocationQuality) {
        provider = aProvider;
        timestamp = aTimestamp;
        precision = aPrecision;
        verticalNoise = aVerticalNoise;
        coordinates = aCoordinates;
        cource = aCource;
        speed = aSpeed;
        satellitesCount = aSatellitesCount;
        locationQuality = aLocationQuality;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public float getAccuracy() {
        return precision;
    }

    public float getVerticalAccuracy() {
        return verticalNoise;
    }

    @Override
    public GeoPoint2 getPosition() {
        return coordinates;
    }

    /**
     * Always true here, whatever the field values.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public float getCourse() {
        return cource;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getFixLevel() {
        // A non-positive accuracy means unknown, so every accuracy threshold below also requires
        // precisionSet.
        boolean precisionSet = precision > 0;
        // A count of -1 means the satellite count is unknown, and then accuracy alone decides the
        // level. When a count is known, each level also needs enough satellites. For example,
        // accuracy 100 with 4 satellites misses level 4 (under 50 and more than 4) and gets level
        // 3 (under 150 and more than 3). Level 1 is also given for more than 2 satellites alone,
        // even when accuracy is unknown.
        if (satellitesCount != -1) {
            // Any providerState other than 1 gives -1, whatever the accuracy.
            if (provider.providerState != 1)
                return -1;
            else
                if (precisionSet && precision < 50 && satellitesCount > 4)
                    return 4;
                else if (precisionSet && precision < 150 && satellitesCount > 3)
                    return 3;
                else if (precisionSet && precision < 300 && satellitesCount > 2)
                    return 2;
                else if (precisionSet && precision < 1500 || satellitesCount > 2)
                    return 1;
                else
                    return 0;
        } else if (provider.providerState != 1)
            return -1;
        else
            if (precisionSet && precision < 50)
                return 4;
            else if (precisionSet && precision < 150)
                return 3;
            else if (precisionSet && precision < 300)
                return 2;
            else if (precisionSet && precision < 1500)
                return 1;
            else
                return 0;
    }

    @Override
    public int getSatelliteCount() {
        return satellitesCount;
    }

    @Override
    public int getLocationQuality() {
        return locationQuality;
    }

    @Override
    public String toString() {
        // providerState is read live, so the logged state is the tracker's current state, not its
        // state when the fix was made.
        return
                "lat=" + coordinates.getLatitude() +
                ";lon=" + coordinates.getLongitude() +
                ";alt=" + coordinates.getAltitude() +
                ";accuracy=" + precision +
                ";course=" + cource +
                ";speed=" + speed +
                ";satellites=" + satellitesCount +
                ";state=" + provider.providerState +
                ";vertical_accuracy=" + verticalNoise;
    }

    /**
     * Kept so the fix level and toString can read the tracker's current providerState.
     */
    final LocationTracker provider;
    final long timestamp;
    final float precision;
    final float verticalNoise;
    final GeoPoint2 coordinates;
    final float cource;
    final float speed;
    final int satellitesCount;
    final int locationQuality;
}
