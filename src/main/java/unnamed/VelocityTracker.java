/*
 * Estimates a time value from position samples by measuring speed over movements larger than 50
 * units.
 */
package unnamed;

public class VelocityTracker
{
	private long startTime;
	private double lastPosition;
	private double speed;
	private double velocity;

	public void addSample(final double lastPosition, long currentTimeMillis) {
		// A time of zero or less means the current clock is used.
		if (currentTimeMillis <= 0L) {
			currentTimeMillis = System.currentTimeMillis();
		}
		// The first sample after a reset only sets the baseline, so velocity stays 0 until a speed
		// is measured.
		if (this.startTime == 0L) {
			this.startTime = currentTimeMillis;
			this.lastPosition = lastPosition;
		}
		else {
			final double delta = this.lastPosition - lastPosition;
			// Smaller moves keep the old baseline and speed. Decreasing positions set a speed per
			// second, and increasing ones set 0. Example: baseline 500 at t=1000 and sample 380 at
			// t=1400 give delta 120 and speed 120/0.4 = 300, so velocity is 380/300, about 1.27.
			if (GeoMath.abs(delta) > 50.0) {
				if (delta > 0.0) {
					this.speed = delta / ((currentTimeMillis - this.startTime) / 1000.0);
				}
				else {
					this.speed = 0.0;
				}
				this.startTime = currentTimeMillis;
				this.lastPosition = lastPosition;
			}
		}
		// position divided by the measured speed
		if (this.speed > 0.0) {
			this.velocity = lastPosition / this.speed;
		}
		else {
			this.velocity = 0.0;
		}
	}

	/**
	 * Only the baseline is cleared. Speed and the last velocity are kept until a later sample
	 * changes them.
	 */
	public void reset() {
		this.startTime = 0L;
		this.lastPosition = 0.0;
	}

	public double getVelocity() {
		return this.velocity;
	}
}
