/*
 * Filters altitude readings; true means reject. acceptPosition first drops fixes whose climb is
 * steep against horizontal distance, then passes the altitude to acceptInt. acceptInt compares it
 * with the mean of a ten-sample window, using a tolerance chosen by the current movement type. The
 * consecutive-reject counter is shared by both checks.
 */
package unnamed;

public class MovementFilter implements ValueListener {

    private GeoPoint2 lastSample;
    /**
     * -333333333 marks a field not yet set.
     */
    private int previousReading = -333333333;
    private int pendingReading = -333333333;
    private int rejectCount = 0;
    private int tolerance = -333333333;
    private int movementType = -333333333;
    private int walkValue = -333333333;
    private int runValue = -333333333;
    private int flyValue = -333333333;
    private long lastTimeMillis = -333333333L;
    private long resetTimeMillis = -333333333L;
    private Countable movementTypeCache = null;
    private RunningStats2 window = null;

    public MovementFilter() {
        this.window = new RunningStats2(10);
        this.walkValue = 1;
        this.runValue = 2;
        this.flyValue = 3;
    }

    @Override
    public boolean acceptPosition(GeoPoint2 location) {
        double slope = 0.0D;
        boolean rejected = false;
        int altitude = (int) location.getAltitude();
        // The first fix is compared with itself, so distance and slope are 0 and it goes on to the
        // altitude check.
        if (this.lastSample == null) {
            this.lastSample = location;
        }

        double distance = location.distanceTo(this.lastSample);
        double climb = Math.abs((double) altitude - this.lastSample.getAltitude());
        if (distance > 0.0D) {
            slope = climb / distance;
        }

        // a climb steeper than the horizontal distance is treated as an outlier
        if (slope < 1.0D) {
            this.lastSample = location;
            rejected = this.acceptInt(altitude);
        } else {
            // A steep fix raises the same reject streak but is not added to the window, and
            // lastSample stays unchanged.
            ++this.rejectCount;
            rejected = true;
        }

        return rejected;
    }

    @Override
    public boolean acceptInt(int reading) {
        boolean rejected = false;
        this.lastTimeMillis = System.currentTimeMillis();
        int mean = this.window.getMean();
        // Until a first reading is stored, or while the window mean is 0, the reading is only
        // recorded and rejected; after that the mean becomes the reference.
        if (this.previousReading != -333333333 && mean != 0) {
            this.previousReading = mean;
            if (this.movementTypeCache == null) {
                // The movement type source is looked up once and cached; without one the reading
                // is rejected and the window is left untouched.
                this.movementTypeCache = ((MapController2) MapController2.getInstance()).getViewModel();
                if (this.movementTypeCache == null) {
                    Log2.writeLine("ERROR: " + this.getClass().getName() + " no instance of MovementType!");
                    return true;
                }
            }

            // Tolerance is 12 for walk, 14 for run, 20 for fly and 12 for anything else.
            this.movementType = this.movementTypeCache.count();
            if (this.movementType == this.walkValue) {
                this.tolerance = 12;
            } else if (this.movementType == this.runValue) {
                this.tolerance = 14;
            } else if (this.movementType == this.flyValue) {
                this.tolerance = 20;
            } else {
                this.tolerance = 12;
            }

            // Bounds are exclusive: with reference 100 while walking, 89 to 111 pass and 112 is
            // rejected.
            if (this.previousReading - this.tolerance < reading && reading < this.previousReading + this.tolerance) {
                this.window.addSample(reading);
                this.rejectCount = 0;
                rejected = false;
            } else {
                ++this.rejectCount;
                // On the fourth rejection in a row the window is cleared, so later means come only
                // from new readings; the reading is added either way.
                if (this.rejectCount == 4) {
                    this.window.reset();
                    this.rejectCount = 0;
                }

                this.window.addSample(reading);
                rejected = true;
            }
        } else {
            this.previousReading = reading;
            this.resetTimeMillis = this.lastTimeMillis;
            // -1 is not added to the window.
            if (reading != -1) {
                this.window.addSample(reading);
            }

            rejected = true;
        }

        return rejected;
    }

    @Override
    public boolean acceptFloat(float value) {
        // Float readings are always rejected.
        return true;
    }
}
