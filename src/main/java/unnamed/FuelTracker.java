/*
 * Estimates energy spent along a track from successive positions. Each onPosition call adds the
 * step distance to a running total and feeds distance against altitude into a linear fit whose
 * slope gives the gradient. Every tenth sample also refreshes a speed from distance over time.
 * Once more than ten samples have arrived, each step's climb and elapsed time go to
 * accumulateEnergy, and getCount reports the truncated total.
 */
package unnamed;

public class FuelTracker extends Timed implements ConfigView {

    private double lastTotal;
    private double fuelRate;
    private long lastTimeMillis;
    private int sampleCount;
    private double totalEnergy = -1.0D;
    private int minSamples = 10;
    private int accumulated = 0;
    private GeoPoint2 lastValue = null;
    private long lastRecordedTime = 0L;
    /**
     * Fits altitude against accumulated distance, so the slope is rise per unit of travel.
     */
    private LinearFitter averager = new LinearFitter(10);
    private boolean heavyFuel;

    public FuelTracker(Counters counters, boolean heavyFuel) {
        super(counters);
        this.heavyFuel = heavyFuel;
    }

    @Override
    public int getCount() {
        // Returns -1 until more than minSamples positions have arrived.
        return this.hasEnoughSamples() ? (int) this.totalEnergy : -1;
    }

    public boolean hasEnoughSamples() {
        return this.sampleCount > this.minSamples;
    }

    @Override
    public void onPosition(long time, GeoPoint2 location) {
        int distance = 0;
        ++this.sampleCount;
        if (this.lastValue != null) {
            distance = (int) location.distanceTo(this.lastValue);
            this.accumulated += distance;
        }

        this.averager.addSample(this.accumulated, (int) location.getAltitude());
        // The first call and every tenth sample set a checkpoint; fuelRate is distance since the
        // previous checkpoint over whole seconds, unchanged when under one second passed.
        if (this.lastTimeMillis == 0L || this.sampleCount % 10 == 0) {
            if (this.lastTimeMillis > 0L) {
                long seconds = (time - this.lastTimeMillis) / 1000L;
                double covered = (double) this.accumulated - this.lastTotal;
                if ((double) seconds > 0.0D) {
                    this.fuelRate = covered / (double) seconds;
                }
            }

            this.lastTimeMillis = time;
            this.lastTotal = (double) this.accumulated;
        }

        if (this.hasEnoughSamples()) {
            // Climb for this step is its distance times the fitted gradient, e.g. 20 with slope
            // 0.05 gives 1.0.
            double climb = distance * this.averager.getSlope();
            double duration = this.elapsedMinutes(this.lastRecordedTime, time);
            this.accumulateEnergy(duration, climb);
        }

        this.lastValue = location;
        this.lastRecordedTime = time;
    }

    private void accumulateEnergy(double duration, double climb) {
        double energy;
        // With a positive climb, power sums climb, rolling and cubic drag terms at speed fuelRate,
        // using 9.81 as gravity; e.g. heavyFuel at speed 5 gives drag 0.2982375*125, about 37.3.
        // Otherwise a flat 3 per unit of duration is added.
        if (climb > 0.0D && duration != 0.0D) {
            double speed = this.fuelRate;
            double climbPower = (double) this.source.total * 9.81D * climb / duration;
            double dragPower;
            double rollingForce;
            if (this.heavyFuel) {
                dragPower = 0.29823750000000004D * speed * speed * speed;
                rollingForce = 0.0092D * (double) this.source.total * 9.81D;
            } else {
                dragPower = 0.1897875D * speed * speed * speed;
                rollingForce = 0.006D * (double) this.source.total * 9.81D;
            }

            double work = (rollingForce * speed + climbPower + dragPower) * duration;
            // Work is divided by 4186.8, joules per kilocalorie, and by 0.23; abs keeps the added
            // amount non-negative.
            energy = Math.abs(work / 4186.8D / 0.23D);
        } else {
            energy = 3.0D * duration;
        }

        this.totalEnergy += energy;
    }
}
