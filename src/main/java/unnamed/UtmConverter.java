package unnamed;

/**
 * Transverse Mercator (UTM) projection. The static helpers use the WGS84
 * ellipsoid.
 */
public class UtmConverter extends Projection {

    /**
     * Shared lazily created instance behind the static conversions; its centralMeridian and
     * falseEasting are overwritten on each utmToLatLon call, so concurrent callers race.
     */
    private static UtmConverter instance;
    /**
     * 100 km column letters per zone set (zone % 3); index 0 is easting 100000, so the set for
     * zone % 3 == 0 starts at S.
     */
    private static char[][] columnLetters = {
        {'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'},
        {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'},
        {'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R'}
    };
    private static char[] rowLetters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
        'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V'};
    private double zoneMeridian = 0;
    private double centralMeridian = 0;
    private double falseEasting = 0;
    private double falseNorthing = 0;
    private NamedPoint ellipsoid = null;
    // coefficients of the meridian arc series
    private double coef0, coef2, coef4, coef6;

    private UtmConverter() {
        super();
    }

    /**
     * With at least three info entries, info[1] names the ellipsoid and info[2] gives the central
     * meridian in degrees; otherwise the default ellipsoid is used and the zone is fitted to
     * refs[0].
     */
    public UtmConverter(String[] info, ReferenceSection[] refs)
            throws Exception {
        super(refs);
        if (info != null && info.length >= 3) {
            setEllipsoid(Ellipsoids.getEllipsoid(info[1]));
            centralMeridian = toRadians(Double.valueOf(info[2]).doubleValue());
        } else {
            setEllipsoid(Ellipsoids.getEllipsoid(0));
            selectZone(refs[0]);
        }
        initBounds();
    }

    /**
     * Converts degrees to radians.
     */
    public static double toRadians(double deg) {
        return 3.141592653589793 * deg / 180.0;
    }

    /**
     * Converts radians to degrees.
     */
    public static double toDegrees(double rad) {
        return 180.0 * rad / 3.141592653589793;
    }

    public static double square(double d) {
        return d * d;
    }

    public static double cube(double d) {
        return d * d * d;
    }

    public static double pow4(double d) {
        return d * d * d * d;
    }

    public static double pow5(double d) {
        return d * d * d * d * d;
    }

    public static double pow6(double d) {
        return d * d * d * d * d * d;
    }

    private void setEllipsoid(NamedPoint enc) {
        ellipsoid = enc;
        double e2 = ellipsoid.y;
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        // Meridian arc series truncated after e^6; ellipsoid.y is treated here as the squared
        // eccentricity.
        coef0 = 1 - (e2 / 4) - (3 * e4 / 64) - (5 * e6 / 256);
        coef2 = (3 * e2 / 8) + (3 * e4 / 32) + (45 * e6 / 1024);
        coef4 = (15 * e4 / 256) + (45 * e6 / 1024);
        coef6 = (35 * e6 / 3072);
    }

    private double meridianArc(double lat) {
        return ellipsoid.x * (coef0 * lat - coef2 * Math.sin(2 * lat)
                + coef4 * Math.sin(4 * lat) - coef6 * Math.sin(6 * lat));
    }

    /**
     * Projects both reference points with the given central meridian and
     * returns the difference of their northings.
     *
     * @param ref2tc reference points
     * @param pbTA first reference point
     * @param pbTB second reference point
     * @param cMer central meridian in degrees
     * @return northing difference in meters
     */
    private double zoneDistance(ReferenceSection ref2tc, TileCoordinate pbTA,
            TileCoordinate pbTB, int cMer) {
        // Side effect: this leaves centralMeridian set to cMer, so selectZone must set its final
        // value afterwards.
        centralMeridian = toRadians(cMer);
        double[] zxy1 = project(pbTA.worldCoordinate.x(), pbTA.worldCoordinate.y());
        double[] zxy2 = project(pbTB.worldCoordinate.x(), pbTB.worldCoordinate.y());
        return Math.abs(zxy1[1] - zxy2[1]);
    }

    /**
     * Determines the central meridian that best fits the points given in
     * ref2tc.
     */
    private void selectZone(ReferenceSection ref2tc) throws Exception {
        if (ellipsoid == null) {
            throw new Exception("No reference Ellipsoid specified!");
        }
        int cm = -177;
        TileCoordinate pbTA = ref2tc.points[0];
        TileCoordinate pbTB = ref2tc.points[1];
        // If either the 9 or the 15 degree meridian puts both points within 2 m of northing, that
        // meridian is kept as the current one and no search is done.
        if (zoneDistance(ref2tc, pbTA, pbTB, 9) < 2 || zoneDistance(ref2tc, pbTA, pbTB, 15) < 2) {
            return;
        }
        double minZoneDistance = 10000000000.0;
        int zc = -1;
        // Tries every zone meridian from -177 to 171 in steps of 6; if no northing difference
        // falls below 1e10, zc stays -1.
        while (cm < 180 - 3) {
            if (zoneDistance(ref2tc, pbTA, pbTB, cm) < minZoneDistance) {
                minZoneDistance = zoneDistance(ref2tc, pbTA, pbTB, cm);
                zc = cm;
            }
            cm += 6;
        }
        centralMeridian = toRadians(zc);
    }

    private static double bandToLatitude(char band) {
        // Bands are lettered from C upward in steps of 8 degrees,
        // skipping I and O.
        int bandNorthings = band - 67;
        if (bandNorthings >= 13) {
            bandNorthings -= 2;
        } else if (bandNorthings >= 7) {
            bandNorthings -= 1;
        }
        return (bandNorthings * 8 - 80);
    }

    private static char latitudeToBand(double lat) {
        int latZones = (int) ((80.0 + lat) / 8.0);
        if (latZones >= 11) {
            latZones += 2;
        } else if (latZones >= 6) {
            latZones += 1;
        }
        latZones += 67;
        return (char) latZones;
    }

    /**
     * Converts WGS84 to UTM coordinates as string.
     *
     * @param lat wgs84 latitude in degrees
     * @param lon wgs84 longitude in degrees
     * @param dch delimiter char to separate coordinates and components
     * @return UTM as string
     */
    public static String toUtmString(double lat, double lon, char dch) {
        String utmCoor = "ERR-UTM!";
        try {
            char band = latitudeToBand(lat);
            double[] xy = latLonToUtm(lat, lon);
            utmCoor = String.valueOf((int) xy[2]) + band + dch
                    + String.valueOf((int) xy[0]) + "E"
                    + dch + String.valueOf((int) xy[1]) + 'N';
        } catch (Exception ex) {
        }
        return utmCoor;
    }

    /**
     * Converts WGS84 to UTM coordinates as String[].
     *
     * @param lat wgs84 latitude in degrees
     * @param lon wgs84 longitude in degrees
     * @return UTM parts as string array
     */
    public static String[] toUtmParts(double lat, double lon) {
        String[] utmParts;
        try {
            char band = latitudeToBand(lat);
            double[] xy = latLonToUtm(lat, lon);
            utmParts = new String[]{
                "E", String.valueOf((int) xy[0]),
                "N", String.valueOf((int) xy[1]),
                "Zone", String.valueOf((int) xy[2]) + band};
        } catch (Exception ex) {
            utmParts = new String[]{"ERR-UTM(2)!", ""};
        }
        return utmParts;
    }

    /**
     * Parses a UTM reference (zone, band, 100 km square letters, easting and
     * northing digits; spaces are ignored).
     *
     * @param umrc UTM reference string
     * @return wgs84 latitude and longitude
     * @throws java.lang.Exception if a square letter is invalid
     */
    public static double[] parseUtm(String umrc)
            throws Exception {
        // Fixed layout after removing spaces: 2 zone digits, band, column, row, then 5 easting and
        // 5 northing digits, so single-digit zones need a leading zero.
        umrc = StringUtil.replace(umrc, ' ', "");
        int zone = Integer.parseInt(umrc.substring(0, 2));
        char band = umrc.charAt(2);
        char col = umrc.charAt(3);
        char row = umrc.charAt(4);
        double easting = Double.parseDouble(umrc.substring(5, 10));
        double northing = Double.parseDouble(umrc.substring(10, 15));
        if (col < 'A' || 'Z' < col || col == 'I' || col == 'O') {
            throw new Exception("Invalid easting character: \"" + col + "\"!");
        }
        if (row < 'A' || 'V' < row || row == 'I' || row == 'O') {
            throw new Exception("Invalid northing character: \"" + row + "\"!");
        }
        // easting
        int set = zone % 3;
        int east = col - columnLetters[set][0];
        // Set 2 starts at J, so letters past O skip one position for the missing O.
        if (set == 2 && 'O' < col) {
            east--;
        }
        east++;
        easting += (east * 100000);
        // northing
        double bandDistance = (bandToLatitude(band) + 4) * 40000000.0 / 360.0;
        double northernBase = (double) 2000000 * Math.floor((bandDistance - 1000000) / 2000000);
        int num = row - 65;
        if (row > 'I') {
            num--;
        }
        if (row > 'O') {
            num--;
        }
        set = zone % 2;
        // Even zones have their row letters shifted by 5, the reverse of the offset used in
        // toUtmReference.
        num -= (set == 0) ? 5 : 0;
        if (num < 0) {
            num += 20;
        }
        double rowNorthing = (num * 100000) + northernBase;
        // The 2000 km cycle keeps the row within 1000 km of the middle of the band; southern
        // northings stay negative, as in latLonToUtm.
        if (rowNorthing < bandDistance - 1000000) {
            rowNorthing += 2000000;
        }
        northing += rowNorthing;
        return utmToLatLon(easting, northing, zone);
    }

    /**
     * Converts WGS-84 to UTMRef.
     *
     * @param lat wgs84 latitude
     * @param lon wgs84 longitude
     * @param zones whether to prefix zone number and band
     * @param dch delimiter character after the zone
     * @return the UTM reference, or an error text
     */
    public static String toUtmReference(double lat, double lon,
            boolean zones, char dch) {
        String utmRef = "ERR-UTMREF(2)!";
        try {
            char band = latitudeToBand(lat);
            double[] xy = latLonToUtm(lat, lon);
            int xShort = (int) xy[0];
            int yShort = (int) xy[1];
            int zoneNumber = (int) xy[2];
            // get the first digit and look it up in our table.
            // This works because easting never gets above 800,000 meters
            // in a UTM zone.
            int first = xShort / 100000;
            // Column index first - 1 assumes an easting between 100000 and 899999 m; outside that
            // range the index is out of bounds and the error text is returned.
            char c1 = columnLetters[zoneNumber % 3][first - 1];
            // get the remainder
            xShort -= (first * 100000);
            // do the same process for y
            int y = (int) Math.floor(yShort / 100000.0);
            // Row letters repeat every 20 rows (2000 km), with a shift of 5 for even zones.
            char c2 = rowLetters[((((zoneNumber % 2 == 0) ? 5 : 0) + y) % 20 + 20) % 20];
            // get the remainder
            yShort -= (y * 100000);
            // format and return the result
            StringBuffer sb = new StringBuffer();
            if (zones) {
                sb.append(String.valueOf((int) xy[2])).append(band).append(dch);
            }
            sb.append(" ").append(c1).append(c2).append(" ").
                    append(StringUtil.padLeft(String.valueOf(xShort), 5, true, "0000")).
                    append(" ").append(StringUtil.padLeft(String.valueOf(yShort), 5, true, "0000"));
            utmRef = sb.toString();
        } catch (Exception ignore) {
        }
        return utmRef;
    }

    /**
     * Converts WGS-84 to UTMRef parts.
     *
     * @param lat wgs84 latitude
     * @param lon wgs84 longitude
     * @return label and value pairs of position and zone
     */
    public static String[] toUtmReferenceParts(double lat, double lon) {
        String[] utmRefParts;
        try {
            char band = latitudeToBand(lat);
            double[] xy = latLonToUtm(lat, lon);
            int xShort = (int) xy[0];
            int yShort = (int) xy[1];
            int zoneNumber = (int) xy[2];
            // get the first digit and look it up in our table.
            // This works because easting never gets above 800,000 meters
            // in a UTM zone.
            int first = xShort / 100000;
            char c1 = columnLetters[zoneNumber % 3][first - 1];
            // get the remainder
            xShort -= (first * 100000);
            // do the same process for y
            int y = (int) Math.floor(yShort / 100000.0);
            char c2 = rowLetters[((((zoneNumber % 2 == 0) ? 5 : 0) + y) % 20 + 20) % 20];
            // get the remainder
            yShort -= (y * 100000);
            utmRefParts = new String[]{
                "Pos", "" + c1 + c2
                + StringUtil.padLeft(String.valueOf(xShort), 5, true, "0000")
                + StringUtil.padLeft(String.valueOf(yShort), 5, true, "0000"),
                "Zone",
                String.valueOf((int) xy[2]) + band
            };
        } catch (Exception ex) {
            utmRefParts = new String[]{
                "ERR-UTMREF(2)!", ""
            };
        }
        return utmRefParts;
    }

    /**
     * Determines the longitude zone number that corresponds to the given
     * longitude.
     */
    public static int zoneOf(double lon) {
        // For example, lon 13 gives ceil(193 / 6) = 33; lon exactly -180 gives zone 0.
        return (int) Math.ceil((180.0 + lon) / 6.0);
    }

    /**
     * Converts WGS84 to UTM coordinates.
     *
     * @param lat latitude
     * @param lon longitude
     * @return UTM coordinates
     */
    public static double[] latLonToUtm(double lat, double lon) {
        if (instance == null) {
            instance = new UtmConverter();
            instance.setEllipsoid(Ellipsoids.getEllipsoid("WGS84"));
        }
        double xy[] = new double[3];
        int zone = UtmConverter.zoneOf(lon);
        // False easting 500 km with zero false northing, so southern latitudes give negative
        // northings; the zone meridian is zone * 6 - 183 degrees.
        double relXY[] = instance.forward(500000, 0, 0,
                UtmConverter.toRadians(zone * 6 - 183), lat, lon);
        xy[0] = relXY[0];
        xy[1] = relXY[1];
        xy[2] = zone;
        return xy;
    }

    /**
     * Converts UTM to WGS84 coordinates.
     *
     * @param x UTM-Easting
     * @param y UTM-Northing
     * @param zone UTM zone number
     * @return WGS84 lat-lon
     */
    public static double[] utmToLatLon(double x, double y, int zone) {
        if (instance == null) {
            instance = new UtmConverter();
            instance.setEllipsoid(Ellipsoids.getEllipsoid("WGS84"));
        }
        instance.centralMeridian = UtmConverter.toRadians(zone * 6 - 183);
        instance.falseEasting = 500000;
        return instance.unproject(x, y);
    }

    /**
     * Converts WGS84 to UTM coordinates.
     *
     * @param FE false easting
     * @param FN false northing
     * @param ZM zone meridian
     * @param CM central meridian
     * @param lat latitude
     * @param lon longitude
     * @return relative xy-coordinate
     */
    protected double[] forward(double FE, double FN, double ZM, double CM,
            double lat, double lon) {
        if (ellipsoid == null) {
            throw new RuntimeException("No reference Ellipsoid specified!");
        }
        double a = ellipsoid.x;
        double flat = ellipsoid.y;
        // Second eccentricity squared e'^2 = e^2 / (1 - e^2), with ellipsoid.y taken as e^2.
        double ee = flat / (1 - flat);
        double latitude = toRadians(lat);
        double lontitude = toRadians(lon);
        double sinLat = Math.sin(latitude);
        double cosLat = Math.cos(latitude);
        double tanLat = Math.tan(latitude);
        double A = cosLat * (lontitude - CM);
        double A2 = A * A;
        double A3 = A2 * A;
        double A4 = pow4(A);
        double A5 = pow5(A);
        double A6 = pow6(A);
        double E2 = 1 - flat;
        double C2 = ee * square(cosLat);
        double T = square(tanLat);
        double N = a / Math.sqrt(1 - flat * square(sinLat));
        double Mlat = meridianArc(latitude);
        double Mlon = meridianArc(ZM);

        // Series expansion with the UTM scale factor 0.9996 on the central meridian.
        double UTMeasting = (FE
                + (0.9996 * N * (A + A3 * (1 - T + C2) / 6.0
                + A5 * (5 - 18 * T + T * T + 72 * C2 - 58 * ee) / 120.0)));

        double UTMnorthing = (FN
                + (0.9996 * ((Mlat - Mlon)
                + (N * tanLat * (A2 / 2
                + A4 * (5 - T + 9 * C2 + 4 * square(C2)) / 24.0
                + A6 * (61 - 58 * T + T * T + 600 * C2
                - 330 * ee) / 720.0)))));
        return new double[] {UTMeasting, UTMnorthing};
    }

    /**
     * Projects latitude and longitude in degrees with the current zone
     * settings and returns easting and northing.
     */
    @Override
    protected double[] project(double latitude, double lontitude) {
        if (ellipsoid == null) {
            throw new RuntimeException("No reference Ellipsoid specified!");
        }
        return forward(falseEasting, falseNorthing, zoneMeridian, centralMeridian,
                latitude, lontitude);
    }

    /**
     * Converts easting and northing back to latitude and longitude in degrees.
     *
     * @param xf easting in meter
     * @param yf northing in meter
     */
    @Override
    protected double[] unproject(double xf, double yf) {

        if (ellipsoid == null) {
            throw new RuntimeException("No reference Ellipsoid specified!");
        }
        double a = ellipsoid.x;
        double e2 = ellipsoid.y;

        double e4 = square(e2);
        double ee = e2 / (1 - e2);
        double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
        double e12 = square(e1);
        double e13 = e12 * e1;
        double e14 = e13 * e1;
        double easting = falseEasting;
        double northing = falseNorthing;

        double M0 = meridianArc(zoneMeridian);
        // Inverts the northing to a meridian arc length, removing the false northing and the scale
        // factor.
        double Mlat = M0 + ((yf - northing) / 0.9996);
        double mu = Mlat / (a * (1 - e2 / 4.0 - 3 * e4 / 64.0 - e4 * e2 * 5 / 256.0));
        // Footpoint latitude from the rectifying latitude mu, by a series in e1.
        double phi1 = (mu + (3 * e1 / 2 - 27 * e13 / 32) * Math.sin(2 * mu)
                + (21 * e12 / 16 - 55 * e14 / 32) * Math.sin(4 * mu)
                + (151 * e13 / 96 * Math.sin(6 * mu))
                + (1097 * e14 / 512 * Math.sin(8 * mu)));
        double C1 = ee * square(Math.cos(phi1));
        double C2 = square(C1);
        double N1 = a / Math.sqrt(1 - e2 * square(Math.sin(phi1)));
        double T1 = square(Math.tan(phi1));
        double R1 = a * (1 - e2) / Math.sqrt(cube(1 - e2 * square(Math.sin(phi1))));
        // D is the scaled distance from the central meridian used in the inverse series.
        double D = (xf - easting) / (N1 * 0.9996);

        double lat = phi1
                - (N1 * Math.tan(phi1) / R1)
                * (D * D / 2.0
                - (5 + 3 * T1 + 10 * C1
                - 4 * C2 - 9 * ee) * pow4(D) / 24.0
                + (61 + 90 * T1 + 298 * C1 - 3 * C2
                - 252 * ee + 45 * square(T1)) * pow6(D) / 720.0);


        double lon = centralMeridian
                + (D - (1 + C1 + 2 * T1) * cube(D) / 6.0
                + (5 - 2 * C1 + 28 * T1
                - 3 * C2 + 8 * ee + 24 * square(T1))
                * pow5(D) / 120.0) / Math.cos(phi1);

        return new double[] {UtmConverter.toDegrees(lat), UtmConverter.toDegrees(lon)};
    }
}
