/*
 * Enumerates two anchoring modes; the enum only declares the constants and attaches no behavior to
 * them.
 */
package unnamed;

public enum AnchorMode {

	ShiftFromTop,
	ScaleFromTopLeft;

}
