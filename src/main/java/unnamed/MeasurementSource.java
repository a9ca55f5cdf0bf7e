package unnamed;

/**
 * Contract for a switchable value source with a range, attachable to and detachable from an
 * object.
 */
public abstract interface MeasurementSource
{
  public abstract void setActive(boolean enable);
  
  public abstract boolean attach(Object button);
  
  public abstract float getValue();
  
  public abstract boolean detach(Object button);
  
  public abstract float getRange();
}
