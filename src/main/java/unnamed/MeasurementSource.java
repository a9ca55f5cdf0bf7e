package unnamed;

public abstract interface MeasurementSource
{
  public abstract void setActive(boolean paramBoolean);
  
  public abstract boolean attach(Object paramObject);
  
  public abstract float getValue();
  
  public abstract boolean detach(Object paramObject);
  
  public abstract float getRange();
}
