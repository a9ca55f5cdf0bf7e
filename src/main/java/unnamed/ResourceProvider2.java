/*
 * Supplies a fill style and a line style to its callers.
 */
package unnamed;

public interface ResourceProvider2 {
    FillStyle getFillStyle();

    LineStyle getLineStyle();
}
