/*
 * Maps three numeric codes to one of two stored strings: 105 and 106 give first, 115 gives second,
 * and any other code gives type 0 and null.
 */
package unnamed;

/** Tuple of primary and secondary code strings */
public class CodeStringPair {
	String first, second;

	public CodeStringPair(String a, String b) {
		this.first = a;
		this.second = b;
	}

	public int typeOf(int code) {
		switch (code) {
			case 105:
			case 106:
			case 115:
				return 1;
			default:
				return 0;
		}
	}

	/**
	 * index is ignored because each code carries a single value.
	 */
	public String valueOf(int code, int index) {
		switch (code) {
			case 105:
			case 106:
				return first;
			case 115:
				return second;
			default:
				return null;
		}
	}

	public String[] valuesOf(int code, int index) {
		switch (code) {
			case 105:
			case 106:
				return new String[] { first };
			case 115:
				return new String[] { second };
			default:
				return null;
		}
	}
}
