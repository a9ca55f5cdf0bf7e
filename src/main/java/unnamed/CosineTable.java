/*
 * Holds 8192 cosine samples over one full turn, each taken at the middle of its slot.
 */
package unnamed;

class CosineTable {
	static final float[] cosTable = new float[8192];

	static {
		for (int i = 0; i < 8192; i++) {
			cosTable[i] = (float) Math.cos((((float) i) + 0.5f) / 8192.0f *
					6.2831855f);
		}
		// exact values at the multiples of 90 degrees
		for (int i = 0; i < 360; i += 90) {
			// 22.755556 is 8192/360, so 90 degrees maps to slot 2048.
			cosTable[((int) (22.755556f * ((float) i))) & 8191] =
					(float) Math.cos(((float) i) * 0.017453292f);
		}
	}
}
