/*
 * Accepts a string only if it parses as an int. On rejection it stores a formatted message through
 * setName and returns false.
 */
package unnamed;

public class RangeValidator extends StringMatcher {

	private int min = 0;
	private int max = 0;
	private boolean allowZero;
	
	public RangeValidator() {
	}
	
	public RangeValidator(int st, int en) {
		this.min = st;
		this.max = en;
	}
	
	public RangeValidator(int st, int en, boolean allowZero) {
		this.min = st;
		this.max = en;
		this.allowZero = allowZero;
	}

	@Override
	public boolean matches(String s) {
		boolean rv = true;
		int value;
		try {
			value = Integer.parseInt(s);
			// Bounds are checked only when min < max, so the default 0,0 accepts any integer. With
			// allowZero, 0 passes outside the range: for min 5 and max 10, "0" passes but "3"
			// fails.
			if (min < max && !(allowZero && value == 0)) {
				if (value < min) {
					setName(StringUtil.format(AppStrings.InvalidValueEqualMessage, new String[] {s, "" + min}));
					rv = false;
				}
				else if (value > max) {
					setName(StringUtil.format(AppStrings.InvalidValueLessThanMessage, new String[] {s, "" + max}));
					rv = false;
				}
			}
		} catch (Exception e) {
			// Null, empty or non-numeric input lands here with the parse exception's text.
			setName(StringUtil.format(AppStrings.InvalidValueMessage, new String[] {s, e.getMessage()}));
			rv = false;
		}
		return rv;
	}

}
