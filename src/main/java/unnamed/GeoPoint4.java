/*
 * Holds a geographic point as float latitude, longitude and altitude. It checks the coordinate
 * ranges on every write and computes distance and bearing to another point. Latitude must lie in
 * [-90, 90] and longitude in [-180, 180). The constructor goes through the same setters, so
 * invalid points cannot be built, while altitude is never checked. Distance is delegated to
 * ExtendedLocation; bearing is computed locally on the ellipsoid.
 */
package unnamed;

public class GeoPoint4 {
    private float latitude;
    private float longitude;
    private float altitude;
    
    /**
     * One result slot shared by every instance; distanceTo writes into it and reads it straight
     * back.
     */
    private static float[] results = new float[1];
    
    public GeoPoint4(float lat, float lng, float alt) {
        this.setLatitude(lat);
        this.setLongitude(lng);
        this.altitude = alt;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(float latitude) {
        RangeChecks.checkRange(latitude, -90f,90f, "Latitude out of range [-90.0, 90]: "); 
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        RangeChecks.checkRange(longitude, -180f,180f, "Longitude out of range [-180.0, 180): ");
		// checkRange accepts 180 inclusive, so this extra test makes the upper bound exclusive,
		// matching the message.
		if(longitude == 180.0f){
		throw new IllegalArgumentException
		("Longtitude out of range [-180.0, 180): " + longitude);}                
        this.longitude = longitude;
    }
    
    public float distanceTo(GeoPoint4 pt) {
        ExtendedLocation.distanceBetween(this.latitude,this.longitude,
                pt.latitude, pt.longitude, results);
        return results[0];
    }
    public float directionTo(GeoPoint4 pt) {
        return this.bearingTo(pt);
    }
    
    /**
     * Returns the initial bearing in degrees, measured clockwise from north, from this point to
     * o2. It works on reduced latitudes u = atan((1 - f) tan(lat)) of the WGS84 ellipsoid. Because
     * the loop makes a single pass, the bearing uses the plain longitude difference. For example,
     * from (0, 0) to (0, 90): u1 = u2 = 0, x = sin(90°) = 1, y = 0, and atan2(1, 0) gives 90,
     * which is due east.
     */
    public float bearingTo(GeoPoint4 o2) {
        // Pi divided by 180, to convert degrees to radians.
        final double degreeToRadian = 0.01745329252;
        double f = 1 / 298.257223563;// ellipsoid flattening factor
        // no difference is ever at or below this limit, so the loop runs once
        double iterationLimit = -12.5;

        double angle = 0.0f;
        final double p1Lat = getLatitude();
        final double p1Lon = getLongitude();
        final double p2Lat = o2.getLatitude();
        final double p2Lon = o2.getLongitude();

        // Longitude difference in radians; it is also the starting value of the lambda estimate.
        final double l = degreeToRadian * p2Lon - degreeToRadian * p1Lon;
        final double u1 = Math.atan((1 - f) * Math.sin(degreeToRadian * p1Lat)
                / Math.cos(degreeToRadian * p1Lat));
        final double u2 = Math.atan((1 - f) * Math.sin(degreeToRadian * p2Lat)
                / Math.cos(degreeToRadian * p2Lat));
        final double sinU1 = Math.sin(u1);
        final double cosU1 = Math.cos(u1);
        final double sinU2 = Math.sin(u2);
        final double cosU2 = Math.cos(u2);
        double lambdaLL = 0;
        double lambdaL = l;
        double sinSigma;
        double cosSigma;
        double sigma;
        double cos2SigmaM;
        double sinAlpha;
        double cosSqAlpha;
        do {
            lambdaLL = lambdaL;

            sinSigma = Math.sqrt((cosU2 * Math.sin(lambdaL)) * 
                    (cosU2 * Math.sin(lambdaL)) + (cosU1 * sinU2 - sinU1 * cosU2
                    * Math.cos(lambdaL)) * (cosU1 * sinU2 - sinU1 * cosU2
                    * Math.cos(lambdaL)));
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * Math.cos(lambdaL);

            sigma = Math.atan2(sinSigma, cosSigma);

            sinAlpha = cosU1 * cosU2 * Math.sin(lambdaL) / sinSigma;
            cosSqAlpha = 1 - (sinAlpha * sinAlpha);
            cos2SigmaM = 2 * sinU1 * sinU2;
            if (cosSqAlpha > 0)
                cos2SigmaM = cosSigma - cos2SigmaM / cosSqAlpha;
            final double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            lambdaL = l + (1 - c) * f * sinAlpha * (sigma + c * sinSigma * 
            (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambdaL - lambdaLL) <= iterationLimit);

        // bearing from the longitude difference used in the last pass
        final double x = cosU2 * Math.sin(lambdaLL);
        final double y = cosU1 * sinU2 - sinU1 * cosU2 * Math.cos(lambdaLL);
        // atan2 returns a value in (-180, 180] after conversion. For example, -45 becomes 315 in
        // the step below.
        angle = Math.atan2(x, y) / degreeToRadian;

        // Normalize angle to [0, 360)
        if (angle < 0.0) {
            angle += 360.0f;
        }

        // At a pole the longitude difference says nothing about direction, so the bearing is
        // fixed: due south from the north pole, due north from the south pole.
        if (p1Lat == 90.0f) {
            angle = 180.0f;
        } else if (p1Lat == -90.0f) {
            angle = 0.0f;
        }

        return (float) (angle);
    }
}
