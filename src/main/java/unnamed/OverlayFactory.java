/*
 * Picks a ConfigView by the retries field of the given Counters: 0 to 3 map to four constructors,
 * and null input or any other value gives null.
 */
package unnamed;

public class OverlayFactory
{
	public static ConfigView create(Counters counters)
	{
		ConfigView result;

		result = null;
		if(counters != null)
		{
			switch(counters.retries)
			{
				case 0:
					result = new SpeedCalculator2(counters);
					break;

				case 1:
					result = new RainDoseEstimator(counters);
					break;

				case 2:
					result = new FuelTracker(counters, true);
					break;

				case 3:
					result = new FuelTracker(counters, false);
					break;
			}
		}
		return result;
	}
}
