/*
 * Fills a GPS fix from the fields of a GPRMC sentence, one field per applyCode call, where slot is
 * the field's index. Each slot stores the time fields, the void status, latitude and longitude,
 * speed, the value kept as altitude, or the mode indicator. The mode indicator also sets the fix
 * quality.
 */
package unnamed;

public class GprmcSentence extends GpsFixBase {

    int[] fields = null;
    boolean voidStatus = false;
    /**
     * 32 is the space character, kept until slot 12 is parsed.
     */
    char modeIndicator = 32;
    /**
     * Stays -1 until slot 7 supplies a speed.
     */
    float speed = -1;

    @Override
    public String getTypeName() {
        return "GPRMC";
    }

    @Override
    public void setFlag(boolean flag) {
        this.ready = flag;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public boolean applyCode(int slot, String value) {
        // Null or empty values return false. Slot 0 throws unless it reads GPRMC. Slots 9 to 11
        // return false without storing anything, and every other slot returns true.
        boolean result = false;
        if (value != null && value.length() != 0) {
            switch (slot) {
                case 0:
                    if (value.equals("GPRMC")) break;
                    throw new RuntimeException("Invalid value 0 (typename): " + value);
                case 1:
                    this.fields = GpsFixBase.parseDms(value);
                    break;
                case 2:
                    // Status V marks the fix as void; any other letter clears voidStatus.
                    if (value.charAt(0) == 'V') {
                        result = true;
                    }
                    this.voidStatus = result;
                    break;
                case 3:
                    // Latitude is first stored unsigned, with two degree digits; slot 4 then
                    // applies the hemisphere sign, so slot 3 must be applied before slot 4.
                    this.position.setLatitude((double) GpsFixBase.parseMinutes(value, 2));
                    break;
                case 4:
                    this.position.setLatitude((double) GpsFixBase.applyHemisphere((float) this.position.getLatitude(), value.charAt(0)));
                    break;
                case 5:
                    // Longitude uses three degree digits and relies on slot 6 for its sign in the
                    // same way.
                    this.position.setLongitude(GpsFixBase.parseMinutes(value, 3));
                    break;
                case 6:
                    this.position.setLongitude(GpsFixBase.applyHemisphere((float) this.position.getLongitude(), value.charAt(0)));
                    break;
                case 7:
                    // Converts knots to metres per second, so 10 knots gives 5.144.
                    this.speed = Float.parseFloat(value) * 0.5144f;
                    break;
                case 8:
                    this.altitude = Float.parseFloat(value);
                    break;
                case 9:
                case 10:
                case 11:
                    return result;
                case 12:
                    char flag = value.charAt(0);
                    this.modeIndicator = flag;
                    // Mode A or D gives quality 2, N gives 0, E gives 1, and any other letter
                    // gives -1.
                    if (flag == 'A' || this.modeIndicator == 'D') {
                        this.quality = 2;
                        break;
                    }
                    if (flag == 'N') {
                        this.quality = 0;
                        break;
                    }
                    if (flag == 'E') {
                        this.quality = 1;
                        break;
                    }
                    this.quality = -1;
                    break;
                default:
                    break;
            }
            result = true;
            return result;
        }

        return false;
    }


    @Override
    public long getTime() {
        // No timestamp is produced; -1 is always returned.
        return -1L;
    }

    @Override
    public BooleanStateSource copy() {
        // After merge, speed and the finished and ready flags are copied here; voidStatus,
        // modeIndicator and fields are not set by this method.
        GprmcSentence target = new GprmcSentence();
        target.merge(this);
        target.speed = this.speed;
        target.finished = this.finished;
        target.ready = this.ready;
        return target;
    }
}
