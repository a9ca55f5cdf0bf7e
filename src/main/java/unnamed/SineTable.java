/*
 * One full sine period in 8192 steps, each sampled at its step's midpoint.
 */
package unnamed;

class SineTable {
    static final float[] values = new float[8192];

    static {
        for (int i = 0; i < 8192; i++)
            values[i] = (float) Math.sin(((float) i + 0.5f) / 8192.0f * 6.2831855f);

        // Overwrites the 0, 90, 180 and 270 degree slots with exact values; 90 maps to index 2048.
        for (int i = 0; i < 360; i += 90) {
            values[(int) (i * 22.755556f) & 0x1fff] = (float) Math.sin((float) i * 0.017453292f);
        }
    }
}
