/*
 * A minimum-altitude statistic that takes its value from the altitude of the current track's first
 * point. It registers the same dependency as MinHeightStatistic.
 */
package unnamed;

public class MinHeightStatisticAlt extends StatisticValue {
    public MinHeightStatisticAlt(int pos) {
        super(pos, name, description, "statistic_hoehe_min.svg", 4);
        position = pos;
        dependencyIndex = HeightStatistic.heightValue;
        dependency = MapController2.getInstance();
        if (position < dependencyIndex)
            Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + name);
    }
    
    @Override
    public void handleInput(Marker3 p, int psCount) {
        // While value equals -3000000, the first point's altitude is copied in as an int.
        if (value == -3000000) {
            Track t = SessionManager.getSession ().getCurrentTrack ();
            if (t != null && t.firstPoint != null)
                value = (int) t.firstPoint.getAltitude ();
            else 
                this.notifyChanged();
        } else
            this.notifyChanged();
    }
    
    @Override
    public void reset() {
        super.reset();
    }
    
    @Override
    public int getDefaultType() {
        return 19;
    }
    
    public static int position = -3000000;
    private static String name = AppStrings.MinAltitudeLabel;
    private static String description = AppStrings.MinAltitudeDescription;
    private PanelSource dependency = null;
    private int dependencyIndex = -3000000;
}
