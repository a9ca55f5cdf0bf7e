/*
 * Applies the comma-separated fields of an NMEA GGA sentence one at a time by field index, storing
 * time, position, fix quality, satellite count, HDOP and altitude in the fix. applyCode returns
 * true only when a field was stored. Latitude and longitude each come in two steps, first the
 * value and then its hemisphere letter, so the fields must be applied in sentence order. copy
 * builds a new fix from merge plus this type's own fields.
 */
package unnamed;

/**
 * Fills a GGA fix one comma field at a time: time, position, fix quality, satellites in use,
 * horizontal dilution (HDOP) and altitude. GGA carries no speed.
 */
public class GpggaSentence extends GpsFixBase {

    /**
     * Result of parseDms for the time field; copy shares this same array rather than making a new
     * one.
     */
    int[] fields = null;

    @Override
    public String getTypeName() {
        return "GPGGA";
    }

    @Override
    public void setFlag(boolean flag) {
        this.ready = flag;
    }

    @Override
    public float getSpeed() {
        return -1;
    }

    @Override
    public boolean applyCode(int slot, String value) {
        // Empty fields keep the values merged from the previous fix.
        if (value == null || value.length() == 0) {
            return false;
        }
        switch (slot) {
            case 0:
                // The first field must be exactly GPGGA; anything else throws instead of returning
                // false.
                if (value.equals("GPGGA")) break;
                throw new RuntimeException("Invalid value 0 (typename): " + value);
            case 1:
                this.fields = GpsFixBase.parseDms(value);
                break;
            case 2:
                // In NMEA latitude comes as ddmm.mmmm and longitude as dddmm.mmmm, which matches
                // the 2 here and the 3 for the longitude.
                this.position.setLatitude((double) GpsFixBase.parseMinutes(value, 2));
                break;
            case 3:
                // Reads back the latitude stored from the previous field, so it only works after
                // that field was applied.
                this.position.setLatitude((double) GpsFixBase.applyHemisphere((float) this.position.getLatitude(), value.charAt(0)));
                break;
            case 4:
                this.position.setLongitude(GpsFixBase.parseMinutes(value, 3));
                break;
            case 5:
                this.position.setLongitude(GpsFixBase.applyHemisphere((float) this.position.getLongitude(), value.charAt(0)));
                break;
            case 6:
                // 0 no fix, 1 GPS, 2 differential
                this.quality = Integer.parseInt(value);
                break;
            case 7:
                this.satellites = Integer.parseInt(value);
                break;
            case 8:
                // Horizontal dilution of precision, the HDOP.
                this.precisionFraction = Float.parseFloat(value);
                break;
            case 9:
                // Altitude as sent; the unit field after it falls to the default case.
                this.altitude = Float.parseFloat(value);
                break;
            default:
                // Units, geoid separation and the differential station are not used.
                return false;
        }
        return true;
    }

    @Override
    public long getTime() {
        // GGA gives no full timestamp here, so -1 is returned.
        return -1L;
    }

    @Override
    public BooleanStateSource copy() {
        GpggaSentence target = new GpggaSentence();
        target.merge(this);
        target.fields = this.fields;
        target.finished = this.finished;
        target.ready = this.ready;
        return target;
    }
}
