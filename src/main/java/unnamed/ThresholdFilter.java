package unnamed;

/**
 * This filter rejects values that reach a limit, depending on the mode.
 */
public class ThresholdFilter implements ValueListener {

	/**
	 * Mode selects which limit applies: 1 for the integer limit, 2 for the float limit. Any other
	 * mode accepts everything.
	 */
	private int mode = -333333333;	
	private int intLimit = -333333333;	
	private float floatLimit = -3.3333334E8F;	

	
	/**
	 * Sets up the default filter. All values are left open so that nothing is
	 * filtered out initially.
	 */
	public ThresholdFilter() {
	}

	
	/**
	 * Sets up a filter with a float limit.
	 * @param loBound the float limit
	 * @param upBound the filter mode
	 */
	public ThresholdFilter(float loBound, int upBound) {
		// Despite the parameter names, loBound is the float limit and upBound is the mode.
		floatLimit = loBound;
		mode = upBound;
	}

	/**
	 * Not used for stylesheet filtering.
	 */
	@Override
	public boolean acceptPosition(GeoPoint2 position) {
		// Rejects every position.
		return false;
	}

	/**
	 * In mode 1, rejects values at or above the integer limit.
	 * @param intValue integer field intensity
	 * @return false, if the value is rejected.
	 */
	@Override
	public boolean acceptInt(int intValue) {
		if (mode == 1 && intValue >= intLimit)
			return false;
		return true;
	}

	/**
	 * In mode 2, rejects values at or above the float limit.
	 * @param fltValue float field intensity
	 * @return false, if the value is rejected.
	 */
	@Override
	public boolean acceptFloat(float fltValue) {
		if (mode == 2 && fltValue >= floatLimit)
			return false;
		return true;
	}

}
