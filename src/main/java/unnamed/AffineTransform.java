package unnamed;

public class AffineTransform {
	/** 
	 * State without translation, scale or sin elements in use. 
	 */
	private static final int IDENTITY = 0;

	/**
	 * State flag: the translation elements are in use.
	 */
	private static final int TRANSLATE = 1;

	/** 
	 * State flag: the scale elements are in use.
	 */
	private static final int SCALE = 2;

	/**
	 * State flag: the sin elements are in use.
	 */
	private static final int ROTATE = 4;

	/** Type of an identity matrix. */
	private static final int TYPE_IDENTITY = 0;

	/** Type of a pure translation; also or-ed onto a rotation about a point. */
	private static final int TYPE_TRANSLATION = 1;

	/** Type of a rotation by a quarter or half turn. */
	private static final int TYPE_QUADRANT_ROTATION = 8;

	/** Type of any other rotation. */
	private static final int TYPE_GENERAL_ROTATION = 16;

	/** Type of a scale, not classified further. */
	private static final int TYPE_UNKNOWN = -1;

	// state that each state takes after a quarter turn
	static private final int[] STATE_CODES = new int[] {
			ROTATE,
			ROTATE | TRANSLATE,
			ROTATE,
			ROTATE | TRANSLATE,
			SCALE,
			SCALE | TRANSLATE,
			SCALE | ROTATE,
			SCALE | ROTATE | TRANSLATE
		};
	
	/**
	 * The type of this matrix, one of the TYPE_ constants, possibly with
	 * the translation bit added.
	 *
	 */
	int type = TYPE_IDENTITY;

	/**
	 * The state of this matrix. The state determines which elements
	 * are used when transforming. A combination (bit mask) of the state flags. 
	 *
	 */
	int transformState = IDENTITY;

	/**
	 * The matrix is [scaleX negSin translateX; sin scaleY translateY]; negSin must always equal
	 * -sin.
	 */
	float scaleX = 1.0f, scaleY = 1.0f, translateX, translateY, sin, negSin;
	
	/**
	 * Signals an unknown transform state.
	 * 
	 */
	private void throwInvalidState() {
		throw new Error("missing case in transform state switch");
	}
	
	/**
	 * Sets the value of the transform matrix to a translation by the specified distances.
	 * 
	 * @param tx
	 *            a float designating the horizontal distance to move coordinates.
	 * @param ty
	 *            a float designating the vertical distance to move coordinates.
	 */
	public void setTranslate(float tx, float ty) {
		transformState = IDENTITY;
		type = TYPE_IDENTITY;
	// scale X
		scaleX = 1.0f;
		sin = 0.0f;
		negSin = 0.0f;
	// scale Y
		scaleY = 1.0f;
		translateX = tx;
		translateY = ty;

		if ((tx != 0) || (ty != 0)) {
			transformState = TRANSLATE;
			type = TYPE_TRANSLATION;
		}
	}

	/**
	 * Sets the value of the transform matrix to a two-dimensional rotation of the
	 * specified number of radians.
	 * 
	 * @param angle
	 *            a float designating the angle to rotate at, in radians.
	 */
	public void setRotate(float angle) {
		float localSin, localCos;

		localSin = (float) Math.sin(angle);
		// Exact quarter turns skip cos so it is exactly 0 rather than a tiny float.
		if ((localSin == 1.0) || (localSin == -1.0)) {
			// Sin == 1 => Cos == 0
			// Sin == -1 => Cos == 0
			localCos = 0;
			transformState = ROTATE;
			type = TYPE_QUADRANT_ROTATION;
		}
		else {
			localCos = (float) Math.cos(angle);
			if (localCos == -1.0) {
				// Cos == -1 => Sin == 0
				localSin = 0;
				// Half turn is a scale by -1 on both axes, so no rotate terms are needed.
				transformState = SCALE;
				type = TYPE_QUADRANT_ROTATION;
			}
			else if (localCos == 1) {
				// Cos == 1 => Sin == 0
				localSin = 0;
				transformState = IDENTITY;
				type = TYPE_IDENTITY;
			}
			else {
				transformState = SCALE | ROTATE;
				type = TYPE_GENERAL_ROTATION;
			}
		}

	// scale X
        scaleX = localCos;
		sin = localSin;
		negSin = -localSin;
	// scale Y
		scaleY = localCos;
		translateX = translateY = 0;
	}

	/**
	* Sets the value of the transform matrix to a two-dimensional rotation of the
	* specified number of radians about the origin at the given coordinates..
	* 
	* @param angle
	*            a float designating the angle to rotate at, in radians.
	*/
	public void rotateAbout(float angle, float dx, float dy) {
		// Resets the matrix first, so any earlier translation or scale is lost.
		setRotate(angle);
		float rm10 = sin;
		float cos = 1.0f - scaleX;
		// Translation keeps (dx, dy) fixed: t = (I - R) * d; e.g. a half turn about (1, 0) gives
		// translate (2, 0).
		translateX = cos * dx + rm10 * dy;
		translateY = cos * dy - rm10 * dx;
		if ((translateX != 0) || (translateY != 0)) {
			transformState |= TRANSLATE;
			type |= TYPE_TRANSLATION;
		}
	}


	/**
	 * Sets the value of the transform matrix to a scale by the specified
	 * factors.
	 * 
	 * @param sx
	 *            a float designating the horizontal scale.
	 * @param sy
	 *            a float designating the vertical scale.
	 */
	public void setScale(float sx, float sy) {
		transformState = IDENTITY;
		type = TYPE_IDENTITY;
	// scale X
		scaleX = sx;
		sin = 0.0f;
		negSin = 0.0f;
	// scale Y
		scaleY = sy;
		translateX = 0.0f;
		translateY = 0.0f;

		// Any non-unit factor uses the scale path, including negative or zero factors.
		if ((sx != 1) || (sy != 1)) {
			transformState = SCALE;
			type = TYPE_UNKNOWN;
		}
	}

	/**
	* Transforms the specified source array into the specified destination array.
	* 
	* Points are packed x,y.
	* 
	* @param source
	*            an array designating points at which to apply this matrix.
	* @param src
	*            an int designating where to start reading points in
	*            <code>source</code>.
	* @param destination
	*            an array to store points to which this matrix has been applied.
	* @param dst
	*            an int designating where to start storing transformed points in
	*            <code>destination</code>.
	* @param numPoints
	*            an int designating how many points to transform.
	* @exception NullPointerException
	*                if either source or destination is null.
	*/
	public void transform(float[] source, int src, float[] destination,
			int dst, int numPoints) {
		// overlapping ranges are copied first so that writes
		// do not clobber points not yet read.
		
		if ((destination == source) && (dst > src) && (dst < (src + numPoints * 2))) {
			System.arraycopy(source, src, destination, dst, numPoints * 2);
			src = dst;
		}
		
		float _scaleX = scaleX;
		float _sin = sin;
		float _negSin = negSin;
		float _scaleY = scaleY;
		float _translateX = translateX;
		float _translateY = translateY; 
		
		int count = numPoints;
		// transformState must be one of the eight flag combinations, or an Error is thrown.
		switch (transformState) {
		default:
			throwInvalidState();
			break;
		
		case IDENTITY:
			if ((source != destination) || (src != dst)) {
				System.arraycopy(source, src, destination, dst, numPoints * 2);
			}
			break;
		
		case TRANSLATE:
			while (--count >= 0) {
				float myX = source[src++];
				float myY = source[src++];
				
				destination[dst++] = myX + _translateX;
				destination[dst++] = myY + _translateY;
			}
			break;
			
		case SCALE:
			while (--count >= 0) {
				float myX = source[src++];
				float myY = source[src++];
				
				destination[dst++] = myX * _scaleX;
				destination[dst++] = myY * _scaleY;
			}
			break;

		case SCALE | TRANSLATE:
			while (--count >= 0) {
				float myX = source[src++];
				float myY = source[src++];
				
				destination[dst++] = myX * _scaleX + _translateX;
				destination[dst++] = myY * _scaleY + _translateY;
			}
			break;
					
		// Pure rotate state means cos is 0, so scale terms are left out.
		case ROTATE:
			while (--count >= 0) {
				float myX = source[src++];
				float myY = source[src++];
				
				destination[dst++] = myY * _negSin;
				destination[dst++] = myX * _sin; 
			}
			break;
		case ROTATE | TRANSLATE:
			while (--count >= 0) {
				float myX = source[src++];
				float myY = source[src++];
				
				destination[dst++] = myY * _negSin + _translateX;
				destination[dst++] = myX * _sin + _translateY; 
			}
			break;

		case ROTATE | SCALE:
			while (--count >= 0) {
				float myX = source[src++];
				float myY = source[src++];
				
				destination[dst++] = myX * _scaleX + myY * _negSin;
				destination[dst++] = myY * _scaleY + myX * _sin; 
			}
			break;
		
		case ROTATE | SCALE | TRANSLATE:
			while (--count >= 0) {
				float myX = source[src++];
				float myY = source[src++];
				
				destination[dst++] = myX * _scaleX + myY * _negSin + _translateX;
				destination[dst++] = myY * _scaleY + myX * _sin + _translateY; 
			}
			break;
		}
	}
	
	/**
	 * Determines whether obj is equal to this AffineTransform.
	 * 
	 * Two matrices are equal if they have the same values
	 * 
	 * @param obj
	 *            Object the object to compare with this matrix.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AffineTransform) {
			return (this.scaleX == ((AffineTransform) obj).scaleX)
					&& (this.negSin == ((AffineTransform) obj).negSin)
					&& (this.translateX == ((AffineTransform) obj).translateX)
					&& (this.sin == ((AffineTransform) obj).sin)
					&& (this.scaleY == ((AffineTransform) obj).scaleY)
					&& (this.translateY == ((AffineTransform) obj).translateY);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal matrices consistent with equals at the cost of spreading.
		return 0;
	}

}
