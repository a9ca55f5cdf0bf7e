/*
 * Map projection defined by four two-variable polynomials read from a 37-entry string array.
 * Entries 1 to 36 give four blocks of nine coefficients: x and y polynomials for
 * pixel-to-coordinate conversion, then easting and northing polynomials for coordinate-to-pixel
 * conversion. Entry 0 is not read here. project and unproject return null, so conversions go
 * through toPixels and toCoordinates.
 */
package unnamed;

public class PolynomialProjection extends Projection {
	private PolynomialSurface xPolynomial;
	private PolynomialSurface yPolynomial;
	private PolynomialSurface eastingPolynomial;
	private PolynomialSurface northingPolynomial;

	/**
	 * Reads nine doubles starting at index start, so start 10 reads parts[10] to parts[18]. Too
	 * few parts throws IllegalArgumentException, and text that is not a number makes parseDouble
	 * throw.
	 */
	private double[] parseCoefficients(String[] parts, int start) {
		double[] coefficients = new double[9];
		if (parts.length < start + 9) {
			throw new IllegalArgumentException("Not enough parts!");
		}
		for (int i = start; i < start + 9; i++) {
			coefficients[i - start] = Double.parseDouble(parts[i]);
		}
		return coefficients;
	}

	public PolynomialProjection(String[] parts, ReferenceSection[] sections)
			throws Exception {
		super(sections);
		if (parts == null || parts.length != 37) {
			throw new Exception(
					"PolynomProjection requires 37 parameters, UTM and 4x9 polynomial coefficients!");
		}

		this.xPolynomial = new PolynomialSurface(this.parseCoefficients(parts,
				1));
		this.yPolynomial = new PolynomialSurface(this.parseCoefficients(parts,
				10));
		this.eastingPolynomial = new PolynomialSurface(this.parseCoefficients(
				parts, 19));
		this.northingPolynomial = new PolynomialSurface(this.parseCoefficients(
				parts, 28));
	}

	@Override
	public int[] toPixels(GeoPoint2 geoPoint) {
		// Each pixel value is rounded from a polynomial evaluated at the point's x and y.
		return new int[] {
				round(this.eastingPolynomial.evaluate(geoPoint.getX(),
						geoPoint.getY())),
				round(this.northingPolynomial.evaluate(geoPoint.getX(),
						geoPoint.getY())) };
	}

	@Override
	public int[] toPixelsInto(GeoPoint2 geoPoint, int[] into) {
		// Same result as toPixels, but written into the caller's array, which must have at least
		// two slots, so no new array is created.
		into[0] = round(this.eastingPolynomial.evaluate(geoPoint.getX(),
				geoPoint.getY()));
		into[1] = round(this.northingPolynomial.evaluate(geoPoint.getX(),
				geoPoint.getY()));
		return into;
	}

	@Override
	public GeoPoint2 toCoordinates(int x, int y) {
		// Altitude is always set to 0.
		return new GeoPoint2(this.xPolynomial.evaluate(x, y), this.yPolynomial
				.evaluate(x, y), 0.0F);
	}

	@Override
	protected double[] project(double latitude, double longitude) {
		return null;
	}

	@Override
	protected double[] unproject(double x, double y) {
		return null;
	}
}
