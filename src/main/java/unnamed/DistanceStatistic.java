package unnamed;

/** The statistic, giving the distance since the start of a record */
public class DistanceStatistic extends StatisticValue {

  // Availability of a value is determined by Session.currentTrack!=null

  /** The value used for no/hidden value */
  public static int noValue = -3000000;

  /**
   * Read once at class load, so a later change to AppStrings has no effect here.
   */
  private static String title = AppStrings.DistanceKmLabel;
  private static String subtitle = AppStrings.DistanceKmDescription;

  public DistanceStatistic(int noValue) {
    super(noValue, title, subtitle, 1000, "statistic_distance.svg",
      4);
    // The constructor overwrites the shared static, so the last instance created sets noValue for
    // every instance.
    DistanceStatistic.noValue = noValue;
  }

  /** Updates the value from the current track */
  @Override
  public void handleInput(Marker3 tile, int event) {
    Track track = SessionManager.getSession().getTrackManager().getCurrentTrack();
    if (track == null) {
      dirty = false;
      // This literal stays fixed even when the static noValue has been changed.
      value = -3000000;
    } else {
      dirty = true;
      value = (int) track.distanceTracker.getDistance();
    }
    fireUpdate();
  }

  @Override
  public int getDefaultType() {
    return 24;
  }
}
