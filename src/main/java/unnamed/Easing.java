/*
 * Abstract mapping of one float to another, with ready-made shared instances for many curve
 * shapes. Each constant is built once when the class loads, and its numeric arguments go to the
 * subclass constructors. Callers reuse these instances and call interpolate on them.
 */
package unnamed;

public abstract class Easing {
	public static final Easing LINEAR = new IdentityInterpolator();
	public static final Easing SMOOTH = new EaseSmootherStep();
	/**
	 * Parameterised constants keep their concrete types, so callers can reach subclass members
	 * without casting.
	 */
	public static final EaseInOutInterpolator EASE_IN_OUT_2 = new EaseInOutInterpolator(
			2);
	public static final PowerEase POWER_2 = new PowerEase(2);
	public static final EaseAlternatingPower POWER_OUT_2 = new EaseAlternatingPower(2);
	public static final EaseInOutInterpolator EASE_IN_OUT_3 = new EaseInOutInterpolator(
			3);
	public static final PowerEase POWER_3 = new PowerEase(3);
	public static final EaseAlternatingPower POWER_OUT_3 = new EaseAlternatingPower(3);
	public static final EaseInOutInterpolator EASE_IN_OUT_4 = new EaseInOutInterpolator(
			4);
	public static final PowerEase POWER_4 = new PowerEase(4);
	public static final EaseAlternatingPower POWER_OUT_4 = new EaseAlternatingPower(4);
	public static final EaseInOutInterpolator EASE_IN_OUT_5 = new EaseInOutInterpolator(
			5);
	public static final PowerEase POWER_5 = new PowerEase(5);
	public static final EaseAlternatingPower POWER_OUT_5 = new EaseAlternatingPower(5);
	/**
	 * The sine, circular and back constants take no exponent pair; the back variants take one
	 * float argument instead.
	 */
	public static final Easing SINE_IN_OUT = new CosineInterpolator();
	public static final Easing INVERSE_SINE = new InverseSineEase();
	public static final Easing EASE_OUT_SINE = new EaseOutSine();
	/**
	 * The exponential families come in pairs built from the same two numbers, 2 with 10 and 2 with
	 * 5, across three different classes.
	 */
	public static final Easing EXPONENTIAL_IN_OUT_2_10 = new CurveInterpolator(2, 10);
	public static final Easing EXPONENTIAL2_2_10 = new ExponentialEase2(2,
			10);
	public static final Easing EXPONENTIAL_2_10 = new ExponentialEase(2,
			10);
	public static final Easing EXPONENTIAL_IN_OUT_2_5 = new CurveInterpolator(2, 5);
	public static final Easing EXPONENTIAL2_2_5 = new ExponentialEase2(2, 5);
	public static final Easing EXPONENTIAL_2_5 = new ExponentialEase(2,
			5);
	public static final Easing CIRCULAR_IN_OUT = new CircularEaseInOut();
	public static final Easing CIRCULAR_IN = new CircularEaseIn();
	public static final Easing EASE_OUT_CIRCLE = new EaseOutCircle();
	/**
	 * Typed as OscillatingEase even when built as PowerCurve or BounceEaseOut, which the language
	 * allows only because those classes extend OscillatingEase.
	 */
	public static final OscillatingEase OSCILLATING_2_10 = new OscillatingEase(
			2, 10);
	public static final OscillatingEase POWER_CURVE_2_10 = new PowerCurve(
			2, 10);
	public static final OscillatingEase BOUNCE_OUT_2_10 = new BounceEaseOut(
			2, 10);
	public static final Easing EASE_IN_OUT_BACK = new EaseInOutBack(1.5f);
	public static final Easing EASE_IN_BACK = new EaseInBack(2.0f);
	public static final Easing EASE_OUT_BACK = new EaseOutBackInterpolator(
			2.0f);
	public static final Easing SYMMETRIC_4 = new SymmetricEaseInOut(4);
	public static final Easing REVERSE_4 = new ReverseEaseInterpolator(4);
	public static final Easing BOUNCE_4 = new BounceEase(4);

	public abstract float interpolate(float a);
}
