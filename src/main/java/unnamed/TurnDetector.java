/*
 * Derives a smoothed speed from successive markers using a ring buffer of position samples. update
 * takes the bearing and speed from the newest stored sample to the new marker and drops jumps
 * whose speed is at least four times the running mean. It then compares the bearing with the
 * offsetY of the last two stored samples to decide whether to average, keep or clear the value.
 * Each update first resets the result to -1, so getResult reflects only the latest call.
 */
package unnamed;

public class TurnDetector {
	private int capacity;
	private PositionInfo[] samples;
	private WeightedAverageFilter averager;
	private RunningStats speedFilter;
	private int head;
	private int count;
	private float angleThreshold = 90;
	private float lastValue = 0;
	private float result = -1;

	public TurnDetector(int capacity, float angleThreshold) {
		this.angleThreshold = angleThreshold;
		speedFilter = new RunningStats(capacity);
		averager = new WeightedAverageFilter(capacity);
		samples = new PositionInfo[capacity];
		this.capacity = capacity;
		reset();
	}

	private void reset() {
		head = -1;
		count = 0;
	}

	private void addSample(Marker3 anchor, float speed, float direction) {
		// head starts at -1, so the first sample lands at index 0; count saturates at capacity
		// while old slots are overwritten.
		head = (head + 1) % capacity;
		samples[head] = new PositionInfo(this, anchor, speed, direction);
		count += 1;
		if (count > capacity) {
			count = capacity;
		}
	}

	private PositionInfo currentSample() {
		return samples[head];
	}

	private PositionInfo previousSample() {
		// Adding capacity before the modulo keeps the index non-negative, e.g. head 0 with
		// capacity 5 gives 4.
		int prevIndex = (head - 1 + capacity) % capacity;
		return samples[prevIndex];
	}

	private void removeLastSample() {
		head = (head - 1 + capacity) % capacity;
		count -= 1;
		if (count < 0) {
			count = 0;
		}
	}

	public float getResult() {
		return result;
	}

	private float angleDifference(float a, float b) {
		// Smallest angle between two bearings: 350 and 10 give 340, then 360 - 340 = 20.
		float ret = a - b;

		if (ret < 0) {
			ret = -ret;
		}

		if (ret > 180) {
			ret = 360 - ret;
		}

		return ret;
	}

	public void update(Marker3 anchor) {
		// no result at first
		result = -1;
		boolean shouldAddSample = true;

		float direction = 0;
		float speed = 0;

		GeoPoint2 cp = anchor.getPosition();
		long time = anchor.getTime();

		// we need a few samples to have information about the previous directions.
		if (count >= 3) {
			// With at least three samples stored, both the current and previous slots are filled.
			PositionInfo sample = currentSample();
			Marker3 lastMarker = sample.anchor;
			GeoPoint2 lp = lastMarker.getPosition();
			direction = lp.bearingTo(cp);

			// there is something different, and we are
			// sure that we have direction?
			if (cp.isDistinctFrom(lp)) {
				float dist = (float) cp.distanceTo(lp);
				// Marker times are in milliseconds, so dividing by 1000 gives seconds before the
				// 3.6 factor.
				float timeDiff = (time - lastMarker.getTime()) / 1000.0f;
				speed = dist / timeDiff * 3.6f;
				speedFilter.add(speed);

				// filter out position faults / jumps
				if (speed >= speedFilter.mean() * 4) {
					shouldAddSample = false;
				} else {
					speedFilter.stdDev();
					PositionInfo last = previousSample();
					float diff0 = angleDifference(direction, sample.offsetY);
					float diff1 = angleDifference(direction, last.offsetY);

					if (diff0 < angleThreshold) {
						// Speed is scaled by 1000 to an int for the averager and scaled back,
						// keeping three decimals: 12.3456 becomes 12345, which averages back to
						// about 12.345.
						result = (float) averager.addSample((int) (speed * 1000), 100) / 1000;
						if (result != lastValue) {
							lastValue = result;
						}
					} else if (diff1 < angleThreshold) {
						// drop the last sample and keep the previous result
						removeLastSample();
						result = lastValue;
						shouldAddSample = true;
					} else {
						// Neither bearing is close, so lastValue is cleared, result stays -1, and
						// the sample is still stored.
						lastValue = -1;
					}
				}
			} else {
				// An identical position stores nothing, so the next bearing is taken from the last
				// distinct point.
				shouldAddSample = false;
			}
		}

		if (shouldAddSample) {
			addSample(anchor, speed, direction);
		}
	}
}
