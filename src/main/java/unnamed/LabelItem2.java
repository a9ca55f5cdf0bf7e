/*
 * Immutable drawable built from a StyleBuilder, copying its fields under other names, plus an
 * optional sibling LineData. accept visits the item at its own layer and then the sibling one
 * layer above.
 */
package unnamed;

public class LabelItem2 extends Drawable3 {
    final int layer;
    public final String text;
    public final int minZoom;
    public final int maxZoom;
    public final int priority;
    public final int flags;
    public final MeshSegment point;
    public final LineData sibling;

    public LabelItem2(StyleBuilder style) {
        this.layer = style.fontSize;
        this.text = style.fontName;
        this.minZoom = style.fillColor;
        this.maxZoom = style.outlineColor;
        this.priority = style.borderColor;
        this.flags = style.textColor;
        this.point = style.font;
        // Reuses the parent style as the sibling when its width and miter limit equal shadowColor
        // and scale. Otherwise it builds a new LineData only for a nonzero shadowColor, and leaves
        // the sibling null when shadowColor is zero.
        if (style.parentStyle != null
                && style.shadowColor == style.parentStyle.width && style.scale == style.parentStyle.miterLimit) {
            this.sibling = style.parentStyle;
        } else {
            this.sibling = style.shadowColor != 0 ? new LineData(-1, style.shadowColor, style.scale)
                    : null;
        }
    }

    public LabelItem2 getParent() {
        return (LabelItem2)selfRef;
    }

    @Override
    public void accept(Visitor2 visitor) {
        visitor.visit(this, layer);

        if (sibling != null) {
            visitor.visit(sibling, layer + 1);
        }
    }
}
