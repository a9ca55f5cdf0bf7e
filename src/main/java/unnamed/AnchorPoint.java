/*
 * The constants run clockwise from the upper left corner, so ordinal order follows the outline of
 * the box.
 */
package unnamed;

/**
 * Where an item is anchored on its box: a corner or the middle of a side.
 */
public enum AnchorPoint {
	UPPER_LEFT_CORNER,
	TOP_CENTER,
	UPPER_RIGHT_CORNER,
	RIGHT_CENTER,
	LOWER_RIGHT_CORNER,
	BOTTOM_CENTER,
	LOWER_LEFT_CORNER,
	LEFT_CENTER
}
