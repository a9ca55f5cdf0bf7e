/*
 * Static geometry helpers: bearings and point-to-segment distances on grid coordinates, a
 * nearest-point search along a track segment, and planar distances on latitude/longitude values.
 * atan, atan2, asin, acos, ln and exp are computed here from series and rational approximations,
 * with only basic java.lang.Math calls such as sqrt and floor. The class also has string-to-number
 * parsers, rounding helpers and a stable merge sort. searchSegment dispatches to searchSegmentX or
 * searchSegmentY, which call squaredDistance and write their best point into a caller-supplied
 * two-element array. The shared state is static: a cached point, a scratch buffer and a timestamp,
 * and clear() nulls the first two.
 */
package unnamed;

public class GeoMath
{
  
  private static GeoPoint2 cachedPoint;
  private static long lastUpdateTime = 0;
  private static float[] scratchBuffer  = new float[2];

  // verwendet java.lang.Math!
  public static int computeBearing(int x1, int y1, int x2, int y2)
  {
    // GeoMath.atan2 takes dy first, so 0 degrees points along +x and angles grow toward +y; the
    // int cast truncates toward zero before the wrap.
    int degree = (int) Math.toDegrees(GeoMath.atan2(y2-y1,x2-x1));
    // atan2 yields -180..180 degrees, so negatives shift by 360, e.g. -90 becomes 270; identical
    // points give atan2(0, 0) = π/2 and thus 90.
    if(degree < 0) {
      degree += 360;
    }
    return degree; 
  }
  
  public static void clear() {
    cachedPoint = null;
    scratchBuffer = null;
  }

  /**
   * Produkt der beiden Kantenlaengen des von den Punkten aufgespannten
   * Rechtecks, geteilt durch 1e6.
   * 
   * @param l
   * @param r
   * @return 0.0, wenn einer der Punkte null ist
   */
  public static double crossDistance(GeoPoint2 l, GeoPoint2 r) {
    double h;
    if (l != null && r != null) {
      // pt1 pairs l's latitude with r's longitude and pt2 pairs r's latitude with l's longitude,
      // so the two distances from l are the rectangle's edges; edges of 2000 and 3000 give 6.0.
      GeoPoint2 pt1 = new GeoPoint2(l.getLatitude(), r.getLongitude(), 0.0F);
      GeoPoint2 pt2 = new GeoPoint2(r.getLatitude(), l.getLongitude(), 0.0F);
      double h2 = l.distanceTo(pt1);
      double h3 = l.distanceTo(pt2);
      h = (h2 * h3) / 1000000.0;
    } else {
      h = 0.0D;
    }
    return h;
  }
  
  
  
  
  /**
   * Returns distanceSquaredToSegment with p, s and e passed as A, B and P in that order;
   * foundPoint is never written.
   */
  public static int nearestIndex(TrackPoint s, TrackPoint e, TrackPoint p, int[] foundPoint) {
    return distanceSquaredToSegment(p.gridX, p.gridY, s.gridX, s.gridY, e.gridX, e.gridY);
  }
  
  
  public static void searchSegment(int x, int y, TrackPoint s, TrackPoint e, int[] foundPoint) {
    double xDiff = s.gridX - e.gridX;
    double yDiff = s.gridY - e.gridY;
    // Identity check: distinct points at the same grid position fall through to searchSegmentX
    // with slope 0/0 = NaN, whose loop never runs because start equals end, so foundPoint gets
    // that position.
    if (s == e) {
      foundPoint[1] = -1;
      foundPoint[0] = -1;
    }
    else if (Math.abs(xDiff) >= Math.abs(yDiff)) {
      searchSegmentX(x, y, s,e,yDiff/xDiff,foundPoint);
    }
    else {
      searchSegmentY(x,y,s,e,xDiff/yDiff,foundPoint);
    }
  }
  
  
  
  /**
   * Starts from the endpoint with smaller x as the first minimum, samples the line first at the
   * other endpoint and then at midpoints of [start, end], and returns the smallest squared
   * distance; foundPoint holds the grid point that reached it.
   */
  private static int searchSegmentX(int pointX, int pointY,TrackPoint s, TrackPoint e,double yxDiff,int[] foundPoint) {
    int startX, startY;
    int start;
    int end;
    int currentX;
    int min;
    if (s.gridX > e.gridX) {
      start = e.gridX;
      end = s.gridX;
      min = GeoMath.squaredDistance(pointX, pointY, e.gridX, e.gridY);
      currentX = s.gridX;
      startX = e.gridX;
      startY = e.gridY;
    }
    else {
      start = s.gridX;
      end = e.gridX;
      min = GeoMath.squaredDistance(pointX, pointY, s.gridX, s.gridY);
      currentX = e.gridX;
      startX = s.gridX;
      startY = s.gridY;
    }
    
    
    foundPoint[0] = startX;
    foundPoint[1] = startY;
    
    
    boolean toggle = true;
    
    // Each pass halves end - start, so the loop runs about log2 of the x extent times.
    while ((end - start) > 1) {
      // Grid y on the line at currentX, truncated after scaling, e.g. startX 0, startY 0, slope
      // 0.4, currentX 10 gives 4.
      int i = (int) ((currentX - startX) * yxDiff) + startY;
      int distance = GeoMath.squaredDistance(currentX, i, pointX, pointY);
      if (distance < min) {
        min = distance;
        foundPoint[0] = currentX;
        foundPoint[1] = i;
        toggle = toggle ? false : true;
      }
      
      // toggle flips only when a sample improves the minimum: while true, end moves down to the
      // midpoint, otherwise start moves up.
      if (toggle) {
        end = currentX = (start + end) >> 1;
      }
      else {
        start = currentX = (start + end) >> 1;
      }
    }
    
    return min;
  }
  
  /**
   * Same search as searchSegmentX with the axes swapped: bisects over y and computes x from the
   * inverse slope.
   */
  private static int searchSegmentY(int pointX, int pointY,TrackPoint s, TrackPoint e,double xyDiff,int[] foundPoint) {
    int startX, startY;
    int start;
    int end;
    int currentY;
    int min;
    if (s.gridY > e.gridY) {
      start = e.gridY;
      end = s.gridY;
      min = GeoMath.squaredDistance(pointX, pointY, e.gridX, e.gridY);
      currentY = s.gridY;
      startX = e.gridX;
      startY = e.gridY;
    }
    else {
      start = s.gridY;
      end = e.gridY;
      min = GeoMath.squaredDistance(pointX, pointY, s.gridX, s.gridY);
      currentY = e.gridY;
      startX = s.gridX;
      startY = s.gridY;
    }
    
    
    foundPoint[0] = startX;
    foundPoint[1] = startY;
    boolean toggle = true;
    
    while ((end - start) > 1) {
      
      int i = (int) ((currentY - startY) * xyDiff) + startX;
      int distance = GeoMath.squaredDistance(i, currentY, pointX, pointY);
      if (distance < min) {
        min = distance;
        foundPoint[0] = i;
        foundPoint[1] = currentY;
        toggle = toggle ? false : true;
      }
      
      if (toggle) {
        end = currentY = (start + end) >> 1;
      }
      else {
        start = currentY = (start + end) >> 1;
      }
    }
    
    return min;
  }
  
  /**
  *  Berechnet die Distanz zwischen dem Segment AB und P
  *  
  *   Liefert das Quadrat der Distanz
  */
 public static int distanceSquaredToSegment(int Ax, int Ay, int Bx, int By, int Px, int Py) {
     int distanceSquared = 0;
     // Direktion des Segment  A -> B
     int ABx = Bx-Ax; 
     int ABy = By-Ay;
     
     // AG starts as the vector A→P; a non-positive dot product with AB means P projects before A,
     // so the result is |AP|².
     int AGx = Px - Ax;
     int AGy = Py -Ay;
     
     int dxy;
     
     // Dotprodukt <= 0: Punkt liegt vor A, Abstand zu A
     if ( AGx*ABx + AGy*ABy <= 0 ) {
      dxy = 0;
     }
     else {
       // Vektor P -> B
       AGx = ABx - AGx;
       AGy = ABy - AGy;
       
      // dotPBA² / |AB|² is the squared projection of P→B onto AB; the long casts keep the square
      // from overflowing int.
      int dotPBA = AGx*ABx + AGy*ABy;
      if (dotPBA <= 0) {
        // Punkt liegt hinter B, Abstand zu B
        dxy = 0; 
      } else {
        // Projektionsanteil auf AB abziehen
        dxy = (int) ((long) dotPBA*dotPBA/((long) ABx*ABx+(long) ABy*ABy));
      }
     }
     // Subtracting the projection leaves the squared perpendicular distance, e.g. A(0,0), B(10,0),
     // P(4,3): AG becomes (6,-3), dotPBA 60, dxy 36, rsq = 45 - 36 = 9.
     int rsq = AGy*AGy + AGx*AGx - dxy;
     
     // A negative rsq is reported as 0, the value distanceSquared keeps throughout.
     return rsq >= 0 ? rsq : distanceSquared;
  }
 
 
 /**
  * Same steps in doubles on raw longitude/latitude, returning the root; p is A, start is B and end
  * is P, so the result is end's planar distance in degrees from segment p–start.
  */
 public static double distanceToSegment(GeoPoint2 p, GeoPoint2 start, GeoPoint2 end) {
     // Direktion des Segment  A -> B
     double Ax = p.getLongitude();
     double Ay = p.getLatitude();
     double ABx =  start.getLongitude()-Ax; 
     double ABy = start.getLatitude()-Ay;
     
     double AGx = end.getLongitude() - Ax;
     double AGy = end.getLatitude() -Ay;
     
     double dxy = 0.0;
     
     if ( AGx*ABx + AGy*ABy <= 0.0 ) {
       // Punkt liegt vor A, Abstand zu A
      dxy = 0;
     }
     else {
       // Vektor P -> B
       AGx = ABx - AGx;
       AGy = ABy - AGy;
       
       double dotPBA = AGx*ABx + AGy*ABy;
       if (dotPBA <= 0.0) {
         // Punkt liegt hinter B, Abstand zu B
         dxy = 0; 
       } else {
         // Projektionsanteil auf AB abziehen
         dxy = dotPBA*dotPBA/(ABy*ABy+ABx*ABx);
       }
     }
     double rsq = AGy*AGy + AGx*AGx - dxy;
     
     // Floating-point rounding can make rsq slightly negative; clamping keeps Math.sqrt from
     // returning NaN.
     if (rsq < 0)  rsq = 0.0;
     return Math.sqrt(rsq);
  }
  
  /**
   * Square window with strict bounds: threshold 5 accepts offsets up to 4 on each axis.
   */
  public static boolean isNear(int gridX, int gridY, int pressGridX, int pressGridY, int threshold) {
    return Math.abs(gridX - pressGridX) < threshold && Math.abs(gridY - pressGridY) < threshold;
  }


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
		// Keeps atanApprox's argument small using atan(d) = π/2 − atan(1/d) for large d and
		// atan(d) = π/4 + atan((d−1)/(d+1)) in between; d = 1 maps to π/4 + atanApprox(0).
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
		// True when x is zero or negligible beside y, giving ±π/2; atan2(0, 0) returns π/2.
		if (y + x == y)
			if (y >= 0.0D)
				d1 = Math.PI / 2;
			else
				d1 = -(Math.PI / 2);
		else {
			d1 = atan(y / x);
			// For x < 0 the result moves to the left half-plane: atan2(1, -1) = atan(-1) + π =
			// 3π/4, atan2(-1, -1) = π/4 − π; y = 0 gives π because atan returns -0.0.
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
		// Inputs beyond ±1 return NaN; the sign stripped above is restored at the end.
		if (d > 1.0D) {
			d1 = Double.NaN;
		} else {
			double d2 = Math.sqrt(1.0D - d * d);
			// Near 1 the ratio d/√(1−d²) grows very large, so above 0.7 the complement form is
			// used; d = 1 gives π/2 − atan(0) = π/2.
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

	/**
	 * Halves round toward positive infinity: 2.5 gives 3, -2.5 gives -2.
	 */
	public static int round(double x) {
		double fx = Math.floor(x);
		return (x - fx < 0.5) ? (int) fx : (int) Math.ceil(x);
	}

	public static int abs(int i) {
		return i < 0 ? i * -1 : i;
	}

	public static double abs(double i) {
		return i < 0.0D ? i * -1D : i;
	}

	public static int squaredDistance(int x1, int y1, int x2, int y2) {
		long dx = x1 - x2;
		long dy = y1 - y2;
		long sqD = dx * dx + dy * dy;
		// Sums above 2,000,000,000 are capped to fit an int, e.g. dx 50000, dy 0 gives
		// 2,500,000,000 and returns the cap.
		return sqD > 2000000000L ? 2000000000 : (int) sqD;
	}

	public static int max(int x, int y) {
		return x > y ? x : y;
	}

	public static boolean withinRadius(int x1, int y1, int x2, int y2, int r) {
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
		double d = 0.d;
		int sign = 1;
		// At most pi = 9 fraction digits are read, keeping both the digit value and the divisor pd
		// within int range.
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
			// numFrac counts the dot, so it is decremented to the digit count; "-3.25": sign -1,
			// numFrac 3 → 2, dd 25, pd 100, d = 3.25, returned as -3.25.
			int numFrac = s.length() - posDot;
			String ints = s.substring(0, posDot);
			// An empty integer or fraction part, as in ".5" or "3.", makes Integer.parseInt throw
			// NumberFormatException.
			d = Integer.parseInt(ints);
			String dbls;
			// Fractions of nine or more digits keep only their first nine, without rounding.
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
			// d is negative only if the integer part still carried a '-' after one was stripped;
			// the fraction is then subtracted to move away from zero.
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
		// Same steps as parseDouble, in float arithmetic.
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
		// The result lands in cache: all elements are copied, then only indices from
		// preProcessedUntil on are sorted there while the prefix stays as copied and is not merged
		// in; a may serve as scratch.
		System.arraycopy(a, 0, cache, 0, a.length);
		// Clamped so at least the last index is in range; an empty array yields range -1..0, which
		// the insertion loop skips.
		if (preProcessedUntil >= a.length)
			preProcessedUntil = a.length - 1;
		for (int i = 0; i < preProcessedUntil; i++)
			cache[i] = a[i];

		mergeSort(a, cache, preProcessedUntil, a.length, 0, cmp);
	}

	/**
	 * Each level sorts its halves into src with the arrays' roles swapped, then merges into dest,
	 * so both arrays must hold the same elements over the range; offs is 0 for calls from sort.
	 */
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
		// + binds before >>>, so this is the midpoint, e.g. 0 and 10 give 5.
		int start = start1 + end1 >>> 1;
		mergeSort(dest, src, start1, start, -offs, cmp);
		mergeSort(dest, src, start, end1, -offs, cmp);

		for (int p = start0, p0 = start1, p1 = start; p < end0; p++) {
			// The right run wins only when the left is exhausted or strictly greater, so equal
			// elements keep their order and the sort is stable.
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
	 * Divides x by 2^ndigits to bring it near 1 for lnSeries, then adds 2·ndigits times the
	 * constant; x = 10 gives ndigits 3 and lnSeries(1.25), while x below 2 is not scaled.
	 */
	public static double ln(double x) {
		int ndigits = bitLength((long) x);
		double ln_y = lnSeries(x / (1L << ndigits));
		return ln_y + 2 * ndigits * 0.346573590279973D;
	}

	// position of the highest set bit
	private static int bitLength(long x) {
		// E.g. 10 (binary 1010) gives 3; a negative x never shifts to 0, so the cap ends the loop
		// and 1 is returned.
		int MAXBITS = 32;
		if (x > 2000000000L)
			MAXBITS = 64;
		int nbits = 0;
		while (true) {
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
		// Sums 2(y + y³/3 + … + y¹⁷/17) with y = (x−1)/(x+1), so accuracy drops as x moves away
		// from 1.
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

	/** Hyperbolic sine, (e^x - e^-x) / 2. */
	public static double sinh(double x) {
		return (exp(x) - exp(-x)) / 2;
	}

	public static double exp(double x) {
		boolean rev = false;
		if (x < 0) {
			rev = true;
			x *= -1d;
		}
		// intX only sets the series length, ten terms per unit: 100 terms by default, up to 210
		// above 1000.
		int intX = 10;
		if (x > 1000) {
			intX = 21;
		} else if (x > 100) {
			intX = 18;
		} else if (x > 10) {
			intX = 15;
		}
		// e^xi is built by multiplying Math.E xi times and the fractional rest comes from
		// expSeries, e.g. 2.5 gives E² · expSeries(0.5, 10); negative x take the reciprocal.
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
		// Keeps xⁱ in d and i! in d1; past i = 170 the factorial overflows to Infinity and further
		// terms add 0 for the fractional arguments exp passes.
		for (int i = 0; i < iterations * 10; i++) {
			if (i != 0) {
				d1 *= i;
			}
			sum += d / d1;
			d *= x;
		}
		return sum;
	}

	public static int roundTo(final double x) {
		// Halves round away from zero: 2.5 gives 3, -2.5 gives -3, unlike round.
		return x > 0 ? (int) (x + 0.5) : (int) (x - 0.5);
	}

	/**
	 * If the smaller value is negative, or both are 0, the limit is not positive and the result is
	 * false.
	 */
	public static boolean nearlyEqual(final double x, final double y,
			final double ratio) {
		// Tolerance scales with the smaller value: nearlyEqual(100, 105, 0.1) uses limit 10 and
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
