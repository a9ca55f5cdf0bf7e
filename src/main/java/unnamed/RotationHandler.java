/*
 * A compass rotation controller that turns each rotation it receives into the view's rotation,
 * kept within 0 up to 360.
 */
package unnamed;

/**
 * The vector map's camera: each time the matrices are rebuilt it hands the rotation in use to the
 * view, which keeps it as 0..360 degrees (the camera turns by 360 minus that value).
 */
class RotationHandler extends CompassRotationController {
	final VectorMapView owner;

	RotationHandler(VectorMapView owner) {
		this.owner = owner;
	}

	@Override
	public void onScale(float rotation) {
		// Java's % keeps the dividend's sign, so a negative remainder is lifted back: rotation 400
		// gives -40, then 320.
		float r = (360.0f - rotation) % 360.0f;
		if (r < 0)
			r += 360.0f;
		owner.rotation = r;
	}
}
