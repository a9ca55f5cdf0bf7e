/*
 * Adapts an Android MotionEvent to MetricSource by forwarding each getter to one event accessor,
 * such as action, pointer coordinates, pointer count or event time. setEvent must be called first
 * and returns this for chaining.
 */
package unnamed;

import android.view.MotionEvent;

public class MotionEventWrapper extends MetricSource
{
  MotionEvent event;
  
  public MetricSource setEvent(MotionEvent event) {
      this.event = event;
      return this;
  }
  
  @Override
  public int getCount() {
    return event.getAction();
  }
  
  @Override
  public float getAverage() {
    return event.getX();
  }
  
  @Override
  public float getRatio() {
    return event.getY();
  }
  
  @Override
  public float getWeight(int index) {
    return event.getX(index);
  }
  
  @Override
  public float getAverage(int index) {
    return event.getY(index);
  }
  
  @Override
  public int getLevel() {
    return event.getPointerCount();
    
  }
  
  @Override
  public long getTotal() {
    return event.getEventTime();
  }
}
