package unnamed;

import org.oscim.renderer.GLMatrix;

/**
 * Map camera: keeps the map position and derives the projection, rotation
 * and view matrices from it.
 */
public class MapCamera extends Layer2 {

	public synchronized void updateViewport(int width, int height) {
		this.height = height;
		this.width = width;

		// The half-width of the near plane is 1/6; the half-height is scaled by the aspect ratio,
		// e.g. 480x800 gives r = 1.667 * 1/6 = 0.278.
		float h = 1.0f / 6.0f; // = 0.5 / 3.0
		// Both fields are ints, so this division truncates unless they are floats; for example,
		// 800/480 gives 1 as integers.
		float r = this.height / this.width;
		r *= h;
		float[] m = new float[16];
		// Frustum with near plane 1 and far plane 8; the camera is later moved back 3 units,
		// inside that range.
		GLMatrix.frustumM(m, 0, -h, h, r, -r, 1f, 8f);

		projectionMatrix.set(m);

		matrixScratch.setTranslation(0.0f, 0.0f, -3.0f);
		projectionMatrix.multiplyRhs(matrixScratch);
		projectionMatrix.get(m);

		GLMatrix.invertM(m, 0, m, 0);
		viewMatrix.set(m);

		mvpMatrix.copy(projectionMatrix);

		// Scales world units by 1/width so that one unit spans the viewport width.
		h = 1.0f / width;
		matrixScratch.setScale(h, h, h);

		projectionMatrix.multiplyRhs(matrixScratch);

		// Must run last, because it reads projection, viewMatrix, width and height set above.
		updateMatrices();
	}

	public synchronized void panByPixels(float pixelX, float pixelY) {
		// keep in mind the current rotation of the camera
		GeoPoint gp = rotatePoint(pixelX, pixelY);

		// Pixel offsets are converted to normalized tile units by dividing by scale times the tile
		// size.
		double f = position.scale * Coordinate3D.defaultSize;
		setPosition(position.tileX - gp.latitude / f, position.tileY - gp.longitude / f);
	}

	void setPosition(double x, double y) {
		position.tileX = x;
		position.tileY = y;
		// Y is clamped while X wraps, so the map repeats horizontally but stops at the top and
		// bottom.
		position.tileY = MathHelper.clamp(position.tileY, 0, 1);

		// wrap the horizontal position around at the left/right tile boundary
		while (position.tileX > 1.0)
			position.tileX -= 1.0;
		while (position.tileX < 0.0)
			position.tileX += 1.0;
	}

	private GeoPoint rotatePoint(double x, double y) {
		// Skips the trig when there is no rotation; otherwise the pixel delta is rotated into map
		// axes.
		if (position.rotation == 0.0F) {
			tmpPoint.latitude = x;
			tmpPoint.longitude = y;
		}
		else {
			double alpha = Math.toRadians(position.rotation);
			double cosA = Math.cos(alpha);
			double sinA = Math.sin(alpha);
			tmpPoint.latitude = x * cosA + y * sinA;
			tmpPoint.longitude = -x * sinA + y * cosA;
		}
		// Returns the shared tmpPoint; callers must use the result before the next call.
		return tmpPoint;
	}

	/**
	 * Sets new map scale: the scale is simply multiplied with the scaleFactor.
	 * @param scaleFactor
	 * @param pivotX Pivot point
	 * @param pivotY Pivot point
	 * 
	 * @return true, if new scale was set, false otherwise.
	 */
	public synchronized boolean setScale(float scaleFactor, float pivotX, float pivotY) {
		// A zero, negative or near-zero factor is rejected before it can collapse the scale.
		if (scaleFactor < 0.000001)
			return false;

		double newScale = MathHelper.clamp(position.scale * scaleFactor,
				4.0, 2097152.0);

		if (newScale == position.scale)
			return false;

		// Recomputed after clamping so the pivot pan matches the change actually applied, e.g. a
		// request for 2x at a cap of 1.5x pans by 1.5x.
		scaleFactor = (float) (newScale / position.scale);

		position.scale = (newScale);

		// Shifts the map so the pivot point stays fixed on screen during the zoom.
		if (pivotX != 0.0f || pivotY != 0.0f) {
			panByPixels(pivotX * (1 - scaleFactor), pivotY * (1 - scaleFactor));
		}

		return true;
	}

	public synchronized void rotateAround(double angle, float pivotX, float pivotY) {
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);

		// apply rotation with pivot point
		panByPixels((float) (pivotX - pivotX * cos + pivotY * sin),
				(float) (pivotY - pivotX * sin - pivotY * cos));

		// add rotation to compass
		setRotation(position.rotation + Math.toDegrees(angle));
	}

	/**
	 * The value is in degrees despite the name; it is normalized into -180..180, e.g. 190 becomes
	 * -170.
	 */
	public synchronized void setRotation(double rad) {
		while (rad > 180.0)
			rad -= 360.0;
		while (rad < -180.0)
			rad += 360.0;
		position.rotation = (float) (rad);
		updateMatrices();
	}

	public synchronized boolean rotateBy(float radians) {
		// Despite its name, this changes tilt, not rotation.
		return setTilt(position.tilt + radians);
	}

	/**
	 * Sets new tilt angle, limited to the range 0..65.
	 * @param tilt new tilt angle
	 *
	 * @return true if new tilt was applied, false otherwise.
	 */
	public synchronized boolean setTilt(float tilt) {
		float newTilt = MathHelper.clamp(tilt, 0.0F, 65.0F);
		// Returns false when clamping leaves the tilt unchanged, so updateMatrices is skipped.
		if (newTilt == position.tilt)
			return false;

		position.tilt = newTilt;
		updateMatrices();
		return true;
	}

	public synchronized void applyState(Viewport position) {
		// Only scale is clamped; position and tilt are taken as given.
		this.position.scale = MathHelper.clamp(position.scale, 4.0, 2097152.0);
		this.position.tileX = position.tileX;
		this.position.tileY = position.tileY;
		this.position.tilt = position.tilt;
		this.position.rotation = position.rotation;

		updateMatrices();
	}

	protected void updateMatrices() {

		rotationMatrix.setRotation(position.rotation, 0, 0, 1);

		// rotate so we are looking horizontal, 0 = top-view
		matrixScratch.setRotation(position.tilt, 1, 0, 0);
		// Rotation is applied first, then tilt.
		rotationMatrix.multiplyLhs(matrixScratch);

		tiltMatrix.copy(rotationMatrix);

		inverseMatrix.multiplyMM(projectionMatrix, tiltMatrix);
		// viewMatrixInverse is reused: here it holds a scale by width, then it is overwritten with the
		// result below.
		viewMatrixInverse.setScale(width, width, 1);

		matrixScratch.transposeM(rotationMatrix);
		matrixScratch.multiplyLhs(viewMatrixInverse);

		viewMatrixInverse.multiplyMM(matrixScratch, viewMatrix);
	}
}
