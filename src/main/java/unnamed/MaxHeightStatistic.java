/*
 * Tracks the largest non-negative reading of the height statistic it depends on and reports it as
 * its value, or 0 before any reading. -3000000 marks "no value yet" in every field, and reset
 * restores that marker.
 */
package unnamed;

public class MaxHeightStatistic extends StatisticValue {

	private PanelSource valueSource= null;
	
	private int dependencyIndex= -3000000;
	private int lastValue= -3000000;
	private int currentValue= -3000000;

	public static int initialValue= -3000000;
	private static String statisticTitle= AppStrings.MaxAltitudeLabel;
	private static String statisticSubtitle= AppStrings.MaxAltitudeDescription;

	public MaxHeightStatistic(int newInitialValue)
	{
		super(newInitialValue, statisticTitle, statisticSubtitle, "statistic_hoehe_max.svg", 3);
		initialValue= newInitialValue;
		
		dependencyIndex= HeightStatistic.heightValue;
		valueSource= MapController2.getInstance();
		// A hint is logged when initialValue is below the index of the height statistic it reads.
		if(initialValue < dependencyIndex)
		{
			Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + statisticTitle);
		}
	}

	@Override
	public void handleInput(Marker3 input, int lastDistance) 
	{
		currentValue= valueSource.panelAt(dependencyIndex).getIntValue();
		if(valueSource.panelAt(dependencyIndex).isDirty()) 
		{
		
			// A reading is kept only when the source changed, is not negative, and is at least the
			// stored maximum or none is stored yet.
			if((lastValue <= currentValue || lastValue == -3000000) && currentValue >= 0) 
			{
				lastValue= currentValue;
			}
		}
		
		if(lastValue != -3000000) {
			value= lastValue;
		} else {
			value= 0;
		}
		
		updateValue();
	}

	@Override
	public void reset()
	{
		super.reset();
		lastValue= -3000000;
		currentValue= -3000000;
	}

	@Override
	public int getDefaultType() {
		return 17;
	}
	
}
