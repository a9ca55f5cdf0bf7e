/*
 * Text label drawable that copies its text, font and layout values from a PaintState and builds
 * paints from the shared ImageLoader factory. It always builds a centered fill paint, and builds a
 * stroke paint widened by the padding only when padding is positive. Both visitor methods pass the
 * label to the given visitor. resize sets each paint's opacity to the stored opacity times the
 * step, then reads the fill paint's scale and opacity back into the public fields.
 */
package unnamed;

/**
 * A text label to render
 */
public final class TextDrawable extends Drawable3 {
    public float scale;
    public float opacity;

    public final String text;
    public final String fontName;
    public final boolean underlined;
    public final float size;
    public final int alignment;
    public final ViewBounds font;
    public final ScaleControl fillPaint;
    public final ScaleControl strokePaint;
    public final float baseScale;

    TextDrawable(PaintState source) {
        this.text = source.label;
        this.fontName = source.tag;
        this.underlined = source.visible;
        this.size = source.spacing;
        this.alignment = source.maxWidth;
        this.font = source.shadow;

        this.fillPaint = ImageLoader.factory.getDisplayInfo();
        this.fillPaint.setStroke(Alignment.CENTER);
        this.fillPaint.setTransform(source.mode, source.alignment);
        this.fillPaint.setMode(source.textColor);
        this.fillPaint.setOpacity(source.opacity);

        // When padding is 0 or less, strokePaint stays null, so code that uses it must check.
        if (source.padding > 0) {
            this.strokePaint = ImageLoader.factory.getDisplayInfo();
            this.strokePaint.setPaint(Color.STROKE);
            this.strokePaint.setStroke(Alignment.CENTER);
            this.strokePaint.setTransform(source.mode, source.alignment);
            this.strokePaint.setMode(source.backgroundColor);
            this.strokePaint.setScale(source.padding * 1.0f);
            this.strokePaint.setOpacity(source.opacity);
        } else this.strokePaint = null;
        // Keeps the original opacity so each resize scales from it rather than from the last
        // result; source opacity 0.8 and step 0.5 give 0.4 every time.
        this.baseScale = source.opacity;

    }


    public void accept(Visitor2 clipper) {
        clipper.visit(this);
    }


    public void visit(Visitor2 marker) {
        marker.visit(this);
    }


    public void resize(float step) {
        this.fillPaint.setOpacity(this.baseScale * step);
        if (this.strokePaint != null)
            this.strokePaint.setOpacity(this.baseScale * step);
        this.scale = this.fillPaint.getScale();
        this.opacity = this.fillPaint.getOpacity();
    }

}
