package unnamed;

/**
 * Filters out outliers. Each new value is checked against a window of the
 * last ten values; a value too far from the window's mean is not credited.
 * After 4 consecutive outliers the window is reset. The thresholds depend on
 * the current level reported by the level source.
 */
public class AdaptiveFilter implements
		ValueListener {

	/** Number of recent outliers. */
	private int outlierCount = 0;

	/** The current level. */
	private int currentLevel = -333333333;

	/** First level with its own thresholds. */
	private int levelLow = -333333333;

	/** Second level with its own thresholds. */
	private int levelMid = -333333333;

	/** Third level with its own thresholds. */
	private int levelHigh = -333333333;

	/** Window of recent values. */
	private RunningStats2 window = null;

	/** Mean of the window. */
	private float lastValue = -3.3333334E8F;

	/** Spread of the window. */
	private float average = -3.3333334E8F;

	/** The maximum allowed offset from the mean. */
	private float tolerance = -3.3333334E8F;

	/** The minimum spread from which values are checked. */
	private float minimum = -3.3333334E8F;

	/** Source of the current level. */
	private Countable levelSource = null;

	public AdaptiveFilter() {
		super();
		window = new RunningStats2(10);
		tolerance = 10.0F;
		levelLow = 1;
		levelMid = 2;
		levelHigh = 3;
	}

	@Override
	public boolean acceptPosition(GeoPoint2 position) {

		return false;
	}

	@Override
	public boolean acceptInt(int value) {

		return false;
	}

	@Override
	public boolean acceptFloat(float value) {

		boolean result = false;

		// The first value is always accepted and starts the window.
		if (window.isEmpty()) {
			// no data yet, take the value as it is
			lastValue = value;
			window.addSampleFraction(value);

		} else {

			if (levelSource == null) {
				levelSource = ((MapController2) MapController2.getInstance()).getViewModel();

				if (levelSource == null) {

					// Without a level source nothing can be checked, so the value is flagged.
					return true;
				}
			}

			currentLevel = levelSource.count();

			// A level other than the three known ones keeps the thresholds from the last call.
			if (currentLevel == levelLow) {
				tolerance = 10.0F;
				minimum = 3.0F;

			} else if (currentLevel == levelMid) {
				tolerance = 25.0F;
				minimum = 8.0F;

			} else if (currentLevel == levelHigh) {
				tolerance = 35.0F;
				minimum = 10.0F;
			}

			// The new value is added before the mean is taken, so it pulls the mean toward itself.
			window.addSampleFraction(value);

			average = window.getStdDev();
			lastValue = window.getMeanFloat();

			// outside the tolerance around the mean
			if (!(average < minimum)
					&& !(lastValue - tolerance < value
							&& value < lastValue + tolerance)) {

				++outlierCount;

				// after 4 outliers start again from this value
				if (outlierCount == 4) {

					window.reset();
					window.addSampleFraction(value);

					outlierCount = 0;
				}

				result = true;

			} else {

				// Each accepted value takes one off the outlier count, so only a run of outliers
				// reaches 4.
				if (outlierCount > 0) {
					--outlierCount;
				}

				result = false;
			}
		}

		return result;
	}

}
