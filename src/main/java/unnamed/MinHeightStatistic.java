/*
 * Tracks the lowest non-negative altitude read from the statistic at HeightStatistic.heightValue
 * in MapController2's panels. The constructor logs a hint when this statistic sits before the one
 * it depends on.
 */
package unnamed;

public class MinHeightStatistic extends StatisticValue {
    public MinHeightStatistic(int pos) {
        super(pos, name, description, "statistic_hoehe_min.svg", 3);
        // position is static, so it holds the position of the most recently built instance.
        position = pos;
        dependencyIndex = HeightStatistic.heightValue;
        dependency = MapController2.getInstance();
        if (position < dependencyIndex)
            Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + name);
    }
    
    @Override
    public void handleInput(Marker3 p, int psCount) {
        if (dependency.panelAt(dependencyIndex).isDirty()) {
            currentValue = dependency.panelAt(dependencyIndex).getIntValue();
            // The minimum is kept and negative readings are skipped: lastValue 120 with a reading
            // of 95 gives 95, while a reading of -5 leaves 120.
            if ((lastValue >= currentValue || lastValue == -3000000) && currentValue >= 0)
                lastValue = currentValue;
        }
        // value is 0 until a first reading arrives.
        if (lastValue != -3000000)
            value = lastValue;
        else
            value = 0;
        this.notifyChanged();
    }
    
    @Override
    public void reset() {
        super.reset();
        // Both trackers go back to -3000000, so the next reading becomes the new minimum.
        currentValue = -3000000;
        lastValue = -3000000;
    }
    
    @Override
    public int getDefaultType() {
        return 18;
    }
    
    public static int position = -3000000;
    private static String name = AppStrings.MinAltitudeLabel;
    private static String description = AppStrings.MinAltitudeDescription;
    private PanelSource dependency = null;
    private int dependencyIndex = -3000000;
    private int lastValue = -3000000;
    private int currentValue = -3000000;
}
