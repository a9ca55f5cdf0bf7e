/*
 * Shows average pace derived from the average-speed statistic's float value. handleInput
 * recomputes the value and persists it on each call, and format renders it as minutes:seconds.
 * reset does nothing, and getIntValue and getFloatValue both return 0.
 */
package unnamed;

public class PaceStatistic extends StatisticValue {
	public static int paceKey = -3000000;
	private static String title = AppStrings.AveragePaceLabel;
	private static String unit = AppStrings.AveragePaceDescription;

	private StatisticValue paceStatistic = null;
	private float lastPaceSeconds = -3000000;

	public PaceStatistic(int key) {
		super(key, title, unit, "statistic_speed_avg.svg", 3);
		this.paceKey = key;
		if (key < paceKey) {
			Log2.logLine("ERROR: "+getClass().getName()+", current Key is smaller than StatisticValuePace! " + this.paceKey);
		}
		// The average-speed panel is looked up once here; handleInput reads it on every call.
		paceStatistic = MapController2.getInstance().panelAt(SpeedAverageStatistic.currentValue);
	}
	
	/**
	 * @see unnamed.StatisticValue#reset()
	 */
	public void reset() {
		
	}
	
	/**
	 * @see unnamed.StatisticValue#handleInput(unnamed.Marker3, int)
	 */
	public void handleInput(Marker3 records, int maxLen) {
		if (paceStatistic.isDirty() && paceStatistic.getFloatValue() > 0) {
			// Example: a speed value of 10 gives 36000 / 10 = 3600, which is stored as value
			// 360000.
			lastPaceSeconds = 36000 / paceStatistic.getFloatValue();
			value = (int) (lastPaceSeconds * 100f);
		} else {
			// A speed that is not dirty, or is zero or below, stores 0, which format shows as the
			// placeholder.
			value = 0;
		}
		persist();
	}
	/**
	 * @see unnamed.StatisticValue#format()
	 */
	public String format() {
		String tstring = "   --:--   ";
		// Example: 360000 / 1000 = 360, with 360 % 60 = 0 padded to "00" and 360 / 60 = 6, giving
		// "6:00"; a value under 1000 keeps the dashes.
		int ival = value / 1000;
		if (ival > 0) {
			int seconds = ival % 60;
			tstring = String.valueOf(seconds);
			if (seconds < 10) {
				tstring = "0" + tstring;
			}
			tstring = String.valueOf(ival / 60) + ":" + tstring;
		}
		return tstring;
	}
	
	/**
	 * @see unnamed.StatisticValue#getIntValue()
	 */
	public int getIntValue() {
		return 0;
	}
	
	/**
	 * @see unnamed.StatisticValue#getFloatValue()
	 */
	public float getFloatValue() {
		return 0;
	}
}
