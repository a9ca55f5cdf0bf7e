/*
 * Adapts Android's Criteria to separate horizontal and vertical accuracy setters, plus power,
 * cost, altitude and speed-and-bearing settings. Criteria holds only one accuracy value, so both
 * accuracy getters return it and both setters overwrite it, with the last call winning.
 */
package unnamed;

import android.location.Criteria;

public class ExtendedCriteria extends Criteria {
    public boolean getCostAllowed() {
        return super.isCostAllowed();
    }

    @Override
    public int getVerticalAccuracy() {
        return super.getAccuracy();
    }

    @Override
    public int getHorizontalAccuracy() {
        return super.getAccuracy();
    }

    @Override
    public boolean isAltitudeRequired() {
        return super.isAltitudeRequired();
    }

    @Override
    public void setHorizontalAccuracy(int val) {
        super.setAccuracy(toAccuracy(val));
    }

    @Override
    public void setVerticalAccuracy(int val) {
        super.setAccuracy(toAccuracy(val));
    }

    /**
     * Maps the three-level accuracy constants onto the two-level fine/coarse setting: HIGH becomes
     * FINE, and MEDIUM and LOW become COARSE; any other value is passed through unchanged.
     */
    private static int toAccuracy(int val) {
        switch (val) {
            case ACCURACY_HIGH:
                return ACCURACY_FINE;
            case ACCURACY_MEDIUM:
            case ACCURACY_LOW:
                return ACCURACY_COARSE;
            default:
                return val;
        }
    }

    public void setPowerLevel(int val) {
        super.setPowerRequirement(val);
    }

    @Override
    public void setCostAllowed(boolean val) {
        super.setCostAllowed(val);
    }

    /**
     * Speed and bearing are always required or dropped together.
     */
    public void setSpeedAndBearing(boolean val) {
        super.setSpeedRequired(val);
        super.setBearingRequired(val);
    }

    @Override
    public void setAltitudeRequired(boolean val) {
        super.setAltitudeRequired(val);
    }
}
