/*
 * Altitude statistic that turns each position update into a displayed height. In mode 4 the raw
 * altitude, floored at 0, is shown directly. Otherwise a MovementFilter decides whether the
 * reading is kept, and kept readings update the value and the change from the previous kept
 * height.
 */
package unnamed;

public class HeightStatistic extends StatisticValue {

    public static int heightValue = -3000000;
    private static String titleText = AppStrings.AltitudeMLabel;
    private static String descriptionText = AppStrings.AltitudeDescription;
    private ValueListener filter = null;
    /**
     * -3000000 marks a height or delta not yet known.
     */
    private int currentHeight = -3000000;
    private int previousHeight = -3000000;
    private int heightDelta = -3000000;

    public HeightStatistic(int flags) {
        super(flags, titleText, descriptionText, "statistic_hoehe.svg", 3);
        // heightValue is static, so every new instance overwrites it with its own flags.
        heightValue = flags;
        this.filter = new MovementFilter();
    }

    @Override
    public void handleInput(Marker3 marker, int input) {
        if (marker != null) {
            this.update(marker.getTile(), input);
        }
    }

    @Override
    public void update(GeoPoint2 location, int height) {
        this.currentHeight = (int) location.getAltitude();
        if (4 == height) {
            if (this.currentHeight < 0) {
                this.currentHeight = 0;
            }

            this.value = this.currentHeight;
        } else {
            if (this.currentHeight < 0) {
                this.currentHeight = 0;
            }

            // acceptPosition returns true for a rejected reading: the previous kept height is
            // restored, value stays as it was and dirty is cleared.
            if (this.filter.acceptPosition(location)) {
                this.dirty = false;
                this.currentHeight = this.previousHeight;
                this.heightDelta = -3000000;
            } else {
                // No delta on the first kept reading; afterwards, e.g., 120 after 112 gives a
                // delta of 8 and marks the value dirty.
                if (this.previousHeight != -3000000) {
                    this.heightDelta = this.currentHeight - this.previousHeight;
                    this.dirty = true;
                }

                this.previousHeight = this.currentHeight;
                if (this.currentHeight != -3000000) {
                    this.value = this.currentHeight;
                } else {
                    this.value = 0;
                }
            }
        }

        // Runs on every path, rejected readings included.
        this.refreshValue();
    }

    @Override
    public int getDefaultType() {
        return 19;
    }
}
