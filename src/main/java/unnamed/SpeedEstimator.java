/*
 * Decides from successive distances between two given points whether they are closing in, smoothed
 * by a capped trend counter and a speed estimate.
 */
package unnamed;

public class SpeedEstimator {
    private double lastValue = -1.0D;
    private int trend;
    private double speed;
    private long lastTime = -1L;
    private int trendLimit;
    private int threshold;
    private ScaledLimit filter;

    public SpeedEstimator(int distance, int trend, ScaledLimit scale) {
        this.threshold = distance;
        this.trendLimit = trend;
        this.filter = scale;
    }

    public SpeedEstimator(ScaledLimit scale) {
        this(10, 3, scale);
    }

    /**
     * A change within the threshold keeps the old reference distance and counts as moving. A
     * larger change becomes the new reference: closing in raises the trend up to its limit and
     * recomputes speed, while moving apart lowers the trend and clears moving. For example, with
     * threshold 10, reference 100, distance 80 and 4000 time units later, the change is 20 and
     * speed is 20*1000/4000 = 5.
     */
    public PointState estimate(long timestamp, GeoPoint2 previous, GeoPoint2 current) {
        double distance = current.distanceTo(previous);
        boolean moving = false;
        double smoothSpeed;
        if (this.lastValue >= 0.0D) {
            smoothSpeed = this.lastValue - distance;
            double magnitude;
            if (smoothSpeed < 0.0D) {
                magnitude = -1.0D * smoothSpeed;
            } else {
                magnitude = smoothSpeed;
            }

            if (magnitude > (double)this.threshold) {
                if (smoothSpeed > 0.0D) {
                    moving = true;
                    if (this.trend < this.trendLimit) {
                        ++this.trend;
                    }

                    this.speed = magnitude * 1000.0D / (double)(timestamp - this.lastTime);
                } else if (this.trend > 0) {
                    --this.trend;
                }

                this.lastValue = distance;
                this.lastTime = timestamp;
            } else {
                moving = true;
            }
        } else {
            moving = true;
            this.lastValue = distance;
            this.lastTime = timestamp;
        }

        smoothSpeed = this.speed;
        // Highlighting needs the trend at its limit; with a filter, reached also requires the
        // distance to be below the filter's scaled speed.
        boolean highlighted = moving && this.trend >= this.trendLimit;
        boolean reached;
        if (highlighted && this.filter != null) {
            reached = distance < this.filter.scale(smoothSpeed);
        } else {
            reached = highlighted;
        }

        return new PointState(reached, distance, smoothSpeed, highlighted);
    }
}
