package unnamed;

/***
 * Estimates a dose from successive located intensity samples.
 * <p>
 * Each sample adds the distance travelled since the previous one to a running
 * total and feeds (total distance, intensity) to a linear fitter. Once more
 * than {@code warmupCount} samples have arrived, the fitted slope selects a
 * band whose line gives the dose for the distance just travelled, and that
 * dose is added to the total.
 */
class RainDoseEstimator extends Timed implements ConfigView {
  /**
   * Counts every sample, including the first; results are reported only once this exceeds
   * warmupCount, so the first eleven samples give -1.
   */
  private int updateCount;
  /**
   * Starts at -1, so the first reported total is one below the summed doses.
   */
  private double total=-1;
  private int warmupCount=10;
  private int accumulated=0;
  private GeoPoint2 lastSample=null;
  private long lastTime=0;
  private LinearFitter window= new LinearFitter(10);
  
  public RainDoseEstimator(Counters inCounters) {
    super(inCounters);
  }

  @Override
  public int getCount() {
    return isWarmedUp()? (int)total:-1;
  }
  
  public boolean isWarmedUp() {
    return updateCount>warmupCount;
  }
  
  @Override
  public void onPosition(long time,GeoPoint2 newSample) {
    updateCount++;
    int dist=0;
    if(lastSample!=null) {
      dist=(int)newSample.distanceTo(lastSample);
      accumulated+=dist;
    }
    // The fitter sees intensity against cumulative distance, so its slope is intensity change per
    // unit of distance travelled.
    window.addSample(accumulated, (int)newSample.getAltitude());
    if(isWarmedUp()) {
      double slope=window.getSlope();
      // Uses the distance since the previous sample only; distance covered during warm-up never
      // adds dose.
      accumulate(dist,slope,elapsedMinutes(lastTime,time));
    }
    lastSample=newSample;
    lastTime=time;
  }
  
  private void accumulate(int travelled,double slope, double time) {
    // Modes other than 0, 1 and 2 give a scaler of -1, which turns each dose negative.
    float scaler=scaleFor(source.warnings);
    double oldTotal=total;
    total=oldTotal+segmentDose(slope*100,source.total,scaler,travelled);
  }
  
  /** Dose for one stretch of travel. The regression slope (scaled x100)
   * selects a band whose line gives the dose; slopes outside all bands
   * contribute nothing. */
  private double segmentDose(double slope,int windowSize,float scale,int travelled) {
    double dose=0;
    if(slope>=-20 && slope<=-15) {
      // Worked example: slope -20 with windowSize 10 gives (0.2+0.5)*10+0.84 = 7.84 per 1000 units
      // travelled before scaling.
      dose=(-.01*slope+.50)*windowSize+.84;
      dose=(dose*scale)*travelled/1000.0;
    } else if(slope>=-15 && slope <=-10) {
      // Band edges overlap at -15, -10, 0 and 10; the earlier branch wins, so each edge value uses
      // the lower band's line.
      dose=(float)(((-.02*slope+.35)*windowSize+.84)*scale*travelled/1000.0);
    } else if(slope>=-10 && slope <=0) {
      dose=(float)(((.04*slope+.95)*windowSize+.84)*scale*travelled/1000.0);
    } else if(slope>=0 && slope <=10) {
      dose=(float)(((.05*slope+.95)*windowSize+.84)*scale*travelled/1000.0);
    } else if(slope>=10 && slope <=15) {
      dose=(float)(((.07*slope+.75)*windowSize+.84)*scale*travelled/1000.0);
    }
    return dose;
  }
  
  private float scaleFor(int index) {
    float scaler=-1;
    switch(index) {
    case 0: scaler=1;
        break;
    case 1: scaler=1.04f;
        break;
    case 2: scaler=1.08f;
    }
    return scaler;
  }

}
