/*
 * Enumerates three cap styles, BUTT, ROUND and SQUARE, with no extra state.
 */
package unnamed;

public enum CapStyle {
	BUTT,
	ROUND,
	SQUARE
}
