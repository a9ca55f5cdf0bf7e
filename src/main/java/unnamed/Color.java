/*
 * Holds only STROKE, the style that draws outlines.
 */
package unnamed;

/**
 * How a paint draws shapes; each name is an android Paint.Style.
 */
public enum Color {
	STROKE
}
