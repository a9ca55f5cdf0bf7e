package unnamed;

/**
 * An interpolator that starts slowly, accelerates through the middle and
 * slows down again towards the end.
 */
public class EaseInOutInterpolator extends Easing {

  final int power;

  /**
   * Constructor.
   * 
   * @param power The interpolation power. Higher values lead to a more extreme
   *          interpolation.
   */
  public EaseInOutInterpolator(int power) {
    this.power = power;
  }

  @Override
  public float interpolate(float input) {
    float factor = 0.5f;
    /*
     * First half: y = 0.5 * x'^power; second half is the same curve mirrored
     * around (1, 1), where x' = x * 2.0
     */
    input = input * 2.0f;

    if (input <= 1f)
      return 0.5f * (float) Math.pow(input, this.power);

    // Mirrors the first half: for even power (x-2)^power is positive, so it is negated. E.g. power
    // 2, input 0.75: x'=1.5, -0.5*0.25+1 = 0.875.
    return (float) Math.pow(input - 2.0f, this.power) * (-power % 2 == 0 ? -factor : factor) + 1.0f;
  }
}
