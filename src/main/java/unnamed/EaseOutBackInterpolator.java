/*
 * Ease-out-back curve f(t) = (t-1)²((s+1)(t-1)+s)+1: 0 at t=0, 1 at t=1, overshooting for positive
 * s.
 */
package unnamed;

public class EaseOutBackInterpolator
  extends Easing
{
  private final float s;
  
  public EaseOutBackInterpolator(float overshoot)
  {
    s = overshoot;
  }
  
  @Override
  public float interpolate(float input)
  {
    float f = input - 1.0F;
    return f * f * ((s + 1.0F) * f + s) + 1.0F;
  }
}
