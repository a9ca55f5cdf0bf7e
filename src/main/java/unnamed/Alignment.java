package unnamed;

/** Horizontale Ausrichtung. */
public enum Alignment {
	CENTER,
	LEFT,
	RIGHT,
	START;

	public int getCode() {
		return ordinal();
	}

	public static Alignment fromCode(int code) {
		Alignment[] all = values();
		return code >= 0 && code < all.length ? all[code] : null;
	}
}
