package unnamed;

import java.util.Random;

/**
 * Math helpers, partly based on lookup tables.
 */
public class MathUtil
{
	/**
	 * Table lookups mask the index with 8191, so the angle wraps every 8192 table steps.
	 */
	static final int TABLE_SIZE = (int)Math.sqrt(16384); // 128
	private static final float STEP = 1.0f / (float)(TABLE_SIZE - 1);
	public static Random random = new Random();
	/**
	 * The largest double below 16385.
	 */
	private static final double MAX_VALUE = Double.longBitsToDouble(Double.doubleToLongBits(16385) - 1L);

	/**
	 * Returns the sine of the angle (in radians) from a lookup table.
	 */
	public static final float sin(float angle)
	{
		// 1303.7972 is about 8192 / (2 * pi), so one full turn spans the 8192 entries; negative
		// angles still map in range through the mask.
		return SineTable.values[(int)(angle * 1303.7972f) & 8191];
	}

	/**
	 * Returns the cosine of the angle (in radians) from a lookup table.
	 */
	public static final float cos(float angle)
	{
		return CosineTable.cosTable[(int)(angle * 1303.7972f) & 8191];
	}

	/** Ensures that the provided 'value' is within the range 'from' -> 'to' (inclusive) */
	public static float clamp(float value, float from, float to)
	{
		return (value < from) ? from : (value > to) ? to : value;
	}
}
