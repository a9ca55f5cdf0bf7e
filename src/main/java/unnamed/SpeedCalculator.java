/*
 * Turns position updates into a smoothed speed. A TurnDetector result feeds an acceleration
 * filter, and the position's own speed feeds two more filters. The ratio of acceleration to brake
 * scales the speed, then a final filter and a threshold check set value in tenths and notify
 * listeners.
 */
package unnamed;

public class SpeedCalculator extends StatisticValue {
    public static int NO_DATA = -3000000;
    private static String SPEED_NAME = AppStrings.SpeedKmhLabel;
    private static String SPEED_KEY = AppStrings.SpeedKmhDescription;
    private ValueListener smoother = null;
    private ValueListener limiter = null;

    private WeightedAverageFilter accelFilter = null;
    private WeightedAverageFilter decelFilter = null;
    private WeightedAverageFilter speedFilter = null;
    private WeightedAverageFilter brakeFilter = null;
    private WeightedAverageFilter outputFilter = null;

    private float targetSpeed = -3E06f;
    private float lastSpeed = -3E06f;
    private int speedKmh = 0;
    private float speedFactor = 1f;
    private float acceleration = 0.0f;

    private TurnDetector gpsTracker = null;
    private StatisticValue poiLayer = null;

    public SpeedCalculator(int activeType) {
        super(activeType, SPEED_NAME, SPEED_KEY, 10, "statistic_speed.svg", 3);
        // NO_DATA is static, so each constructor overwrites it for all instances; handleInput then
        // uses it as the panel index for poiLayer.
        NO_DATA = activeType;

        gpsTracker = new TurnDetector(4, 90.0f);
        limiter = new ThresholdFilter(1.5f, 2);
        smoother = new AdaptiveFilter();

        accelFilter = new WeightedAverageFilter(3);
        decelFilter = new WeightedAverageFilter(6);
        speedFilter = new WeightedAverageFilter(3);
        brakeFilter = new WeightedAverageFilter(6);
        outputFilter = new WeightedAverageFilter(3);
    }

    @Override
    public void handleInput(Marker3 position, int altitude) {
        if (position != null) {
            if (poiLayer == null) poiLayer = MapController2.getInstance().panelAt(NO_DATA); // once
            gpsTracker.update(position);

            float rawSpeed = gpsTracker.getResult();
            if (rawSpeed > 0) {
                // The filters work on ints, so values are scaled by 1000 and divided back, keeping
                // three decimals: 2.5 becomes 2500.
                acceleration = accelFilter.addSample((int) (rawSpeed * 1000f), 100) / 1000f;
            }

            // 3.6 is the m/s to km/h factor, so 10 m/s gives 36 km/h, 36000 in milli units and
            // speedKmh 360 in tenths.
            float rawKmh = position.getSpeed() * 3.6f;
            int rawSpeedMilli = (int) (rawKmh * 1000f);
            speedKmh = (int) (rawKmh * 10.f);

            float brake = brakeFilter.addSample(rawSpeedMilli, 100) / 1000f;
            float speed = speedFilter.addSample(rawSpeedMilli, 100) / 1000f;

            // The ratio is clamped to 0.5..1.5, so acceleration 4 and brake 2 give 2, stored as
            // 1.5. Otherwise the factor drifts toward 1, with 0.5 becoming 0.6 and then 0.68.
            if (rawSpeed > 0 && acceleration > 1f && brake > 1f) {
                speedFactor = acceleration / brake;
                if (speedFactor < 0.5f) speedFactor = 0.5f;
                if (speedFactor > 1.5f) speedFactor = 1.5f;
            } else {
                speedFactor = speedFactor * 0.8f + 0.2f;
            }

            targetSpeed = outputFilter.addSample((int) (speedFactor * speed * 1000f), 100) / 1000f;

            // When the limiter accepts the value, the speed is zeroed and marked dirty before
            // value is computed.
            if (limiter.acceptFloat(targetSpeed)) {
                dirty = true;
                targetSpeed = 0;
            }

            // update result
            value = (int) (targetSpeed * 10f);
            notifyChange();
        }
    }

    /** The smoothed speed in km/h, 0 while it stays under the limiter's threshold. */
    public float getSpeed() {
        return targetSpeed;
    }

    @Override
    public int getDefaultType() {
        return 24;
    }
}
