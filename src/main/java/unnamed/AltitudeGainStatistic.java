/*
 * Keeps a climb statistic that mirrors the total elevation gain of the session's last track. The
 * constructor looks up the height statistic by its slot and only does so when this statistic's
 * slot is not below it. handleInput retries that lookup lazily, copies the gain into value only
 * when the height statistic reports itself dirty, and then calls computeValue.
 */
package unnamed;

public class AltitudeGainStatistic extends StatisticValue
{

    
    
    /**
     * Shared by all instances; each constructor overwrites it with the newest position.
     */
    public static int position = -3000000;
    
    private static String name = AppStrings.ClimbLabel;
    private static String description = AppStrings.ClimbDescription;
    
    // Reference to reuse
    private StatisticValue altitudeValue = null;
    
    private int altitude = 0;
    
    public AltitudeGainStatistic(int posIn)
    {
        super(posIn, name, description, "statistic_hoehe_gain.svg", 3);
        AltitudeGainStatistic.position = posIn;
        // A slot below the height statistic's slot is logged and leaves altitudeValue null, so
        // handleInput retries the lookup on each input.
        if(posIn < HeightStatistic.heightValue)
        {
            Log2.logLine("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + name);
        }
        else
        {
            this.altitudeValue = 
                 MapController2.getInstance().panelAt(HeightStatistic.heightValue);
        }
    }
    
    @Override
    public void handleInput(Marker3 wp, int id)
    {
        PositionEditor gps = SessionManager.getSession().getEditor();
        if(this.altitudeValue == null)
        {
            this.altitudeValue = MapController2.getInstance().panelAt(HeightStatistic.heightValue);
            if(altitudeValue == null)
            {
                Log2.logLine("ERROR: " + this.getClass().getName() + ", no instance of StatisticValueAltitude!");
                return;
            }
        }
        
        if(altitudeValue.isDirty())
        {
            Track track=gps.getLastTrack();
            if(track != null)
            {
                // The gain is truncated to int; with no last track the previously stored altitude
                // is used again.
                altitude = (int)track.distanceTracker.getTotalGain();
            }
            // -3000000 marks a missing altitude
            if(altitude != -3000000)
            {
                value = altitude;
            }
            else
            {
                value = 0;
            }
        }
        // Runs on every input, even when value was not updated.
        this.computeValue();
    }
    
    /**
     * Sets the reference values to 0
     */
    @Override
    public void reset()
    {
        super.reset();
        // With altitude back at 0, a later dirty input without a track sets value to 0 instead of
        // the old gain.
        altitude = 0;
    }
    
    @Override
    public int getDefaultType()
    {
        return 23;
    }

}
