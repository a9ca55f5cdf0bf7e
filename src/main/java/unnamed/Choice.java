/*
 * StringMatcher that accepts exactly the values indexOf can resolve.
 */
package unnamed;

/**
 * A fixed list of options for a setting. A value is either the text of an option or, for
 * settings that store the index, the index as text.
 */
public class Choice extends StringMatcher {
	private final String[] options;

	public Choice(String[] options) {
		this.options = options;
	}

	public String[] getOptions() {
		return options;
	}

	/**
	 * Throws when the value is neither an option's text nor a valid index.
	 */
	public int indexOf(String value) {
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(value)) {
				return i;
			}
		}
		// Text is tried first, so with options {"a","1","c"} the value "1" gives 1 by text. With
		// {"a","b"}, "1" gives 1 by index, and "x" throws NumberFormatException, which matches
		// catches as a RuntimeException.
		int index = Integer.parseInt(value);
		if (index < 0 || index >= options.length) {
			throw new IllegalArgumentException(value);
		}
		return index;
	}

	@Override
	public boolean matches(String value) {
		try {
			indexOf(value);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
