/*
 * Converts a latitude and longitude in degrees into a UTM northing, easting, zone number and
 * latitude band letter for a chosen ellipsoid. toUtm wraps the longitude and picks the six-degree
 * zone, with fixed exceptions in the 56 to 64 and 72 to 84 degree bands. It then evaluates the
 * transverse Mercator series about that zone's central meridian and adds the false easting, plus
 * the false northing south of the equator. latitudeBand supplies the letter from the latitude
 * alone.
 */
package unnamed;

public class UtmConverter2 {
    /**
     * Converts a latitude/longitude in degrees to UTM coordinates
     * on the given ellipsoid.
     */
    public static PointRecord toUtm(int ellipsoid, float lat, float lon) {
        // Fields x and y of the ellipsoid record are read below as the semi-major axis and the
        // squared eccentricity.
        NamedPoint loidParams = Ellipsoids.getEllipsoid(ellipsoid);
        double latitude = lat;
        double longitude = lon;
        double a = loidParams.x;
        double eccSquared = loidParams.y;
        // Standard UTM scale factor on the central meridian; it multiplies both easting and
        // northing.
        double k0 = 0.9996;

        //Make sure the longitude is between -180.00 .. 179.99..
        double lonTemp = (longitude + 180) - (int) ((longitude + 180) / 360) * 360 - 180; // -180.00 .. 179.9;

        double latRad = latitude * (Math.PI / 180);
        double lonRad = lonTemp * (Math.PI / 180);

        // Six-degree zones are counted from -180; for example, longitude 13.4 gives 193.4 / 6
        // truncated to 32, plus one, which is zone 33.
        int zoneNumber = (int) ((lonTemp + 180) / 6) + 1;
        // Between 56 and 64 degrees north, longitudes 3 to 12 all go to zone 32, which takes
        // longitudes 3 to 6 from zone 31.
        if (latitude >= 56.0 && latitude < 64.0 && lonTemp >= 3.0
                && lonTemp < 12.0) {
            zoneNumber = 32;
        }
        // Special zones for Svalbard
        if (latitude >= 72.0 && latitude < 84.0) {
            // From 72 to 84 degrees north only zones 31, 33, 35 and 37 are used; for example,
            // longitude 10 would be zone 32 but becomes 33.
            if (lonTemp >= 0.0 && lonTemp < 9.0) {
                zoneNumber = 31;
            } else if (lonTemp >= 9.0 && lonTemp < 21.0) {
                zoneNumber = 33;
            } else if (lonTemp >= 21.0 && lonTemp < 33.0) {
                zoneNumber = 35;
            } else if (lonTemp >= 33.0 && lonTemp < 42.0) {
                zoneNumber = 37;
            }
        }

        // Central meridian of the zone; for zone 33 this is 32 * 6 - 180 + 3 = 15 degrees.
        double lonOrigin = (zoneNumber - 1) * 6 - 180 + 3; //+3 puts origin
        // in middle of
        // zone
        double lonOriginRad = lonOrigin * (Math.PI / 180);

        double eccPrimeSquared = eccSquared / (1 - eccSquared);

        // N is the prime-vertical radius of curvature, T is tan² of the latitude, C is e'² cos² of
        // the latitude, and A is the offset from the central meridian in radians, scaled by the
        // cosine of the latitude.
        double N = a / Math.sqrt(1 - eccSquared * Math.sin(latRad) * Math.sin(latRad));
        double T = Math.tan(latRad) * Math.tan(latRad);
        double C = eccPrimeSquared * Math.cos(latRad) * Math.cos(latRad);
        double A = Math.cos(latRad) * (lonRad - lonOriginRad);

        // M is the meridian arc length from the equator to the latitude, given as a series in the
        // squared eccentricity.
        double M = a * ((1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5
                * eccSquared * eccSquared * eccSquared / 256) * latRad - (3 * eccSquared / 8
                + 3 * eccSquared * eccSquared / 32 + 45 * eccSquared * eccSquared * eccSquared
                / 1024) * Math.sin(2 * latRad) + (15 * eccSquared * eccSquared / 256 + 45
                * eccSquared * eccSquared * eccSquared / 1024) * Math.sin(4 * latRad)
                - (35 * eccSquared * eccSquared * eccSquared / 3072) * Math.sin(6 * latRad));

        // A false easting of 500000 metres keeps eastings within a zone positive; a point on the
        // central meridian gets exactly 500000 because A is zero there.
        double UTMEasting = (k0 * N * (A + (1 - T + C) * A * A * A / 6 + (5 - 18
                * T + T * T + 72 * C - 58 * eccPrimeSquared) * A * A * A * A * A / 120) + 500000.0);

        float UTMNorthing = (float) (k0 * (M + N * Math.tan(latRad) * (A * A / 2 + (5
                - T + 9 * C + 4 * C * C) * A * A * A * A / 24 + (61 - 58 * T + T * T + 600 * C
                - 330 * eccPrimeSquared) * A * A * A * A * A * A / 720)));
        if (latitude < 0) { //10000000 meter offset for southern hemisphere
            UTMNorthing += 1.0E7F;
        }


        // The record takes northing first, then easting, zone and band.
        return new PointRecord(UTMNorthing, (float) UTMEasting, zoneNumber, latitudeBand(latitude));
    }

    /**
     * Band 'X' spans 72 to 84 inclusive, twelve degrees; for example, latitude 52 falls between 48
     * and 56 and gives 'U'.
     */
    private static char latitudeBand(double lat) {
        // 8 degree bands from 80S to 84N; 'Z' outside that range
        return ((84 >= lat) && (lat >= 72)) ? 'X' :
                ((72 > lat) && (lat >= 64)) ? 'W' :
                        ((64 > lat) && (lat >= 56)) ? 'V' :
                                ((56 > lat) && (lat >= 48)) ? 'U' :
                                        ((48 > lat) && (lat >= 40)) ? 'T' :
                                                ((40 > lat) && (lat >= 32)) ? 'S' :
                                                        ((32 > lat) && (lat >= 24)) ? 'R' :
                                                                ((24 > lat) && (lat >= 16)) ? 'Q' :
                                                                        ((16 > lat) && (lat >= 8)) ? 'P' :
                                                                                ((8 > lat) && (lat >= 0)) ? 'N' :
                                                                                        ((0 > lat) && (lat >= -8)) ? 'M' :
                                                                                                ((-8 > lat) && (lat >= -16)) ? 'L' :
                                                                                                        ((-16 > lat) && (lat >= -24)) ? 'K' :
                                                                                                                ((-24 > lat) && (lat >= -32)) ? 'J' :
                                                                                                                        ((-32 > lat) && (lat >= -40)) ? 'H' :
                                                                                                                                ((-40 > lat) && (lat >= -48)) ? 'G' :
                                                                                                                                        ((-48 > lat) && (lat >= -56)) ? 'F' :
                                                                                                                                                ((-56 > lat) && (lat >= -64)) ? 'E' :
                                                                                                                                                        ((-64 > lat) && (lat >= -72)) ? 'D' :
                                                                                                                                                                ((-72 > lat) && (lat >= -80)) ? 'C' : 'Z';
    }
}
