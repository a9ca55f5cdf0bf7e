/*
 * Calibrates an image from three reference points, each pairing pixel coordinates with a
 * geographic position, and projects geographic positions to pixels. Both constructors build the
 * three TileCoordinates, then run computeScales and computeSkew in that order. project then uses
 * the stored base length and scales.
 */
package unnamed;

public class ReferenceSection
{
	public TileCoordinate[] points;
	public int refWidth = 0;
	private double scale;
	private double xScale;
	private double yScale;
	private double sinTilt;
	private double baseLength;

	private double skew;

	/**
	 * This constructor runs computeScales() before computeSkew(), so the scale fields are set
	 * before computeSkew() divides by them.
	 */
	public ReferenceSection(int[] points, int[] y, GeoPoint2[] geo)
	{
		this.points = new TileCoordinate[3];
		for (int i = 0; i < 3; i++)
		{
			this.points[i] = new TileCoordinate(points[i], y[i], geo[i]);
		}
		computeScales();
		computeSkew();
	}

	/**
	 * Expects twelve comma-separated fields, four per point: x, y, latitude, longitude. Any other
	 * count throws, and bad numbers throw NumberFormatException.
	 */
	public ReferenceSection(String src) throws Exception
	{
		this.points = new TileCoordinate[3];
		String[] args = StringUtil.split(src, ',', 'c');
		if (args.length != 12)
		{
			throw new Exception("Invalid ReferenceSection \"" + src + "\"");
		}
		int i = 0;
		for (int j = 0; i < 3; j += 4)
		{
			int xPos = Integer.parseInt(args[(j + 0)].trim());
			int y = Integer.parseInt(args[(j + 1)].trim());
			double lat = Double.valueOf(args[(j + 2)].trim()).doubleValue();
			double lng = Double.valueOf(args[(j + 3)].trim()).doubleValue();
			points[i] = new TileCoordinate(xPos, y, new GeoPoint2(lat, lng, 0.0F));
			i++;
		}
		// Only this constructor sets refWidth; the array constructor leaves it 0.
		refWidth = points[0].bounds.level;
		computeScales();
		computeSkew();
	}

	private void computeSkew()
	{
		int y0 = this.points[2].y - this.points[1].y;
		int h = this.points[2].x - this.points[1].x;
		double height = y0 / (this.scale * this.yScale);
		double width = h / (this.scale * this.xScale);
		double y1 = this.points[2].bounds.posY - this.points[1].bounds.posY;
		double x1 = this.points[2].bounds.posX - this.points[1].bounds.posX;
		this.skew = (x1 * width - y1 * height) / (width * width + height * height);
		this.sinTilt = Math.sqrt(1.0D - this.skew * this.skew);
	}

	/**
	 * Uses the law of cosines on the triangle point 0, point 1, geo to find the cosine at point 0.
	 * For example, a=3, b=4, c=5 gives x=0, so the pixel x is points[0].x and the pixel y is 4
	 * times scale and yScale. The y result is not offset by any reference y.
	 */
	public int[] project(GeoPoint2 geo, int[] result)
	{
		if (result == null) result = new int[2];
		double a = baseLength;
		double b = points[0].worldCoordinate.distanceTo(geo);
		double c = points[1].worldCoordinate.distanceTo(geo);
		double x = (b * b + a * a - c * c) / (a * (2.0D * b));
		result[0] = ((int) (Math.abs(x * b) * scale * xScale) + points[0].x);
		result[1] = ((int) (Math.abs(Math.sin(GeoMath.acos(x)) * b) * scale * yScale));
		return result;
	}

	/**
	 * x is the cosine of the world angle at point 0 between the directions to points 2 and 1, so
	 * a·x and a·sin split the 0-to-2 distance along and across that base; xScale and yScale then
	 * relate the pixel distances 0-1 and 1-2 to those parts.
	 */
	private void computeScales()
	{
		double a = points[0].worldCoordinate.distanceTo(points[2].worldCoordinate);
		double b = points[0].distanceTo(points[2]);
		double c = points[0].distanceTo(points[1]);
		double d = points[1].distanceTo(points[2]);
		double e = points[0].worldCoordinate.distanceTo(points[1].worldCoordinate);
		double f = points[1].worldCoordinate.distanceTo(points[2].worldCoordinate);
		double x = (a * a + e * e - f * f) / (2.0D * a * e);
		baseLength = e;
		scale = b / a;
		yScale = d / (Math.abs(Math.sin(GeoMath.acos(x)) * a) * scale);
		xScale = c / (Math.abs(a * x) * scale);
	}

	public String toString()
	{
		return points[0].toString() + ", " + points[1].toString() + ", " + points[2].toString();
	}
}
