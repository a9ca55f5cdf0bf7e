/*
 * Derives a pace from the maximum-speed statistic at SpeedMaxStatistic.statisticIndex. It stores
 * 3600 divided by that speed, times 100, in value, and formats the value as minutes and seconds.
 */
package unnamed;

public class PaceStatistic2 extends StatisticValue {
	
	public static int positionLimit = -3000000;
	private static String key4 = AppStrings.MaxPaceLabel;
	private static String label = AppStrings.MaxPaceDescription;

	private float previousValue = -3000000.0f;
	private float currentValue = -3000000.0f;

	private StatisticValue pace = null;
	private float paceSeconds = -3000000.0f;

	public PaceStatistic2(int pos) {
		super(pos, key4, label, 100, "statistic_speed_max.svg", 6);
		// Each construction overwrites this shared static.
		PaceStatistic2.positionLimit = pos;
		if (pos < SpeedMaxStatistic.statisticIndex) {
			Log2.logLine("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "+ key4);
		}
		
		// The lookup may return null here; handleInput looks it up again in that case.
		pace = MapController2.getInstance().panelAt(SpeedMaxStatistic.statisticIndex);
	}

	public void handleInput(Marker3 input, int mask) {
		if (pace == null) {
			pace = MapController2.getInstance().panelAt(SpeedMaxStatistic.statisticIndex);
			if (pace == null) {
				Log2.logLine("ERROR: " + getClass().getName() + ", no StatisticValuePace instance!");
				return;
			}
		}

		if(pace.isDirty() && pace.getFloatValue() > 0) {
			// For example, a speed of 12 gives 300 seconds and a value of 30000.
			paceSeconds = 3600.0f / pace.getFloatValue();
			this.value = (int) (paceSeconds * 100);
		} else {
			// A speed that is not dirty or is not positive gives 0, which format shows as dashes.
			this.value = 0;
		}

		applyValue();
	}

	public String format() {
		// value holds seconds times 100 and is divided by 100, so 30000 gives 300 and shows
		// "5:00".
		int secs = value / 100;
		String secs1;
		if(secs > 0) {
			int leftover = secs % 60;
			secs1 = String.valueOf(leftover);
			String secs2 = leftover < 10 ? "0" + secs1 : secs1;
			// For example, 65 seconds gives "1:05".
			secs1 = secs / 60 + ":" + secs2;
		} else {
			secs1 = "   --:--   ";
		}
		return secs1;
	}

}
