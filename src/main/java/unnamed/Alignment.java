package unnamed;

/** Horizontale Ausrichtung. */
public enum Alignment {
	CENTER,
	LEFT,
	RIGHT,
}
