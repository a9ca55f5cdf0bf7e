/*
 * Keeps a weighted average of integer samples: each sample adds value times count and count to a
 * two-sum RollingSumBuffer, and the average is their integer quotient.
 */
package unnamed;

public class WeightedAverageFilter {
	private RollingSumBuffer window;
	private int windowLength;
	public WeightedAverageFilter(int windowLength) {
		this.windowLength = windowLength;
		window = new RollingSumBuffer(windowLength, 2);
	}
	
	public int getAverage() {
		int sum = window.getSum(0);
		int count = window.getSum(1);
		// A zero or negative total count divides by 1 instead.
		return sum / (count>0?count:1);
	}
	public int addSample(int value, int count) {
		window.addPair(value * count, count);
		return getAverage();
	}
	@Override
	public String toString() {
		return "WeightedAverageFilter(WindowLength: " + windowLength + ")";
	}
}
