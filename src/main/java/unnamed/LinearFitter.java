/*
 * Fits a least-squares line to (x, y) samples from four running sums kept in a RollingSumBuffer
 * (x, y, x*x, x*y), computing slope and intercept when getSlope is called.
 */
package unnamed;

public class LinearFitter {
	private RollingSumBuffer sums;
	private boolean dirty;
	private int count;
	private double slope;
	private double intercept;
	public LinearFitter(int numSamples) {
		this.count = numSamples;
		this.sums = new RollingSumBuffer(numSamples, 4);
	}
	
	public void addSample(int x, int y) {
		sums.addQuad(x, y, x * x, x * y);
		dirty = false;
	}
	
	public double getSlope() {
		updateFit();
		return slope;
	}

	private void updateFit() {
		if (dirty) {
			return;
		}
		
		int sumX = sums.getSum(0);
		int sumY = sums.getSum(1);
		int sumXX = sums.getSum(2);
		int sumXY = sums.getSum(3);
		
		// A zero denominator, as when every x is equal, returns early and keeps the previous slope
		// and intercept.
		if ((count * sumXX) - (sumX * sumX) == 0) {
			return;
		}
		
		slope = (double)(count * sumXY - sumX * sumY) / 
				 (double)(count * sumXX - sumX * sumX);
		intercept = 1.0 * sumY / count - slope * sumX / count;
	}
}
