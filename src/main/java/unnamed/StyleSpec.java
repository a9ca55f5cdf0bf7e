/*
 * Declares two calls: setSize takes the drawing level, and getDrawable builds the result.
 */
package unnamed;

/**
 * A builder of one render style of the theme: it is given its drawing level and then builds the
 * style.
 */
public interface StyleSpec {

	Drawable3 getDrawable();

	StyleSpec setSize(int level);
}
