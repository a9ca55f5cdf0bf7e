package unnamed;

public class ElevationGainStatistic extends StatisticValue {
   public static int gainBase = -3000000;
   private static String unitLabel;
   private static String subtitle;

   public ElevationGainStatistic(int var1) {
      super(var1, unitLabel, subtitle, "statistic_hoehe_gain.svg", 3);
      // The constructor overwrites the shared static gainBase for every instance.
      gainBase = var1;
   }

   @Override
   public void handleInput(Marker3 var1, int var2) {
      MapController2.getInstance();
      Track var3;
      if ((var3 = SessionManager.getSession().getTrackManager().getCurrentTrack()) != null) {
         float var4 = var3.distanceTracker.getTotalAscent();
         long var5 = var3.distanceTracker.getElapsedTime();
         // Climb rate in units per hour, only after more than 600 elapsed units; gain 300 over
         // 7200 gives 150.
         if (var4 > 0.0F && var5 > 600L) {
            this.value = (int)(var4 / ((double)var5 / 3600.0D));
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
