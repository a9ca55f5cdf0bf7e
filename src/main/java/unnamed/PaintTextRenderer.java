/*
 * Implements the ScaleControl calls on top of one anti-aliased Android Paint. Color, stroke width,
 * paint style, text size and typeface are each written into that Paint. Text width and line height
 * are then measured from its current settings. Font family and style enums are translated into
 * Android Typeface values, and any value without a mapping throws IllegalArgumentException.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

class PaintTextRenderer implements ScaleControl {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private static int fontStyleToInt(FontStyle style) {
        switch (style) {
        case BOLD: return Typeface.BOLD;
        case BOLD_ITALIC: return Typeface.BOLD_ITALIC;
        case ITALIC: return Typeface.ITALIC;
        case NORMAL: return Typeface.NORMAL;
        default:
            throw new IllegalArgumentException("unknown font style: "+style);
        }
    }
    
    private static Typeface fontFamilyToTypeface(FontType fontFamily) {
        switch (fontFamily) {
        case DEFAULT: return Typeface.DEFAULT;
        case DEFAULT_BOLD: return Typeface.DEFAULT_BOLD;
        case MONOSPACE: return Typeface.MONOSPACE;
        case SANS_SERIF: return Typeface.SANS_SERIF;
        case SERIF: return Typeface.SERIF;
            default:
                throw new IllegalArgumentException("unknown font family: "+fontFamily);
        }
    }
    
    @Override
    public void setMode(int mode) {
        // The int passed in is used directly as the paint's colour.
        paint.setColor(mode);
    }

    @Override
    public void setScale(float scale) {
        paint.setStrokeWidth(scale);
    }

    @Override
    public void setPaint(Color color) {
        // The enum constant's name must match a Paint.Style name such as FILL or STROKE; otherwise
        // valueOf throws IllegalArgumentException.
        paint.setStyle(Paint.Style.valueOf(color.name()));
    }

    @Override
    public void setStroke(Alignment stroke) {
    }

    @Override
    public void setOpacity(float opacity) {
        // The value sets the text size, so measurements taken after this call depend on it.
        paint.setTextSize(opacity);
    }

    @Override
    public void setTransform(FontType fontFamily, FontStyle fontStyle) {
        // Builds a typeface from the family base with the requested style. For example, SERIF with
        // ITALIC gives an italic serif face.
        Typeface tf = Typeface.create(fontFamilyToTypeface(fontFamily),
                fontStyleToInt(fontStyle));
        paint.setTypeface(tf);
    }

    @Override
    public float getScaleFor(String s) {
        // Width in pixels of the string at the current text size and typeface.
        return paint.measureText(s);
    }
    
    /**
     * Line height: the absolute distance below the baseline plus the absolute distance above it,
     * rounded up. For example, bottom 4.2 and top -15.1 give ceil(19.3) = 20.
     */
    @Override
    public float getScale() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float scale = Math.abs(fm.bottom);
        //sum with descent to get height
        scale += Math.abs(fm.top);
        return (float) Math.ceil(scale);
    }
    
    @Override
    public float getOpacity() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Only the part below the baseline, as a positive number.
        return Math.abs(fm.bottom);
    }

}
