package unnamed;

public class GeoMath {

	/**
	 * Rational approximation of atan, accurate for small arguments only; callers reduce the range
	 * first.
	 */
	private static double atanApprox(double d) {
		// ATANLIM0 = 0.414213562373095035238836240385640217093188
		double d2 = d * d;
		return ((((16.15364129822302 * d2 + 268.42548195503974) * d2 + 1153.029351540485) * d2 + 1780.406316433197)
				* d2 + 896.7859740366387) / (d2
				* ((((58.95697050844462 + d2) * d2 + 536.2653740312153) * d2 + 1666.7838148816338)
						* d2 + 2079.33497444541) + 896.7859740366387)
				* d;
	}

	// reduces the argument range before applying the rational approximation
	private static double atanPositive(double d) {
		// Uses atan(d) = pi/2 - atan(1/d) above 2.414 and atan(d) = pi/4 + atan((d-1)/(d+1)) in
		// between, keeping the argument of atanApprox small.
		return d < 0.41421356237309503D ? atanApprox(d)
				: d > 2.414213562373095D ? Math.PI / 2
						- atanApprox(1.0D / d) : 0.7853981633974483D
						+ atanApprox((d - 1.0D) / (d + 1.0D));
	}

	public static double atan(double d) {
		return d > 0.0D ? atanPositive(d) : -atanPositive(-d);
	}

	public static double atan2(double y, double x) {
		double d1;
		// True when x is negligible next to y, including x = 0, which avoids dividing by zero; the
		// result is then plus or minus pi/2.
		if (y + x == y)
			if (y >= 0.0D)
				d1 = Math.PI / 2;
			else
				d1 = -(Math.PI / 2);
		else {
			d1 = atan(y / x);
			// For x below zero the angle is shifted by pi into the correct quadrant.
			if (x < 0.0D)
				if (d1 <= 0.0D)
					d1 += Math.PI;
				else
					d1 -= Math.PI;
		}
		return d1;
	}

	public static double asin(double d) {
		boolean flag;
		if (d < 0.0D) {
			flag = true;
			d = -d;
		} else {
			flag = false;
		}

		double d1;
		if (d > 1.0D) {
			d1 = Double.NaN;
		} else {
			double d2 = Math.sqrt(1.0D - d * d);
			// Near 1 the complementary form avoids dividing by a tiny square root.
			if (d > 0.7D)
				d1 = Math.PI / 2 - atan(d2 / d);
			else
				d1 = atan(d / d2);
			if (flag)
				d1 = -d1;
		}
		return d1;
	}

	public static double acos(double d) {
		return d > 1.0D || d < -1.0D ? Double.NaN : Math.PI / 2 - asin(d);
	}

	public static int round(double x) {
		double fx = Math.floor(x);
		// Halves round up: 2.5 gives 3, -2.5 gives -2.
		return (x - fx < 0.5) ? (int) fx : (int) Math.ceil(x);
	}

	public static int abs(int i) {
		return i < 0 ? i * -1 : i;
	}

	public static double abs(double i) {
		return i < 0.0D ? i * -1D : i;
	}

	/**
	 * Differences use long to avoid overflow; the result is capped at 2,000,000,000 to fit an int.
	 */
	public static int squaredDistance(int x1, int y1, int x2, int y2) {
		long dx = x1 - x2;
		long dy = y1 - y2;
		long sqD = dx * dx + dy * dy;
		return sqD > 2000000000L ? 2000000000 : (int) sqD;
	}

	public static int max(int x, int y) {
		return x > y ? x : y;
	}

	public static boolean withinRadius(int x1, int y1, int x2, int y2, int r) {
		// r * r is int arithmetic, so r above about 46,340 overflows.
		return r * r >= squaredDistance(x1, y1, x2, y2);
	}

	/**
	 * Parses a string representation into <b>double</b> value.
	 * 
	 * @param s
	 *            Input string.
	 * @return <CODE>double</CODE> value represented by the string.
	 */
	public static double parseDouble(String s) {
		// Accepts only an optional minus sign, digits and one dot; digits after the dot are cut to
		// 9. Example: "-1.25" gives 1 + 25/100, then times -1, giving -1.25.
		double d = 0.d;
		int sign = 1;
		int pi = 9;
		int pd = 1;
		if (s.length() > 0 && s.charAt(0) == '-') {
			sign = -1;
			s = s.substring(1, s.length());
		}
		int posDot = s.indexOf('.');
		if (posDot < 0) {
			d = Integer.parseInt(s) * sign;
		} else {
			// numFrac counts the dot too, hence the decrement in the short branch.
			int numFrac = s.length() - posDot;
			String ints = s.substring(0, posDot);
			d = Integer.parseInt(ints);
			String dbls;
			if (numFrac > pi) {
				dbls = s.substring(posDot + 1, posDot + pi + 1);
				numFrac = pi;
			} else {
				dbls = s.substring(posDot + 1);
				numFrac--;
			}
			int dd = Integer.parseInt(dbls);
			for (int i = 0; i < numFrac; i++) {
				pd *= 10;
			}
			if (d < 0) {
				d -= (double) dd / (double) pd;
			} else {
				d += (double) dd / (double) pd;
			}
			d *= sign;
		}
		return d;
	}

	/**
	 * Parses a string representation into <b>float</b> value.
	 * 
	 * @param s
	 *            Input string.
	 * @return <CODE>float</CODE> value represented by the string.
	 */
	public static float parseFloat(String s) {
		float f = 0.f;
		int sign = 1;
		int pi = 9;
		int pd = 1;
		if ((s.length() > 0) && (s.charAt(0) == '-')) {
			sign = -1;
			s = s.substring(1, s.length());
		}
		int posDot = s.indexOf('.');
		if (posDot < 0) {
			f = Integer.parseInt(s) * sign;
		} else {
			int numFrac = s.length() - posDot;
			String ints = s.substring(0, posDot);
			f = Integer.parseInt(ints);
			String flts;
			if (numFrac > pi) {
				flts = s.substring(posDot + 1, posDot + pi + 1);
				numFrac = pi;
			} else {
				flts = s.substring(posDot + 1);
				numFrac--;
			}
			int ff = Integer.parseInt(flts);
			for (int i = 0; i < numFrac; i++) {
				pd *= 10;
			}
			if (f < 0) {
				f -= (float) ff / (float) pd;
			} else {
				f += (float) ff / (float) pd;
			}
			f *= sign;
		}
		return f;
	}

	/**
	 * Sorts the specified sub-array into ascending order.
	 */
	public static void sort(Object a[], Object cache[], int preProcessedUntil,
			ObjectComparator cmp) {
		System.arraycopy(a, 0, cache, 0, a.length);
		if (preProcessedUntil >= a.length)
			preProcessedUntil = a.length - 1;
		for (int i = 0; i < preProcessedUntil; i++)
			cache[i] = a[i];

		mergeSort(a, cache, preProcessedUntil, a.length, 0, cmp);
	}

	private static void mergeSort(Object src[], Object dest[], int start0,
			int end0, int offs, ObjectComparator cmp) {
		int len0 = end0 - start0;
		// Small ranges are sorted in place by insertion sort
		if (len0 < 7) {
			for (int i = start0; i < end0; i++)
				for (int j = i; j > start0 && cmp.compare(dest[j - 1], dest[j]) > 0; j--)
					swap(dest, j, j - 1);
			return;
		}

		int start1 = start0 + offs, end1 = end0 + offs;
		// Unsigned shift gives the midpoint without int overflow.
		int start = start1 + end1 >>> 1;
		// Source and destination swap at each level, and offs flips sign with them.
		mergeSort(dest, src, start1, start, -offs, cmp);
		mergeSort(dest, src, start, end1, -offs, cmp);

		for (int p = start0, p0 = start1, p1 = start; p < end0; p++) {
			if (p1 < end1 && (p0 >= start || cmp.compare(src[p0], src[p1]) > 0))
				dest[p] = src[p1++];
			else
				dest[p] = src[p0++];
		}
	}

	private static void swap(Object a[], int i, int j) {
		Object t = a[i];
		a[i] = a[j];
		a[j] = t;
	}

	/**
	 * Writes x as m * 2^n with m in [1,2) and uses ln x = ln m + n ln 2; the constant is ln 2 / 2,
	 * doubled here.
	 */
	public static double ln(double x) {
		int ndigits = bitLength((long) x);
		double ln_y = lnSeries(x / ((long) 1L << ndigits));
		return ln_y + 2 * ndigits * 0.346573590279973D;
	}

	// position of the highest set bit
	private static int bitLength(long x) {
		int MAXBITS = 32;
		if (x > 2000000000L)
			MAXBITS = 64;
		int nbits = 0;
		while (true) {
			// Returns 1 when no termination occurs within the bit limit.
			if (nbits >= MAXBITS)
				return 1;
			x >>= 1;
			if (x == 0L)
				return nbits;
			++nbits;
		}
	}

	private static double lnSeries(double x) {
		final int NTERMS = 8;
		// Series 2(y + y^3/3 + y^5/5 ...) with y = (x-1)/(x+1), which converges quickly for m near
		// 1.
		double y = (x - 1.0D) / (x + 1.0D);
		double y_squared = y * y;
		double x_to_power = y;
		double series_sum = y * 2.0D;
		for (int k = 0; k < NTERMS; ++k) {
			x_to_power *= y_squared;
			series_sum += 2.0D / ((k + 1) * 2.0D + 1.0D) * x_to_power;
		}
		return series_sum;
	}

	/**
	 * e^x is e^floor(x) by repeated multiplication times a series for the fractional part;
	 * negative x uses the reciprocal.
	 */
	public static double exp(double x) {
		boolean rev = false;
		if (x < 0) {
			rev = true;
			x *= -1d;
		}
		int intX = 10;
		if (x > 1000) {
			intX = 21;
		} else if (x > 100) {
			intX = 18;
		} else if (x > 10) {
			intX = 15;
		}
		int xi = (int) x;
		double xiduble = 1.d;
		for (int i = 0; i < xi; i++) {
			xiduble *= Math.E;
		}
		if (rev) {
			return 1d / (expSeries(x - xi, intX) * xiduble);
		} else {
			return expSeries(x - xi, intX) * xiduble;
		}
	}

	public static double expSeries(double x, int iterations) {
		double sum = 0.0D;
		double d = 1.d;
		double d1 = 1.d;
		// Runs iterations * 10 Taylor terms, from 100 for small x up to 210.
		for (int i = 0; i < iterations * 10; i++) {
			if (i != 0) {
				d1 *= i;
			}
			sum += d / d1;
			d *= x;
		}
		return sum;
	}

	/**
	 * Halves round away from zero: 2.5 gives 3, -2.5 gives -3.
	 */
	public static int roundAway(final double x) {
		return x > 0 ? (int) (x + 0.5) : (int) (x - 0.5);
	}

	public static boolean withinRatio(final double x, final double y,
			final double ratio) {
		// Tolerance scales with the smaller value: withinRatio(100, 105, 0.1) uses limit 10 and
		// returns true.
		return withinLimit(x, y, (Math.min(x, y) * ratio));
	}

	public static boolean withinLimit(final double x, final double y,
			final double limit) {
		final double d = y - x;
		final double d1 = d < 0.0d ? d * -1.0d : d;
		return d1 < limit;
	}
}
