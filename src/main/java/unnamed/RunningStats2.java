/*
 * Tracks mean and standard deviation over the last maxSamples values. Samples are stored ×100 as
 * ints in a ring buffer, with a running sum and sum of squares so each query takes constant time.
 */
package unnamed;

public class RunningStats2 {
	private int[] samples = null;
	private int capacity = 0;
	private int head = 0;
	private int count = 0;
	private int lastIndex = 0;
	private long sum = 0;
	private long sumSquares = 0;

	public RunningStats2(int maxSamples) {
		capacity = maxSamples;
		samples = new int[maxSamples];

		for (int i = 0; i < capacity; i++) {
			samples[i] = 0;
		}
	}

	public boolean isEmpty() {
		return count == 0;
	}

	public void addSample(int sample) {
		push(sample * 100);
	}

	public void addSampleFraction(float sample) {
		push((int) (100 * sample));
	}

	public int getStdDev() {
		if (count > 1) {
			// Sample variance divides by n−1, and the final /100 undoes the scaling; samples 1 and
			// 3 are stored as 100 and 300, giving (100000−80000)/1 = 20000, sqrt ≈ 141.4, result
			// 1.
			double n1 = (sumSquares - square(sum) / count) / (count - 1);
			double n2 = Math.sqrt(n1);
			return (int) (n2 / 100.0);
		} else {
			return 0;
		}
	}

	public float getMeanFloat() {
		if (count > 0) {
			// sum/count is long division, so the mean is truncated to hundredths before the float
			// divide.
			return sum / count / 100.0f;
		} else {
			return 0.0f;
		}
	}

	public int getMean() {
		if (count > 0) {
			return (int) (sum / count / 100);
		} else {
			return 0;
		}
	}

	public void reset() {
		count = 0;
		head = 0;
		lastIndex = 0;
		sum = 0;
		sumSquares = 0;
	}

	private void push(int sample) {
		// When the window is full, the oldest value at head is taken out of both sums before it is
		// overwritten.
		if (count == capacity) {
			sum -= samples[head];
			sumSquares -= square(samples[head]);
		} else {
			count++;
		}

		samples[head] = sample;
		sum += sample;
		sumSquares += square(sample);
		lastIndex = head;
		head++;

		if (head == capacity) {
			head = 0;
		}
	}

	private long square(long value) {
		return value * value;
	}
}
