/*
 * Statistic tracking the highest value of the speed panel it depends on. Each handleInput reads
 * that panel only when it is dirty, keeps the maximum, stores it times 10 as an int in value and
 * then refreshes; reset returns both floats to the -3000000 empty marker.
 */
package unnamed;

public class SpeedMaxStatistic extends StatisticValue {

	public static int statisticIndex = -3000000;
	private static String title = AppStrings.MaxSpeedLabel;
	private static String description = AppStrings.MaxSpeedDescription;
	private int dependencyIndex = -3000000;
	private PanelSource valueSource = null;
	
	private float maxValue =-3000000;
	private float lastValue=-3000000;
	
	public SpeedMaxStatistic(int statisticIndex) {
		super(statisticIndex, title, description, 10, "statistic_speed_max.svg" , 3);
		
		// The static index is overwritten by every construction, so it holds the latest instance's
		// index.
		SpeedMaxStatistic.statisticIndex = statisticIndex;
		
		valueSource = MapController2.getInstance();
		dependencyIndex = SpeedCalculator.NO_DATA;
		
		// Only a hint is shown: a statistic placed before its dependency is not rejected.
		if(SpeedMaxStatistic.statisticIndex < dependencyIndex)
		{
			Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + title);
		}
	}
	
	@Override
	public void handleInput(Marker3 touchPosition, int touchAction) {
		if(valueSource.panelAt(dependencyIndex).isDirty())//haben sich die Daten geaendert?
		{
			lastValue = valueSource.panelAt(dependencyIndex).getFloatValue();
			
			if(maxValue <= lastValue || maxValue == -3000000) //Wenn der neue Wert groesser ist als der letzte bzw. das Feld vorher leer ist
			{
				maxValue = lastValue;
				
				// Example: 12.34 gives 123, the fraction beyond one decimal being truncated.
				value = (int)(maxValue* 10);
			}
		}
		refreshValue();
	}

	@Override
	public void reset()
	{
		super.reset();
		
		maxValue=-3000000;
		lastValue=-3000000;
	}

	@Override
	public int getDefaultType() {
		return 15;
	}

}
