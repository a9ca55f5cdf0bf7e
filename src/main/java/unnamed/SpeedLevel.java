/*
 * Turns the mean of recent speed readings into a level from 1 to 3, recomputed each time the
 * registered source reports a priority change.
 */
package unnamed;

public class SpeedLevel implements PriorityListener, Countable {
    
    private float speed=0;
    private int level=-1;
    private PanelSource speedSource = null;
    private RunningStats2 averager = null; 
    private SpeedCalculator calculator=null;
    
    public SpeedLevel() {
        speedSource = MapController2.getInstance();
        speedSource.setListener(this);
        averager = new RunningStats2(30); 
        // count answers 1 until the first update arrives.
        level = 1;
        calculator  = (SpeedCalculator)speedSource.panelAt(SpeedCalculator.NO_DATA);
        if (calculator==null) {
            Log2.writeLine("ERROR: "+getClass().getName()+", no StatisticValueSpeed available!");
        }
    }

    @Override
    public void onPriorityChanged(int i) {
        speed = calculator.getSpeed();
        // Zero readings are not added, so stopping does not pull the mean down.
        if (speed >0)
            averager.addSampleFraction(speed);
        speed = averager.getMeanFloat();
        // Example: a mean of 20 is at least 15 but below 30, giving level 2.
        if (speed < 15.0f)
            level = 1;
        else if (speed < 30.0f)
            level = 2;
        else 
            level = 3;
    }

    @Override
    public int count() {
        return level;
    }

}
