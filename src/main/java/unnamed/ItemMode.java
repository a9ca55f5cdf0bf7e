package unnamed;

/**
 * Mode of a stored map item; NONE for the points and clusters read from or made for storage.
 */
public enum ItemMode {
	NONE
}
