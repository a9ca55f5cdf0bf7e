package unnamed;

/**
 combines two halves of the parent ease into a symmetric in-out ease
*/
public class SymmetricEaseInOut extends BounceEase
{
	public SymmetricEaseInOut(int steps) {
		super(steps);
		
	}
	
	private final float easeHalf(float i) {
		// Where shifted falls below weights[0], a straight line from -1 up to 1 replaces the
		// parent curve.
		float shifted = super.weights[0]/2 + i;
			return shifted<super.weights[0] ? (shifted/(super.weights[0]/2) - 1)
			: super.interpolate(i);
	}
	
	@Override
	public float interpolate(float percent) {
		// Example: 0.25 becomes (1 - easeHalf(0.5)) / 2; the upper half is mirrored, and both meet
		// at 0.5.
		percent = percent <= 0.5f ?
		(1-easeHalf(1-percent*2))/2
		: easeHalf(percent*2-1)/2+0.5f;
		return percent;
	}

}
