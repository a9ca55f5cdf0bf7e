/*
 * Shows the current track's distance: handleInput stores the track's distance cast to int and sets
 * dirty, or stores -3000000 with dirty false when there is no current track, then always
 * refreshes.
 */
package unnamed;

public class StatisticDistanceOverlay extends StatisticValue
{
	public static int DEFAULT_DISTANCE = -3000000;

	private static String labelText = AppStrings.TourLengthLabel;
	private static String descriptionText = AppStrings.TourLengthDescription;

	public StatisticDistanceOverlay(int displayType)
	{
		super(displayType, labelText, descriptionText, 1000, "statistic_distance.svg", 3);
		// Each construction overwrites the static DEFAULT_DISTANCE, which all instances share.
		StatisticDistanceOverlay.DEFAULT_DISTANCE = displayType;
	}

	@Override
	public void handleInput(Marker3 input, int flags)
	{
		Track currentTrack = SessionManager.getSession().getTracks().getCurrentTrack();
		if(currentTrack == null)
		{
			dirty = false;
			value = -3000000;
		}
		else
		{
			dirty = true;
			value = (int)currentTrack.distanceTracker.getDistance();
		}
		refresh();
	}

	@Override
	public int getDefaultType()
	{
		return 24;
	}
}
