package unnamed;

/** a projection on screen returns and takes projected coordinates
 */
public class GeoProjection extends Projection {

	public double scale;
	
	public GeoProjection(String[] values,
			  ReferenceSection[] initialData) throws Exception {
		super(initialData);
			// Exactly three values are required, and only the third is used, as the scale.
			if (values == null || values.length != 3) throw new Exception("GeoProjection requires 3 parameters!");
			scale =  Double.parseDouble(values[2]);				
	}
	
	@Override
	protected double[] project(double lat, double lon) {
		return null;
	}

	@Override
	protected double[] unproject(double x, double y) {
		return null;
	}

	@Override
	public int[] toPixels(GeoPoint2 p) {
		return toPixelsIndexed(p,null,1);
	}
	
	@Override
	public int[] toPixelsInto(GeoPoint2 p, int[] r) {
		return toPixelsIndexed(p,r,1);
	}
	
	@Override
	public int[] toPixelsIndexed(GeoPoint2 p, int[] position, int factor) {
	TileCoordinate dp= referencePoint.points[0];
	TileCoordinate d= referencePoint.points[2];
	// The distance is measured from the first reference point. For example, 500 units at scale 2
	// give 250 pixels, or 500 with factor 2. Offsets left of or above the reference point give
	// negative pixels.
	double x = (p.getX()-dp.worldCoordinate.getX())/(scale/factor);
	double y = (dp.worldCoordinate.getY()-p.getY())/(scale/factor);
	if (position == null)
		position = new int[] {round(x),round(y)};
	else {
		position[0] = round(x);
		position[1] = round(y);
	}
	return position; 
	}

	@Override
	public GeoPoint2 toCoordinates(int x, int y) {
		TileCoordinate dp = referencePoint.points[0];
		TileCoordinate d = referencePoint.points[2];
		// Pixel y is subtracted from the reference Y and pixel x is added to the reference X.
		return new GeoPoint2(dp.worldCoordinate.getY() - (scale * (y)),
				 dp.worldCoordinate.getX() + (scale * (x)), 0f);
	}

}
