/*
 * Supplies a fixed fill style and line style given at construction; the style sheet is stored but
 * not read here.
 */
package unnamed;

class ResultPair implements ResourceProvider2 {
    final StyleSheet styleSheet;
    final FillStyle fillStyle;
    final LineStyle lineStyle;

    ResultPair(StyleSheet region, FillStyle fillStyle, LineStyle lineStyle) {
        this.styleSheet = region;
        this.fillStyle = fillStyle;
        this.lineStyle = lineStyle;
    }

    @Override
    public FillStyle getFillStyle() {
        return this.fillStyle;
    }

    @Override
    public LineStyle getLineStyle() {
        return this.lineStyle;
    }
}
