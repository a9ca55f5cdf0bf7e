/*
 * Maps stored integer codes to modes; since NONE is the only constant, fromInt returns NONE for
 * every code.
 */
package unnamed;

/**
 * Mode of a stored map item; NONE for the points and clusters read from or made for storage. The
 * code is what the store's DataSource column holds.
 */
public enum ItemMode {
	NONE(0);

	public final int code;

	ItemMode(int code) {
		this.code = code;
	}

	/**
	 * A code of no known mode reads as NONE.
	 */
	public static ItemMode fromInt(int code) {
		for (ItemMode mode : values()) {
			if (mode.code == code)
				return mode;
		}
		return NONE;
	}
}
