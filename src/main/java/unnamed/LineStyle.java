/*
 * Width and style pair whose toString shows the style's name and the width.
 */
package unnamed;

public class LineStyle {

    public int width;
    public int style;

    @Override
    public String toString() {
        return "#LineStyle" + "(" + StringUtil.styleName(style) + ", " + width + ")";
    }
}
