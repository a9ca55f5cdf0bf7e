package unnamed;

/**
 base class for GPS fix data
 */
public abstract class GpsFixBase implements BooleanStateSource {

    /**
     * Negative numbers mean "not set"; merge takes over only the values the other fix has set.
     */
    protected GeoPoint2 position = new GeoPoint2(0.0, 0.0, -1.0f);

    protected int quality = -1, satellites = -1;

    protected float precisionFraction = -1, precision = -1, altitude = -1;

    protected boolean ready = false, finished = false;

    public abstract BooleanStateSource copy();

    /**
     * merges data from another fix, taking over only the values it has set
     * @param rhs - partial fix data
     */
    public void merge(GpsFixBase rhs) {
        if (rhs.position.isValid()) { // overwrite ll
            this.position.setLatitude(rhs.position.getLatitude());
            this.position.setLongitude(rhs.position.getLongitude());
        }
        if (rhs.position.getAccuracy() != -1) {
            this.position.setAccuracy(rhs.getPosition().getAccuracy());
        }

        // Integers are set when 0 or more; floats below use greater than -1, so a value of exactly
        // -1 is never copied.
        this.quality = rhs.quality >= 0 ? rhs.quality : this.quality;
        this.satellites =
                rhs.satellites >= 0 ? rhs.satellites : this.satellites;

        this.precisionFraction =
                rhs.precisionFraction > -1 ? rhs.precisionFraction : this.precisionFraction;
        this.precision = rhs.precision > -1 ? rhs.precision : this.precision;
        this.altitude = rhs.altitude > -1 ? rhs.altitude : this.altitude;

    }

    public abstract boolean applyCode(int code, String line);

    public abstract void setFlag(boolean on);

    public void reset() {
        ready = false;
        finished = false;
    }

    public String getTypeName() {
        return "NOT";
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isClosed() {
        return finished;
    }

    @Override
    public String toString() {
        return getTypeName() + " loc(" + this.getPosition() + ") Qy(" + getQuality() + ") Pr(" + getPrecisionPercent() + ") Sat(" + getSatellites() + ")";
    }

    /**
     * returns current Position info
     */
    @Override
    public final GeoPoint2 getPosition() {
        return position;
    }

    public final void setPosition(GeoPoint2 gp) {
        this.position = gp;
    }

    @Override
    public boolean isMoving() {
        double lat = position.getLatitude();
        double lon = position.getLongitude();
        // Any coordinate farther than 0.1 degrees from 0,0 counts, so the default position counts
        // as not moving.
        return lat > 0.1 || lon > 0.1 || lat < -0.1 || lon < -0.1;
    }

    /**
     * accuracy estimate
     */
    @Override
    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float newPrecision) {
        this.precision = newPrecision;
    }

    /**
     * number of satellites used in this reading
     */
    @Override
    public int getSatellites() {
        return satellites;
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * returns the stored precision times 100
     */
    @Override
    public float getPrecisionPercent() {
        return precisionFraction * 100;
    }

    /**
     * sets the precision from a value times 100
     *
     * @param newPrecision the precision times 100
     */
    public void setPrecisionPercent(float newPrecision) {
        precisionFraction = newPrecision / 100.0f;
    }

    @Override
    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float alt) {
        this.altitude = alt;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * rates the fix from 0 (poor or unknown) to 4 by precision and satellite count
     */
    @Override
    public int getFixLevel() {
        int result = 0, numQuality = 0;
        // A precision of 0 or less counts as unknown, and then only the satellite count decides
        // the level.
        numQuality = precisionFraction > 0 ? 1 : 0;

        // Example: precision 2.5 with 3 satellites gives 3; 6 satellites give 4 whatever the
        // precision.
        if (numQuality != 0 && precisionFraction < 2 || satellites > 5) {
            result = 4;
        } else if (numQuality != 0 && precisionFraction < 3.0f || satellites > 4) {
            result = 3;
        } else if (numQuality != 0 && precisionFraction < 6.0f || satellites > 3) {
            result = 2;
        } else if (numQuality != 0 && precisionFraction < 20.0f || satellites > 2) {
            result = 1;
        }

        return result;
    }

    /**
     * numeric value of a decimal digit character
     */
    public static final int digitValue(char c) {
        // No range check; characters that are not digits give values outside 0..9.
        return c - '0';
    }

    /**
     * parses an HHMMSS time into hours, minutes and seconds
     *
     * @returns an array of h, m, s
     */
    public static final int[] parseDms(String hhmmss) {
        // Only the first six characters are read; longer input such as "123456.00" is accepted.
        int[] result = new int[3];
        if (hhmmss.length() < 6) {
            throw new IllegalArgumentException(StringUtil.format(AppStrings.ErrorInvalidHhmmssMessage, new String[]{hhmmss}));
        }
        result[0] = 10 * digitValue(hhmmss.charAt(0)) + digitValue(hhmmss.charAt(1));
        result[1] = 10 * digitValue(hhmmss.charAt(2)) + digitValue(hhmmss.charAt(3));
        result[2] = 10 * digitValue(hhmmss.charAt(4)) + digitValue(hhmmss.charAt(5));
        return result;
    }

    /**
     * parses a string's numeric value into degrees
     *
     * @param value the full nmea number, ie. 10230.15
     * @param offset the position where the minutes begin
     * @returns degree value
     */
    public static final float parseMinutes(String value, int offset) {
        // Example: "10230.15" with offset 3 gives 102 + 30.15 / 60 = 102.5025 degrees.
        String igrd = value.substring(0, offset), fgrd =
                value.substring(offset);
        return Integer.parseInt(igrd) + Float.parseFloat(fgrd) / 60f;
    }

    /**
     * parses a direction reference into signed degrees
     *
     * @param degrees the value
     * @param direction the reference direction; NSEW
     * @returns degree value
     */
    public static final float applyHemisphere(float degrees, char direction) {
        switch (direction) {
            case 'N':
            case 'E':
                return degrees;
            case 'W':
            case 'S':
                // South and west give negative degrees; any other character throws.
                return -1.0f * degrees;
            default:
                throw new IllegalArgumentException(StringUtil.format(AppStrings.ErrorInvalidDirectionMessage, new String[]{"" + direction}));
        }
    }
}
