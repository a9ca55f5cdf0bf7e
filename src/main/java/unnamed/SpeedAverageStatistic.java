/*
 * Statistic showing the current track's speed, stored as an int in tenths and formatted with one
 * decimal. The value -3000000 marks no value: format then shows a dashes placeholder and the
 * numeric getters return zero.
 */
package unnamed;

public class SpeedAverageStatistic extends StatisticValue {

	/**
	 * Static, so each new instance overwrites it with its constructor value.
	 */
	public static int currentValue = -3000000;
	
	private static String title = AppStrings.AverageSpeedLabel;
	private static String unit = AppStrings.AverageSpeedDescription;

	private int minPosition = -3000000;
	
	private PanelSource dataSource = null;
	

    public SpeedAverageStatistic(int value ) {
		super(value, title, unit, 10, "statistic_speed_avg.svg", 3);
		currentValue = value;
		
		dataSource = MapController2.getInstance();
		minPosition = SpeedCalculator.NO_DATA;
		// Logs a hint when the given value is below SpeedCalculator.NO_DATA.
		if (currentValue < minPosition) {
			Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + title);
		}

	}

	
	
	@Override
	public void handleInput(Marker3 trackPoint, int previousTrackPoint) {
		
		MapController2.getInstance();
	        final Track trk = SessionManager.getSession().getTrackHolder().getCurrentTrack();
			
			if(trk != null){
				// Speed is truncated to int. With no current track, the previous value is kept and
				// still passed to updateValue.
				value = (int)(trk.distanceTracker.getSpeed(false));    	
	    	}
	
		this.updateValue();
	}


	@Override
	public String format() {
		if(this.value == -3000000)
			return "   --:--   ";
		// Converts tenths to one decimal: 123 shows "12.3". Zero or negative shows "0.0".
		return  value > 0 ? String.valueOf((float)value / 10) : "0.0";
	}

	@Override
	public int getIntValue(){
		if(this.value == -3000000)
			return 0;
		return  super.getIntValue();
	}
	
	@Override
	public float getFloatValue(){
		if(this.value == -3000000)
			return 0f;
		return  super.getFloatValue();
	}
	
	@Override
	public void reset(){
		super.reset();
	}


	@Override
	public int getDefaultType() {
		return 16;
	}
}
