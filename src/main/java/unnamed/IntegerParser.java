/*
 * Resolves a string by parsing it with Integer.valueOf; non-numeric text throws
 * NumberFormatException.
 */
package unnamed;

final class IntegerParser implements Lookup2 {

	public IntegerParser() {
	}

	public Object find(String val) {
		return Integer.valueOf(val);
	}
}
