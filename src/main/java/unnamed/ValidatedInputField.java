/*
 * Wraps an edit field whose getLabel returns the entered text only after checking it against
 * expected. An expected value of "*" requires non-empty text, any other non-empty value must match
 * exactly, and a null or empty expected value accepts anything. A failed check throws an unchecked
 * Exception carrying a German message that names the label. getKey returns value instead of the
 * name.
 */
package unnamed;

class ValidatedInputField extends LabeledEditField implements Labeled {

	public String value;
	private String name;
	private String label;
	public String expected;

	public ValidatedInputField(String value, String name, String text, String expected, String label) {
		super(name, text, 256, 1);
		this.value = value;
		this.name = name;
		this.label = label;
		this.expected = expected;
	}

	@Override
	public String getKey() {
		return value;
	}

	@Override
	public String getLabel() {
		try {
			String check = getText();
			if (expected != null && expected.length() > 0) {
				// Example: with expected "42", the text "42" is returned and "41" throws.
				if (expected.equals("*")) {
					if (check.length() == 0) { throw new Exception("Bitte gib für \"" + label + "\" einen Wert ein!"); }
				} else {
					if (!expected.equals(check)) { throw new Exception("Der eingegebene Wert \"" + check
							+ "\" für \"" + label + "\" stimmt nicht mit dem erwarteten Wert \"" + expected
							+ "\" überein!"); }
				}
			}
			return check;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Erasure lets the checked Exception escape a method that declares none.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
