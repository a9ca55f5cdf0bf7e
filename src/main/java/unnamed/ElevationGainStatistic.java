/*
 * Computes a climb rate as the current track's total ascent per hour of elapsed time, stores it as
 * the statistic's value and marks it for redraw on every input.
 */
package unnamed;

public class ElevationGainStatistic extends StatisticValue {
   public static int gainBase = -3000000;
   private static String unitLabel;
   private static String subtitle;

   public ElevationGainStatistic(int key) {
      super(key, unitLabel, subtitle, "statistic_hoehe_gain.svg", 3);
      gainBase = key;
   }

   @Override
   public void handleInput(Marker3 fix, int interval) {
      MapController2.getInstance();
      Track track;
      if ((track = SessionManager.getSession().getTrackManager().getCurrentTrack()) != null) {
         float ascent = track.distanceTracker.getTotalAscent();
         long elapsed = track.distanceTracker.getElapsedTime();
         // With no ascent or with 600 elapsed or less, the previous value is kept.
         if (ascent > 0.0F && elapsed > 600L) {
            // Elapsed is divided by 3600 to get hours, e.g. 300 ascent over 1800 elapsed gives 300
            // / 0.5 = 600.
            this.value = (int)(ascent / ((double)elapsed / 3600.0D));
         }
      }

      this.markDirty();
   }

   @Override
   public int getDefaultType() {
      return 13;
   }

   static {
      unitLabel = AppStrings.ClimbPerHourLabel;
      subtitle = AppStrings.ClimbPerHourDescription;
   }
}
