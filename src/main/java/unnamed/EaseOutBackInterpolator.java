package unnamed;

public class EaseOutBackInterpolator
  extends Easing
{
  private final float s;
  
  public EaseOutBackInterpolator(float paramFloat)
  {
    s = paramFloat;
  }
  
  @Override
  public float interpolate(float paramFloat)
  {
    float f = paramFloat - 1.0F;
    return f * f * ((s + 1.0F) * f + s) + 1.0F;
  }
}
