/*
 * Accumulates a running total from position fixes. It sums the distance between fixes and pairs
 * that sum with altitude in a window to get a slope. Speed is refreshed on the first fix and then
 * on every tenth fix. Once more than minSamples fixes have arrived, each fix adds an amount
 * derived from speed, slope and the source's zone and weight.
 */
package unnamed;

class SpeedCalculator2
        extends Timed
        implements ConfigView {

    private double total = -1;
    private int minSamples = 10;

    private int sampleCount;
    private GeoPoint2 lastSample = null;
    private double lastCount;

    private int steps = 0;

    private double speed;
    private long lastTime;
    private long prevTime = 0;

    private LinearFitter window = new LinearFitter(10);

    public SpeedCalculator2(Counters source) {
        super(source);
    }

    @Override
    public int getCount() {
        return isReady() ? (int) total : -1;
    }

    public boolean isReady() {
        return sampleCount > minSamples;
    }

    @Override
    public void onPosition(long time, GeoPoint2 sample) {
        sampleCount++;

        // count steps
        if (lastSample != null) {
            steps += (int) sample.distanceTo(lastSample);
        }

        window.addSample(steps, (int) sample.getAltitude());

        // Speed is the distance gained over the seconds since the last refresh; e.g. 50 units over
        // 10 s gives 5.
        if (lastTime == 0 || (sampleCount % 10) == 0) {
            if (lastTime > 0) {
                // calc speed
                double dT = (time - lastTime) / 1000.0;
                double dX = steps - lastCount;

                if (dT > 0) {
                    speed = dX / dT;
                }
            }
            lastTime = time;
            lastCount = steps;
        }

        // accumulate data
        if (isReady()) {
            double slope = window.getSlope();
            double intervalTotal = elapsedMinutes(prevTime, time);

            accumulate(slope, intervalTotal);
        }

        lastSample = sample;
        prevTime = time;
    }

    private void accumulate(double slope, double intervalTotals) {
        double speedHour = speed * 60;

        // A speed of zero or less adds nothing.
        if (speedHour > 0) {
            total += calcZone(source.errors, intervalTotals, source.total, speedHour, slope);
        }
    }

    /**
     * Zones 0 and 1 scale the base by 3.5 and 3.15, and any other zone yields 0. For example,
     * speed 100, slope 0, weight 70 and one interval unit in zone 0 give a base of 5 and a result
     * of 6.125.
     */
    private double calcZone(int zone, double delta_m, int weight, double speed, double slope) {
        if (zone == 0) {
            return calcBase(speed, slope) * 3.5 * weight * delta_m / 200;
        } else if (zone == 1) {
            return calcBase(speed, slope) * 3.15 * weight * delta_m / 200;
        }

        return 0;
    }

    private double calcBase(double speed, double slope) {
        return Math.abs((0.9 * speed * slope + 0.175 * speed) / 3.5);
    }
}
