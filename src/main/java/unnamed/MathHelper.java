/*
 * Integer bit helpers, powers of two, clamping, and point tests against an origin-centred square
 * and circle.
 */
package unnamed;

public class MathHelper
{
	// Returns the index of the highest set bit.
	public static int highestOneBit(int i) {
		// Narrows the position in halves, quarters and so on. Example: 40 (binary 101000) skips
		// the 16- and 8-bit steps, shifts by 4 to get 2 with n=4, then bit 0x2 adds 1, giving 5.
		// Inputs 0 and 1 both return 0.
		int n = 0;
		if ((i & 0xFFFF0000) != 0x0) {
			i >>= 16;
			n |= 0x10;
		}
		if ((i & 0xFF00) != 0x0) {
			i >>= 8;
			n |= 0x8;
		}
		if ((i & 0xF0) != 0x0) {
			i >>= 4;
			n |= 0x4;
		}
		if ((i & 0xC) != 0x0) {
			i >>= 2;
			n |= 0x2;
		}
		if ((i & 0x2) != 0x0) {
			n |= 0x1;
		}
		return n;
	}

	/**
	 * Uses an int shift, so the result is exact only for exponents from -30 to 30. Example: -3
	 * gives 1/8 = 0.125.
	 */
	public static float pow2(final int i) {
		float value = 1.0f;
		if (i == 0) {
			value = 1.0f;
		}
		else if (i > 0) {
			value = 1 << i;
		}
		else {
			value = 1.0f / (1 << -i);
		}
		return value;
	}

	public static int clamp(final int value, final int min, final int max) {
		int result;
		if (value < min) {
			result = min;
		}
		else if (value > max) {
			result = max;
		}
		else {
			result = value;
		}
		return result;
	}

	public static float clamp(final float value, final float min, final float max) {
		return (value < min) ? min : ((value > max) ? max : value);
	}

	public static double clamp(final double value, final double min, final double max) {
		return (value < min) ? min : ((value > max) ? max : value);
	}

	/**
	 * Points exactly on an edge count as inside.
	 */
	public static boolean isOutsideSquare(final float x, final float y, final float halfSize) {
		return x < -halfSize || x > halfSize || y < -halfSize || y > halfSize;
	}

	/**
	 * Compares squared lengths to avoid a square root. A point exactly on the circle is outside.
	 */
	public static boolean inCircle(final float x, final float y, final float radiusSquared) {
		return x * x + y * y < radiusSquared;
	}
}
