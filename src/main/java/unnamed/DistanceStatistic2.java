/*
 * Shows the distance still ahead on the current track: each position update subtracts the point's
 * value along the track from the track's total distance and notifies listeners.
 */
package unnamed;

public class DistanceStatistic2 extends StatisticValue {
        /**
         * Static, so each constructor overwrites it with its mode for every instance.
         */
        public static int distance = -3000000;
        private static String title = AppStrings.TargetDistanceLabel;
        private static String subtitle = AppStrings.TargetDistanceDescription;
	private Track layer = null;

	public DistanceStatistic2(int mode) {
            super(mode, title, subtitle, 1000, "statistic_distance_end.svg", 4);
            distance = mode;
        }

        @Override
	public void handleInput(Marker3 position, int speed) {	            
            if(position != null) {
                update(position.getPoint(), speed);
            }
	}

	@Override
	public void update(GeoPoint2 position, int speed) {
            layer = SessionManager.getSession().getTrackHolder().getCurrentTrack();
            // With no current track the value is 0, it is not dirty and no notification is sent.
            if (layer == null) {
                dirty = false;
                value = 0;
            } else {
                // E.g. a total of 5000 and a point value of 1200 give 3800.
                int tmp = (int) layer.distanceTracker.getDistance() - layer.distanceTracker.getPointValue(position);
                if (value != -3000000) {
                    value = tmp;
                } else {
                    // Taken only while value still equals -3000000.
                    value = 0;
                }
                dirty = true;
                notifyChanged();
            }
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public int getDefaultType() {
            return 20;
	}
}
