/*
 * A statistic that shows a time read once from the current track's distance tracker, formatted as
 * [h:]mm:ss. handleInput fills remainingMillis only while it is zero, so the first reading stays
 * until reset clears it. The inherited value holds the same milliseconds as an int for
 * getIntValue, and getFloatValue returns the long field.
 */
package unnamed;

public class RemainingTimeIndicator extends StatisticValue {
	public static int lastTotal = -3000000;
	private static String title = AppStrings.ElapsedTimeFormatLabel;
	private static String subtitle = AppStrings.ElapsedTimeDescription;
	private static int defaultStyle = 4;
	
	private long lastUpdate = -3000000;
	private long lastValue = 0;
	private long remainingMillis = 0;
	private long elapsed = 0;
	private long lastAnnounced = -3000000;
	private long lastRemaining = -3000000;
	private int maxValue = -3000000;
	private int lastIndex = -3000000;
	private StatisticValue child = null;
	
	public RemainingTimeIndicator(int total) {
		super(total, title, subtitle, "statistic_hourglass.svg", 4);
		lastTotal = total;
		this.maxValue = 10;
    }

	@Override
	public synchronized void handleInput(Marker3 marker, int index) {
		MapController2.getInstance();
		if(this.remainingMillis == 0) {
			Session session = SessionManager.getSession();
			Track nav = session.getCurrentTrack();
			if(nav != null) {
				// The tracker's elapsed time is multiplied by 1000 to get milliseconds. If there
				// is no current track, nothing changes and the next call tries again.
				this.remainingMillis = nav.distanceTracker.getElapsedTime() * 1000L;
				this.value = (int)this.remainingMillis;
				refreshValue();
			}
		}
	}

	@Override
    public String format() {
		String timeString;
    	if(this.remainingMillis == 0) {
    		timeString = "   --:--   ";
    	} else {
			// A negative time is cleared by reset before the fields below are read, so it prints
			// as "00:00".
			if(this.remainingMillis < 0) {
				this.reset();
			}
			// For example, 3,725,000 ms gives 62 minutes, which is 1 hour and 2 minutes, and 3725
			// seconds mod 60 gives 5, so the result is "1:02:05".
			long minutes = remainingMillis / 60000l;
			long hours = minutes / 60;
			String hourString = "";
			if(hours > 0) {
				hourString = String.valueOf(hours) + ":";
				minutes -= hours * 60;
			}
			long seconds = remainingMillis / 1000l % 60l;
			String secondsString = String.valueOf(seconds);
			if(seconds < 10) {
				secondsString = "0" + secondsString;
			}
			String minutesString = String.valueOf(minutes);
			if(minutes < 10) {
				minutesString = "0" + minutesString;
			}
			timeString = hourString + minutesString + ":" + secondsString;
		}
		return timeString;
	}

	@Override
	public int getIntValue() {
		return this.value;
	}

	@Override
	public float getFloatValue() {
		return this.remainingMillis;
	}

	@Override
	public int getDefaultType() {
		return 25;
	}
	
	@Override
	public synchronized void reset() {
		this.lastUpdate = -3000000;
		this.remainingMillis = 0;
		this.elapsed = 0;
		this.lastAnnounced = -3000000;
		this.lastValue = 0;
	}
}
