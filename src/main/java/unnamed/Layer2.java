package unnamed;

import org.oscim.renderer.GLMatrix;

/**
 * Holds the view size, center position and view matrices. Public methods are synchronized because
 * they share the scratch buffers and matrices below.
 */
public class Layer2 {

	/** viewable display width */
	protected float width;
	/** viewable display height */
	protected float height;

	protected final Viewport position = new Viewport();

	protected final GLMatrix projectionMatrix = new GLMatrix();
	protected final GLMatrix viewMatrix = new GLMatrix();
	protected final GLMatrix mvpMatrix = new GLMatrix();

	protected final GLMatrix rotationMatrix = new GLMatrix();

	protected final GLMatrix tiltMatrix = new GLMatrix();

	protected final GLMatrix inverseMatrix = new GLMatrix();

	protected final GLMatrix viewMatrixInverse = new GLMatrix();

	protected final GLMatrix matrixScratch = new GLMatrix();


	protected final GeoPoint tmpPoint = new GeoPoint();
	/**
	 * Shared scratch vector. getTiltScale and setQuadVertex both overwrite it, so read results
	 * before the next call.
	 */
	protected final float[] tmpVec4 = new float[4];
	/**
	 * Kept apart from tmpVec4 so screenToMap's vertex survives its getTiltScale call.
	 */
	protected final float[] tmpScreenVec = new float[4];
	/**
	 * Sized for four x,y vertices, the same layout computeBoundingQuad fills.
	 */
	protected final float[] tmpQuad = new float[8];

	protected final BoundingBox2 viewport = new BoundingBox2();

	protected Layer2() {

		// Starts at scale 4 (1 << 2), centered at tile coordinates 0.5, 0.5, with no rotation or
		// tilt.
		position.scale = 1 << 2;
		position.tileX = 0.5;
		position.tileY = 0.5;
		position.rotation = 0;
		position.tilt = 0;
	}

	/**
	 * Apply current position to given viewport. This does not change
	 * this Viewports rotation/tilt settings.
	 *
	 * @param position
	 *            to apply
	 * @return true if the resulting value of position is not the same
	 */
	public synchronized boolean applyPosition(Viewport position) {
		// Computed before copying, because after the copy all fields are equal.
		boolean changed = position.scale != this.position.scale
		        || position.tileX != this.position.tileX
		        || position.tileY != this.position.tileY
		        || position.rotation != this.position.rotation
		        || position.tilt != this.position.tilt;

		position.rotation = this.position.rotation;
		position.tilt = this.position.tilt;
		position.tileX = this.position.tileX;
		position.tileY = this.position.tileY;
		position.scale = this.position.scale;
		// Scale is truncated to int first, so a scale of 4.7 is passed as 4.
		position.zoomLevel = MathHelper.highestOneBit((int) this.position.scale);

		return changed;
	}

	/**
	 * Calculate visible map area as bounding box relative to center position,
	 * e.g. Tile that covers center position (position.x , position.y) will be
	 * centered at (0, 0) in this bounding box.
	 */ 
	public synchronized void computeBoundingQuad(float[] quad, float padding) {
		// tilt 'factor'
		float tHigh = getTiltScale(1);
		// The top screen edge (y = 1) and the bottom edge (y = -1) get their own depth.
		float tLow = getTiltScale(-1);

		// compute viewport bounding quad
		setQuadVertex(1, -1, tHigh, quad, 0);
		// Vertices are written at offsets 0, 2, 4, 6 as (1,-1), (-1,-1), (-1,1), (1,1). The first
		// two use tHigh and the last two use tLow.
		setQuadVertex(-1, -1, tHigh, quad, 2);
		setQuadVertex(-1, 1, tLow, quad, 4);
		setQuadVertex(1, 1, tLow, quad, 6);

		// scale by padding pixel
		if (padding != 0) {
			// Each vertex is moved outward from the center along its own direction by padding
			// units.
			for (int i = 0; i < 8; i += 2) {
				float x = quad[i];
				float y = quad[i + 1];

				float scalar = (float) Math.sqrt(x * x + y * y);

				quad[i + 0] += x / scalar * padding;
				quad[i + 1] += y / scalar * padding;
			}
		}
	}

	/**
	 * Return z-scale-factor inversely depending on y-position and tilt.
	 */
	protected float getTiltScale(float y) {

		// A y of 0 returns depth 0 at once.
		if (y == 0)
			return 0;

		double scale = 1;

		// a is half the aspect ratio times y. For example, height 800, width 400 and y 1 give a =
		// 1.
		double a = height / width * y * 0.5f;

		if (y != 0) {
			double b = Math.sin(Math.toRadians(position.tilt)) * y * a;
			double c = Math.cos(Math.toRadians(position.tilt)) * y * 3;

			// y cancels out, so scale = 1 + tan(tilt) * a / 3. At tilt 0, scale is 1 and the z
			// below becomes 3 - 3 = 0.
			scale = 1 + b / c;
		}

		// calculate approximate point on ground, after this project it into
		// window
		tmpVec4[0] = 0;
		tmpVec4[1] = (float) (a / scale);
		tmpVec4[2] = (float) (3 - 3 / scale);

		mvpMatrix.prj(tmpVec4);

		return tmpVec4[2];
	}

	/**
	 * Only x and y are kept in quad at offset. The transformed z is dropped.
	 */
	protected void setQuadVertex(float x, float y, float z, float[] quad, int offset) {
		tmpVec4[0] = x;
		tmpVec4[1] = y;
		tmpVec4[2] = z;

		viewMatrixInverse.prj(tmpVec4);

		quad[0 + offset] = tmpVec4[0];
		quad[1 + offset] = tmpVec4[1];
	}

	/**
	 * Calculates a geo point from x,y on screen. Does not test
	 * if the coordinates are actually pointing on the map.
	 */
	public synchronized MicroPoint getGeoPoint(float x, float y) {
		// Goes through the shared tmpPoint, so it relies on this method's lock.
		screenToMap(x, y, tmpPoint);
		return new MicroPoint(WebMercator.yToLat(tmpPoint.longitude), WebMercator.xToLon(tmpPoint.latitude));
	}

	/**
	 * Computes normalized map coordinates for screen coordinates.
	 */ 
	public synchronized void screenToMap(double x, double y, GeoPoint point) {
		// transform from screen coords to normalized model coords
		float sx = (float) (1 - 2 * x / width);
		// Maps screen pixels to -1..1 with the edges flipped. For width 800, x 0 gives 1, x 200
		// gives 0.5 and x 800 gives -1.
		float sy = (float) (1 - 2 * y / height);

		float z = getTiltScale(-sy);

		setQuadVertex(-sx, sy, z, tmpScreenVec, 0);

		// Tile coordinates times curScale give pixel positions. For example, scale 4 and tileX 0.5
		// give x2 = 2 * defaultSize.
		double curScale = position.scale * Coordinate3D.defaultSize;
		double x2 = position.tileX * curScale;
		double y2 = position.tileY * curScale;

		x2 += tmpScreenVec[0];
		y2 += tmpScreenVec[1];

		// normalize
		x2 /= curScale;
		// After dividing back, x wraps into 0..1 (1.25 becomes 0.25), while y is clamped to 0..1.
		y2 /= curScale;

		// modulo
		while (x2 > 1)
			x2--;
		while (x2 < 0)
			x2++;

		if (y2 > 1)
			y2 = 1;
		else if (y2 < 0)
			y2 = 0;

		point.latitude = x2;
		point.longitude = y2;
	}

	/**
	 * Calculates x,y on screen for geoPoint. Does not test if the point is
	 * actually on the map.
	 */
	public synchronized void geoToMap(MicroPoint geoPoint, GeoPoint point) {
		WebMercator.toGeoPoint(geoPoint, point);

		mapToScreen(point.latitude, point.longitude, point);
	}

	/**
	 * Calculates x,y on screen for geoPoint. Does not test if the point is
	 * actually on the map.
	 */
	public synchronized void geoToScreen(MicroPoint geoPoint, GeoPoint point) {
		WebMercator.toGeoPoint(geoPoint, point);

		mapToView(point.latitude, point.longitude, point);
	}

	/**
	 * Result is a pixel offset from the screen center: scaled by half the width and height, with
	 * the y sign inverted.
	 */
	public synchronized void mapToScreen(double longitude, double latitude, GeoPoint point) {

		double curScale = position.scale * Coordinate3D.defaultSize;
		double x2 = position.tileX * curScale;
		double y2 = position.tileY * curScale;

		x2 = longitude * curScale - x2;
		y2 = latitude * curScale - y2;

		tmpVec4[0] = (float) x2;
		tmpVec4[1] = (float) y2;
		tmpVec4[2] = 0;
		// w = 1 so that a translation in the matrix takes effect.
		tmpVec4[3] = 1;

		inverseMatrix.prj(tmpVec4);

		point.latitude = tmpVec4[0] * (width / 2);
		point.longitude = -(tmpVec4[1] * (height / 2));
	}

	/**
	 * Same as mapToScreen, but the result is left unscaled and without the y flip.
	 */
	public synchronized void mapToView(double longitude, double latitude, GeoPoint point) {

		double curScale = position.scale * Coordinate3D.defaultSize;
		double x2 = position.tileX * curScale;
		double y2 = position.tileY * curScale;

		x2 = longitude * curScale - x2;
		y2 = latitude * curScale - y2;

		tmpVec4[0] = (float) x2;
		tmpVec4[1] = (float) y2;
		tmpVec4[2] = 0;
		tmpVec4[3] = 1;

		inverseMatrix.prj(tmpVec4);

		point.latitude = tmpVec4[0];
		point.longitude = tmpVec4[1];
	}

	/**
	 * Copies only these four matrices. Position is copied by from.applyPosition, which returns
	 * true if it differed. The lock on this instance is held while from's lock is taken.
	 */
	public synchronized boolean syncMatrices(Layer2 from) {
		viewMatrixInverse.copy(from.viewMatrixInverse);
		rotationMatrix.copy(from.rotationMatrix);
		tiltMatrix.copy(from.tiltMatrix);
		inverseMatrix.copy(from.inverseMatrix);

		return from.applyPosition(position);
	}

	/**
	 * Copy matrices and size from another instance.
	 */
	public synchronized void copyFrom(Layer2 other) {
		// Copies only the projection, view and mvp matrices plus the size. Position and the other
		// matrices are left untouched.
		projectionMatrix.copy(other.projectionMatrix);
		viewMatrix.copy(other.viewMatrix);
		mvpMatrix.copy(other.mvpMatrix);
		height = other.height;
		width = other.width;
	}
}
