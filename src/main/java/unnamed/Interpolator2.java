package unnamed;

/**
 * Returns values for the range between left and right; NONE is a null constant.
 */
public interface Interpolator2 {

	static Interpolator2 NONE = null;

	public double[] interpolate (double left, double right);

	/** interpolate, under the name the user objects' reader (UserObjectHandler) calls */
	default double[] convert(double left, double right) {
		return interpolate(left, right);
	}

}
