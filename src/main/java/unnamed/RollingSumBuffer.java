/*
 * Each add overwrites the oldest row and moves index forward modulo the length, so each sum covers
 * the last length rows.
 */
package unnamed;

/**
 * Circular buffer over the last n samples that keeps a running sum of each column.
 */
public class RollingSumBuffer {
	private int samples[][];
	private int sums[];
	private int index;

	public RollingSumBuffer(int length, int cols) {
		this.samples = new int[length][];
		for (int i = 0; i < samples.length; i++) {
			this.samples[i] = new int[cols];
		}
		this.sums = new int[cols];
		index = 0;
	}

	/**
	 * Subtracts the value being overwritten before adding the new one; slots start at 0, so before
	 * the buffer fills the sum is of what was added. With length 3, adding 5, 7, 9 gives 21, then
	 * 4 replaces 5 for 20. Needs at least 2 columns.
	 */
	public void addPair(int a, int b) {
		sums[0] -= samples[index][0];
		sums[0] += a;
		samples[index][0] = a;
		sums[1] -= samples[index][1];
		sums[1] += b;
		samples[index][1] = b;
		index = (index + 1) % samples.length;
	}

	/**
	 * Needs at least 4 columns; mixing with addPair leaves columns 2 and 3 of those rows
	 * unchanged.
	 */
	public void addQuad(int a, int b, int c, int d) {
		sums[0] -= samples[index][0];
		sums[0] += a;
		samples[index][0] = a;
		sums[1] -= samples[index][1];
		sums[1] += b;
		samples[index][1] = b;
		sums[2] -= samples[index][2];
		sums[2] += c;
		samples[index][2] = c;
		sums[3] -= samples[index][3];
		sums[3] += d;
		samples[index][3] = d;
		index = (index + 1) % samples.length;
	}

	public int getSum(int column) {
		return sums[column];
	}
}
