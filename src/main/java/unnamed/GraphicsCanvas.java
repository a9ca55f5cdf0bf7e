package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A graphics surface that paints on an
 * <code>android.graphics.Canvas</code>.
 */
public class GraphicsCanvas implements GraphicsSurface {

    /** The Android Canvas instance that this object paints on */
    public Canvas c;

    /** The Paint to use when drawing on the canvas. */
    public Paint p = new Paint();

    /** The current text paint. */
    public TextPaint textPaint;

    /** The translation offset of the canvas from the origin. */
    public int offsetX, offsetY;

    /** The saved clip region. The fields of this object will be reused. */
    public Rect savedClip = new Rect();

    /** The current clip region; initially an alias of savedClip */
    public Rect clip = savedClip;

    private ShaderHolder defaultShader = new ShaderHolder();
    
    /**
     * Create and set the GraphicsCanvas with the given Canvas.
     * @param c the Android Canvas object
     */
    public GraphicsCanvas(Canvas c, int width, int height) {
        // setCanvas is called before width and height are stored, so it only saves the clip and
        // resets the offsets; the given size is what isAreaVisible and the center-based scale and
        // rotate use.
        setCanvas(c);
        // A null text paint never survives here: setFont swaps null for the default one.
        setFont(TextPaint.getDefault());
        this.width = width;
        this.height = height;
        // Dithering stays on for the life of this paint; no other method turns it off.
        p.setDither(true);
    }
    
    public int getWidth() {
    	return width;
    }

    /**
     * Default constructor
     */
    public GraphicsCanvas() {
    }

    /**
     * Set the Android Canvas instance that this object will paint on.
     * @param c the canvas
     */
    public void setCanvas(Canvas c) {
        // A null canvas is ignored, and the previous canvas, clip and offsets are kept unchanged.
        if (c != null) {
            this.c = c;

            // 2: save the clip only
            c.save(2);

            // This replaces the alias of savedClip with a fresh Rect from the canvas, so after
            // this call the two no longer share fields and reset() copies values instead of
            // aliasing.
            clip = c.getClipBounds();
            // Offsets count from this canvas's current matrix, so any translation made before this
            // call is not reflected in getOffsetX or getOffsetY.
            this.offsetX = this.offsetY = 0;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Translate the current origin by a given (dx, dy).
     * @param dx the amount to add to the origin x-position
     * @param dy the amount to add to the origin y-position
     */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
        // The clip is moved by the opposite amount so it stays in the new local coordinates: with
        // a clip left of 10, translate(4, 0) makes it 6.
        c.translate(dx, dy);
        // and update the current clipping rect
        clip.left -= dx;
        clip.right -= dx;
        clip.top -= dy;
        clip.bottom -= dy;
    }

    /**
     * Get the current translation offset (x-position) of this Graphics object.
     * @return the current translation offset
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * Get the current translation offset (y-position) of this Graphics object.
     * @return the current translation offset
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Set the color to be used when drawing subsequent items.
     * This form has no alpha component, so will be opaque.
     * @param r red component from 0 to 255
     * @param g green component from 0 to 255
     * @param b blue component from 0 to 255
     */
    public void setRgb(int r, int g, int b) {
        setArgb(r, g, b, 0xFF);
    }

    /**
     * Set the color and alpha to be used when drawing subsequent items.
     * @param r red component from 0 to 255
     * @param g green component from 0 to 255
     * @param b blue component from 0 to 255
     * @param a alpha component
     */
    public void setArgb(int r, int g, int b, int a) {
        // Only the color channels are range-checked; alpha is passed straight to the paint without
        // a check.
        if ((r < 0) || (r > 255)
                || (g < 0) || (g > 255)
                || (b < 0) || (b > 255)) {
            throw new IllegalArgumentException("Value out of range");
        }
        p.setARGB(a, r, g, b);
    }

    /**
     * Get the text paint used to render text on this canvas.
     * @return the <code>TextPaint</code> object currently used
     * to render text on this canvas.
     * @see #setFont
     */
    public TextPaint getTextPaint() {
        return textPaint;
    }

    /**
     * Set the text paint to use for rendering text in this canvas.
     * Supply <code>null</code> to use the default text paint.
     * @param p the <code>TextPaint</code> object to use; <code>
     * null</code> to use the default TextPaint
     * @see #getTextPaint
     */
    public void setFont(TextPaint p) {
        if (p == null) {
            p = TextPaint.getDefault();
        }
        textPaint = p;
    }

    /**
     * Get the height of the clip region.
     * @return the height of the clip region.
     */
    public int getClipHeight() {
        // Width and height come from the cached clip fields, so they match the canvas only while
        // every clip change goes through clipRect or translate.
        return (clip.bottom - clip.top);
    }

    /**
     * Get the width of the clip region.
     * @return the width of the clip region.
     */
    public int getClipWidth() {
        return (clip.right - clip.left);
    }

    /**
     * Get the x-position of the clip region.
     * @return the x position of the clip region.
     */
    public int getClipLeft() {
        return clip.left;
    }

    /**
     * Get the y-position of the clip region.
     * @return the y position of the clip region.
     */
    public int getClipTop() {
        return clip.top;
    }

    /**
     * Get the color to be used when drawing subsequent items.
     * @return the current color
     */
    public int getColor() {
        return p.getColor();
    }

    /**
     * Set the clipping region for subsequent graphics draws.
     * @param x the x-position of the clipping region
     * @param y the y-position of the clipping region
     * @param width the width of the clipping region
     * @param height the height of the clipping region
     */
    public void clipRect(int x, int y, int width, int height) {
        // we can set the clip directly using the Rect fields
        clip.left = x;
        clip.top = y;
        // The right and bottom edges are exclusive: x 10 with width 5 gives right 15.
        clip.right = x + width;
        clip.bottom = y + height;

        // REPLACE discards any clip inherited from enclosing saves, so a drawing can escape an
        // outer clip; the cached clip shows only this rectangle.
        c.clipRect(clip, Region.Op.REPLACE);
    }

    /**
     * Stroke the given path with the current paint.
     * @param path the DashedPath object containing path information.
     */
    public void strokePath(DashedPath path) {
        p.setStyle(Paint.Style.STROKE);
        c.drawPath(path.path, p);
    }

    public void fillPath(DashedPath path) {
        p.setStyle(Paint.Style.FILL);
        c.drawPath(path.path, p);
    }

    /**
     * Draw a line between the two specified points, using the current color.
     * @param x1 the start x-position of the line
     * @param y1 the start y-position of the line
     * @param x2 the end x-position of the line
     * @param y2 the end y-position of the line
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        c.drawLine(x1, y1, x2, y2, p);
    }

    /**
     * Draw a line between the two specified points with custom width,
     * using the current color.
     * @param x1 the start x-position of the line
     * @param y1 the start y-position of the line
     * @param x2 the end x-position of the line
     * @param y2 the end y-position of the line
     * @param w the line width
     */
    public void drawLineWithWidth(int x1, int y1, int x2, int y2, int w) {
        // The stroke width is restored after the draw, so the wider line does not leak into later
        // strokes.
        float size = p.getStrokeWidth();
        p.setStrokeWidth(w);
        c.drawLine(x1, y1, x2, y2, p);
        p.setStrokeWidth(size);
    }

    /**
     * Set the stroke width and return the previous stroke width.
     * @param w the new stroke width
     * @return the previous stroke width.
     */
    @Override
    public float getScale(float w) {
        // Despite the name, this sets the stroke width and returns the old one so the caller can
        // restore it.
        float r = p.getStrokeWidth();
        p.setStrokeWidth(w);
        return r;
    }

    /**
     * Strokes an arc with the current color.
     * @param x the x-position of the upper left corner of the
     * bounding rectangle
     * @param y the y-position of the upper left corner of the
     * bounding rectangle
     * @param width the width of the bounding rectangle
     * @param height the height of the bounding rectangle
     * @param startAngle the starting angle in degrees
     * @param arcAngle the angle to stroke in degrees relative to the
     * start angle
     */
    public void strokeArc(int x, int y, int width, int height,
            int startAngle, int arcAngle) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        // Android angles run clockwise while these run counterclockwise, so both angles are
        // negated; the bounds grow by one pixel so the arc covers the last row and column.
        c.drawArc(new RectF(x, y, x + width + 1, y + height + 1), // +1!!
                -startAngle,
                -arcAngle,
                false,
                p);
        p.setStyle(style);
    }

    /**
     * Draws the outline of a round rectangle using the current color.
     * @param x the x-position of the rectangle
     * @param y the y-position of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @param arcWidth the arc width
     * @param arcHeight the arc height
     */
    public void strokeRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        Paint.Style style = p.getStyle();
        // Anti-aliasing is forced on for the draw and then switched off, not restored, so a prior
        // setAntiAlias(true) is lost.
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        c.drawRoundRect(new RectF(x, y, x + width, y + height),
                arcWidth / 2,
                arcHeight / 2,
                p);
        p.setAntiAlias(false);
        p.setStyle(style);
    }

    /**
     * Fills an arc with the current color.
     * @param x the x-position of the upper left corner of the
     * bounding rectangle
     * @param y the y-position of the upper left corner of the
     * bounding rectangle
     * @param width the width of the bounding rectangle
     * @param height the height of the bounding rectangle
     * @param startAngle the starting angle in degrees
     * @param arcAngle the angle to fill in degrees relative to the
     * start angle
     */
    public void fillArc(int x, int y, int width, int height,
            int startAngle, int arcAngle) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        // Same negated angles and one-pixel growth as in strokeArc, so filled and stroked arcs
        // cover matching bounds.
        c.drawArc(new RectF(x, y, x + width + 1, y + height + 1), // +1!!
                -startAngle,
                -arcAngle,
                false,
                p);
        p.setStyle(style);
    }

    /**
     * Fills a round rectangle using the current color.
     * @param x the x-position of the rectangle
     * @param y the y-position of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @param arcWidth the arc width
     * @param arcHeight the arc height
     */
    public void fillRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        Paint.Style style = p.getStyle();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        c.drawRoundRect(new RectF(x, y, x + width, y + height),
                arcWidth / 2,
                arcHeight / 2,
                p);
        p.setAntiAlias(false);
        p.setStyle(style);
    }

    /**
     * Set the current color to be used when drawing subsequent items.
     * A color without any alpha bits is made opaque.
     * @param argb color value to use
     */
    public void setColor2(int argb) {
        // A value with all alpha bits zero is taken as plain RGB and made opaque, so fully
        // transparent colors cannot be set through this method.
        if ((argb & 0xff000000) != 0) {
            p.setColor(argb);
        } else {
            p.setColor(0xff000000 | argb); // opaque
        }
    }

    @Override
    public void setColor(int alpha) {
        // Despite the name, this changes only the alpha of the current color, keeping its RGB.
        p.setAlpha(alpha);
    }

    //
    // When we turn on the shadow the radius is 1% of the
    // smaller side of the canvas.
    //
    static int shadowRadius = 0;

    public void setShadow(boolean b) {
        if (b) {
            // The radius is static and computed once, so every instance shares the value from the
            // first canvas: a 1080 by 1920 canvas gives 10.
            if (shadowRadius == 0) {
                shadowRadius = (c.getWidth() > c.getHeight() ? c.getHeight() / 100 : c
                        .getWidth() / 100);
            }
            p.setShadowLayer(shadowRadius, 2, 2, 0xFF000000);
        } else {
            // A zero radius clears the shadow layer.
            p.setShadowLayer(0, 0, 0, 0x0);
        }
    }

    /**
     * Fill a triangle with the given coordinates, using the current color.
     * @param x1 the x-position of the first vertex
     * @param y1 the y-position of the first vertex
     * @param x2 the x-position of the second vertex
     * @param y2 the y-position of the second vertex
     * @param x3 the x-position of the third vertex
     * @param y3 the y-position of the third vertex
     */
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        // The path is left open; a fill closes it from the third vertex back to the first.
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        c.drawPath(path, p);
        p.setStyle(style);
    }

    /**
     * Fill a rectangle with the given coordinates, using the current color.
     * @param x the x-position of the rectangle
     * @param y the y-position of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     */
    public void fillRect(float x, float y, float width, float height) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        c.drawRect(new RectF(x, y, x + width, y + height), p);
        p.setStyle(style);
    }

    public void strokeRect(float x, float y, float width, float height) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        c.drawRect(new RectF(x, y, x + width, y + height), p);
        p.setStyle(style);
    }

    public void drawRotatedText(String str, int textsize, int x, int y,
            int rotationAngle) {
        // The shared default text paint is used, not this canvas's text paint; its size is
        // restored at the end but its color stays changed.
        TextPaint paint = TextPaint.getDefault();
        float original = paint.getTextSize();
        paint.setColor(p.getColor());
        paint.setTextSize((float) textsize);
        if (rotationAngle != 0) {
            Matrix m = new Matrix();
            m.setTranslate((float) x, (float) y);
            // preRotate after setTranslate rotates about the origin first and then moves it, so
            // the text turns around (x, y).
            m.preRotate(rotationAngle); // rotate around (x, y)
            c.save();
            c.concat(m);
            c.drawText(str, 0, 0, paint);
            c.restore();
        } else {
            c.drawText(str, x, y, paint);
        }
        paint.setTextSize(original);
    }

    public void drawAlignedText(String str, int fontsize,
            int x, int y, int rotationAngle, int anchor) {
        TextPaint paint = TextPaint.getDefault();
        float original = paint.getTextSize();
        paint.setColor(p.getColor());
        paint.setTextSize((float) fontsize);
        // An anchor of 0 is taken as 20, the 0x10 and 4 bits together.
        if (anchor == 0) {
            anchor = 20;
        }
        int diffY = 0;
        int diffX = 0;
        if ((anchor & 0x10) != 0) {
            // The offsets are measured with this canvas's text paint while the text is drawn with
            // the default one, so they match only if the two have the same font and size.
            diffY = 0 - (textPaint.getFontMetricsInt().ascent);
        } else if ((anchor & 0x20) != 0) {
            diffY = 0 - (textPaint.getFontMetricsInt().descent);
        }
        if ((anchor & 1) != 0) {
            // Bit 1 centers the text horizontally and bit 8 puts its right end at x; otherwise x
            // is the left end.
            diffX = (int) (0.0F - textPaint.measureText(str) / 2.0F);
        } else if ((anchor & 8) != 0) {
            diffX = (int) (0.0F - textPaint.measureText(str));
        }
        Matrix m = new Matrix();
        m.setTranslate((float) x, (float) y);
        m.preRotate(rotationAngle); // rotate around (x, y)
        c.save();
        c.concat(m);
        c.drawText(str, diffX, diffY, paint);
        c.restore();
        paint.setTextSize(original);
    }

    /**
     * Reused between calls of drawTextFitted so measuring does not allocate each time.
     */
    private Rect textBounds;

    /**
     * @param str
     * @param x
     * @param y
     * @param anchor
     * @param setpoint an array of saved points, optional
     * @param fixX_limit when setpoint != null, the x distance from which the
     * saved x is replaced; below it the saved x is used
     * @param fixY_limit when setpoint != null, the y distance from which the
     * saved y is replaced; below it the saved y is used
     * @param bounds the text bounds; if null, they are measured with getTextBounds()
     * @return if setpoint is null, return always ''false''.
     * If setpoint != null return if the x or y was changed (true), or not (false).
     */
    public boolean drawTextFitted(String str, int x, int y, int anchor,
            int[] setpoint, int fixX_limit, int fixY_limit,
            Rect bounds /* optional */) {
        boolean changed = false;

        if (bounds == null) {
            if (textBounds == null) {
                textBounds = new Rect();
            }
            // The bounds are relative to the baseline, so top is negative for text above it.
            textPaint.getTextBounds(str, 0, str.length(), textBounds);
            bounds = textBounds;
        }

        // x,y align.
        if ((anchor & 0x10) != 0) {
            // Bit 0x10 moves the baseline down by the height above it, so the top of the text
            // lands at y.
            y -= bounds.top;
        }
        if ((anchor & 2) != 0) {
            // Bit 2 moves down by half that height, an approximate vertical center.
            y -= bounds.top / 2;
        }
        if ((anchor & 8) != 0) {
            x -= (bounds.right - bounds.left); // length.
        }
        if ((anchor & 1) != 0) {
            // Bit 1 subtracts the bounds midpoint, centering the measured glyphs at x.
            x -= (bounds.right + bounds.left) / 2;
        }

        // setpoint needs at least two entries, x at 0 and y at 1, and is updated in place.
        if (setpoint != null) {// if null, never returns true.

            // fix small differences
            int diffX = setpoint[0] - x;
            if (diffX < 0) {
                diffX = -diffX;
            }
            int diffY = setpoint[1] - y;
            if (diffY < 0) {
                diffY = -diffY;
            }
            // A move smaller than the limit snaps back to the saved position, so text does not
            // jitter; a limit of 0 always takes the new position.
            if (diffX >= fixX_limit) {
                setpoint[0] = x;
                changed = true;
            } else {
                x = setpoint[0];
            }
            if (diffY >= fixY_limit) {
                setpoint[1] = y;
                changed = true;
            } else {
                y = setpoint[1];
            }
        }

        // draw.
        textPaint.setColor(p.getColor());
        c.drawText(str, x, y, textPaint);

        return changed;
    }

    /**
     * Draw the <code>String</code> with alignment to x,y. The <code>align</code>
     * param specifies where the x and y are placed relative to the
     * <code>String</code>. A value of <code>0</code> is treated as 20.
     * @param str the <code>String</code> to be drawn
     * @param x the x-position
     * @param y the y-position
     * @param align the alignment value
     * @throws NullPointerException if <code>str</code> is <code>null</code>
     */
    public void drawTextAligned(String str, int x, int y, int align) {
        // A 0 is treated as 20, the same default the other anchored draws use.
        if (align == 0) {
            align = 20;
        }
        int diffY = 0;
        int diffX = 0;
        if ((align & 0x10) != 0) {
            diffY = y - (textPaint.getFontMetricsInt().ascent);
        } else if ((align & 0x20) != 0) {
            diffY = y - (textPaint.getFontMetricsInt().descent);
        } else {
            // With neither 0x10 nor 0x20 set, the text is centered around y by the average of
            // ascent and descent.
            diffY = y - textPaint.getFontMetricsInt().ascent / 2
                    - textPaint.getFontMetricsInt().descent / 2;
        }
        if ((align & 1) != 0) {
            diffX = (int) (x - textPaint.measureText(str) / 2f);
        } else if ((align & 8) != 0) {
            diffX = (int) (x - textPaint.measureText(str));
        } else {
            diffX = x;
        }
        textPaint.setColor(p.getColor());
        c.drawText(str, diffX, diffY, textPaint);
    }

    /**
     * Draw the whole image stretched into the given destination rectangle.
     * @param image the image to be drawn
     * @param left the left of the destination
     * @param top the top of the destination
     * @param right the right of the destination
     * @param bottom the bottom of the destination
     * @param filter whether to filter the bitmap while drawing
     */
    @Override
    public void drawRegion(BitmapHolder image, int left, int top,
            int right, int bottom, boolean filter) {
        // Recycled bitmaps are skipped without error, since drawing them would throw.
        if (!image.bitmap.isRecycled()) {
            if (filter) {
                p.setFilterBitmap(true);
            }

            // The reused rects make this method unsafe to call from more than one thread at a time
            // on the same object.
            srcRect.set(0, 0, image.getWidth(), image.getHeight());
            dstRect.set(left, top, right, bottom);
            c.drawBitmap(image.bitmap, srcRect, dstRect, p);

            if (filter) {
                p.setFilterBitmap(false);
            }
        }
    }

    /**
     * Draw the image at (x, y), rotated around its center.
     */
    @Override
    public void draw(BitmapHolder img, int x, int y, int angle) {
        if (!img.bitmap.isRecycled()) {
            drawImageRotated(img, x, y, x + (img.getWidth() / 2), y
                    + (img.getHeight() / 2), angle);
        }
    }

    public void drawImageRotated(BitmapHolder img, int x, int y,
            int pivotX, int pivotY,
            int rotAngle) {
        if (img != null && !img.bitmap.isRecycled()) {
            int alpha = p.getAlpha();
            // A fully opaque alpha and a zero alpha both draw with no paint, so at alpha 0 the
            // image is drawn fully visible, not hidden.
            Paint pp = ((alpha == 0 || alpha == 255) ? null : p);
            // Image must be rotated around the pivot
            if (rotAngle != 0) {
                // The canvas is turned back by the same angle about the same pivot, not by save
                // and restore, so any other state stays as it was.
                c.rotate(rotAngle, pivotX, pivotY); // pivot
                c.drawBitmap(img.bitmap, x, y, pp);
                c.rotate(-rotAngle, pivotX, pivotY); // pivot
            } else {
                c.drawBitmap(img.bitmap, x, y, pp);
            }
        }
    }

    /**
     * Draw the given image at the given x, y location, placed relative to
     * the anchor point. A value of <code>0</code> is treated as 20.
     * @param img the specified image to be drawn
     * @param x the x coordinate of the anchor point
     * @param y the y coordinate of the anchor point
     * @param anchor the anchoring point
     */
    public void drawImageAligned(BitmapHolder img, int x, int y, int anchor) {
        if (img != null && !img.bitmap.isRecycled()) {
            if (anchor == 0) {
                anchor = 20;
            }
            // Bit 8 puts the right edge at x and bit 1 centers; bit 0x20 puts the bottom at y and
            // bit 2 centers. Otherwise x and y are the top left.
            if ((anchor & 8) != 0) {
                x -= img.getWidth();
            } else if ((anchor & 1) != 0) {
                x -= img.getWidth() / 2;
            }
            if ((anchor & 0x20) != 0) {
                y -= img.getHeight();
            } else if ((anchor & 2) != 0) {
                y -= (img.getHeight() / 2);
            }

            int alpha = p.getAlpha();
            Paint pp = ((alpha == 0 || alpha == 255) ? null : p);
            c.drawBitmap(img.bitmap, x, y, pp);
        }
    }

    private Rect srcRect = new Rect(0, 0, 0, 0);
    private Rect dstRect = new Rect(0, 0, 0, 0);

    /**
     * Whether any corner of the area lies inside the canvas size.
     */
    public boolean isAreaVisible(int x, int y, int height, int width) {
        // Only the four corners are tested, so an area larger than the canvas that covers it with
        // all corners outside gives false.
        int xRight = x + width;
        int yBottom = y + height;
        // The parameter order is height before width, unlike the other methods.
        return ((x >= 0 && y >= 0 && x < this.width && y < this.height)
                || (xRight >= 0 && yBottom >= 0 && xRight < this.width && yBottom < this.height)
                || (x >= 0 && yBottom >= 0 && x < this.width && yBottom < this.height)
                || (xRight >= 0 && y >= 0 && xRight < this.width && y < this.height));
    }

    /**
     * Draw a region of <code>src</code> into this canvas,
     * rotating the region if needed.
     * @param src the source image
     * @param xSrc the x position of the region
     * @param ySrc the y position of the region
     * @param srcWidth the width of the region
     * @param srcHeight the height of the region
     * @param spriteTransform the transform, 0 to 7
     * @param x_dest the x position of the destination
     * @param y_dest the y position of the destination
     * @param anchor the anchoring position on the destination
     * @throws IllegalArgumentException when the region lies outside the image,
     * the image is the target too, or the transform or anchor is illegal
     */
    public void drawImageRegion(BitmapHolder src, int xSrc, int ySrc,
            int srcWidth, int srcHeight,
            int spriteTransform, int x_dest, int y_dest,
            int anchor) {
        if (src != null && src.bitmap != null && !src.bitmap.isRecycled()) {
            // The region must lie fully inside the image; a negative size or origin is rejected.
            if (xSrc + srcWidth > src.width || ySrc + srcHeight > src.height
                    || srcWidth < 0 || srcHeight < 0 || xSrc < 0 || ySrc < 0) {
                throw new IllegalArgumentException("Area out of Image");
            }
            // Drawing a mutable image onto its own canvas is refused.
            if (src.mutable && src.canvasWrapper == this) {
                throw new IllegalArgumentException("Image is source and target");
            }

            Bitmap transformed = null;
            int tmp;

            // src: Do not rotate the source in place, creates another bitmap.
            switch (spriteTransform) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                // Only transforms 3, 5 and 6 make a new rotated bitmap; 0, 1, 2, 4 and 7 draw the
                // source region unchanged, and 4 and 7 only swap the destination width and height.
                Matrix m = new Matrix();
                m.preRotate(180f);
                transformed = Bitmap.createBitmap(src.bitmap, xSrc, ySrc,
                        srcWidth, srcHeight, m, true);
                break;
            }
            case 4: {
                tmp = srcHeight;
                srcHeight = srcWidth;
                srcWidth = tmp;
                break;
            }
            case 5: {
                Matrix m = new Matrix();
                m.preRotate(90f);
                transformed = Bitmap.createBitmap(src.bitmap, xSrc, ySrc,
                        srcWidth, srcHeight, m, true);
                // After a quarter turn the bitmap's width and height are swapped, so the
                // destination size is swapped to match.
                tmp = srcHeight;
                srcHeight = srcWidth;
                srcWidth = tmp;
                break;
            }
            case 6: {
                Matrix m = new Matrix();
                m.preRotate(270f);
                transformed = Bitmap.createBitmap(src.bitmap, xSrc, ySrc,
                        srcWidth, srcHeight, m, true);
                tmp = srcHeight;
                srcHeight = srcWidth;
                srcWidth = tmp;
                break;
            }
            case 7: {
                tmp = srcHeight;
                srcHeight = srcWidth;
                srcWidth = tmp;
                break;
            }
            default: {
                throw new IllegalArgumentException("Bad transform");
            }
            }

            // Anchor fix
            boolean bad = false;
            if (anchor == 0) {
                anchor = 20;
            }
            // Only the low seven bits may be set, and 0x40 is not allowed.
            if ((anchor & 0x7f) != anchor || (anchor & 0x40) != 0) {
                bad = true;
            }
            if ((anchor & 0x10) != 0) {
                // Bit 0x10 keeps y as the top and may not be combined with 0x20 or 2; exactly one
                // of 0x10, 0x20 and 2 must be set.
                if ((anchor & 0x22) != 0) {
                    bad = true;
                }
            } else if ((anchor & 0x20) != 0) {
                if ((anchor & 2) != 0) {
                    bad = true;
                } else {
                    // With bit 0x20 y is the last row, so the top is y minus height minus 1:
                    // height 10 at y 50 gives top 41.
                    y_dest -= (srcHeight - 1);
                }
            } else if ((anchor & 2) != 0) {
                // Bit 2 centers with an unsigned halving: height 10 moves up by 4.
                y_dest -= ((srcHeight - 1) >>> 1);
            } else {
                bad = true;
            }
            if ((anchor & 4) != 0) {
                // Bit 4 keeps x as the left edge and may not be combined with 8 or 1; exactly one
                // of 4, 8 and 1 must be set.
                if ((anchor & 9) != 0) {
                    bad = true;
                }
            } else if ((anchor & 8) != 0) {
                if ((anchor & 1) != 0) {
                    bad = true;
                } else {
                    x_dest -= (srcWidth - 1);
                }
            } else if ((anchor & 1) != 0) {
                x_dest -= ((srcWidth - 1) >>> 1);
            } else {
                bad = true;
            }

            if (bad) {
                throw new IllegalArgumentException("Bad Anchor");
            }

            // the destination rect
            tmpDst.left = x_dest;
            tmpDst.top = y_dest;
            tmpDst.right = x_dest + srcWidth;
            tmpDst.bottom = y_dest + srcHeight;

            // the pre-rotated bitmap
            if (transformed == null) {
                tmpSrc.left = xSrc;
                tmpSrc.top = ySrc;
                tmpSrc.right = xSrc + srcWidth;
                tmpSrc.bottom = ySrc + srcHeight;
                c.drawBitmap(src.bitmap, tmpSrc, tmpDst, p);
            } else {
                // A null source rect draws the whole pre-rotated bitmap into the destination.
                c.drawBitmap(transformed, null, tmpDst, p);
            }
        }
    }

    /**
     * These rects are static, so they are shared by every instance and the sprite draw must not
     * run on two threads at once.
     */
    static final Rect tmpDst = new Rect();
    static final Rect tmpSrc = new Rect();
    public int width;
    public int height;

    /**
     * Draw an array of colors as a bitmap.
     */
    public void drawPixels(int[] rgb, int offset, int stride, int x, int y,
            int w, int h, boolean hasAlpha) {
        if (rgb == null) {
            throw new NullPointerException();
        }
        if (w != 0 && h != 0) {
            int length = rgb.length;
            // The bounds check covers only the first row for a negative stride and the last row
            // for a non-negative one.
            if (w < 0 || h < 0 || offset < 0 || offset >= length
                    || stride < 0 && offset + (h - 1) * stride < 0
                    || stride >= 0 && (h - 1) * stride + w - 1 >= length) {
                throw new ArrayIndexOutOfBoundsException();
            }
            c.drawBitmap(rgb, offset, stride, x, y, w, h, hasAlpha, p);
        }
    }

    public void scaleAround(float sx, float sy, float px, float py) {
        c.scale(sx, sy, px, py);
    }

    // scales around the center of the canvas size
    @Override
    public void setAlpha(float value) {
        // Despite the name, this scales the canvas uniformly around the center of the stored size.
        c.scale(value, value, width / 2, height / 2);
    }

    public void concatTransform(Transform t) {
        c.concat(t.getMatrix());
    }

    @Override
    public Transform getPaint() {
        // The returned Transform wraps the current matrix so setPaint can put it back later.
        return new Transform(c.getMatrix());
    }

    @Override
    public void setPaint(Transform t) {
        c.setMatrix(t.getMatrix());
    }

    // rotates around the center of the canvas size
    @Override
    public void setScale(float angle) {
        // Despite the name, the value is an angle in degrees and the canvas rotates around the
        // center of the stored size.
        c.rotate(angle, width / 2, height / 2);
    }

    /**
     * Save the current clip rectangle and the canvas state.
     */
    @Override
    public void reset() {
        // set the saved clip
        savedClip.set(clip);
        c.save();
    }

    /**
     * Restore the clip rectangle and the canvas state.
     */
    @Override
    public void release() {
        // restore the clip
        clip.set(savedClip);
        // restore the saved Canvas state
        c.restore();
    }

    @Override
    public void setVisible(boolean b) {
        // Despite the name, this only switches bitmap filtering.
        p.setFilterBitmap(b);
    }

    public void onResize(int width, int height) {
    }

    public void flush() {
    }

    public void strokeCircle(int x, int y, int r) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        c.drawCircle(x, y, r, p);
        p.setStyle(style);
    }

    public void fillCircle(int x, int y, int r) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        c.drawCircle(x, y, r, p);
        p.setStyle(style);
    }

    public void strokeOval(FloatQuad c) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF(c.left, c.top, c.right, c.bottom);
        this.c.drawOval(rect, p);
        p.setStyle(style);
    }

    public void fillOval(FloatQuad c) {
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(c.left, c.top, c.right, c.bottom);
        this.c.drawOval(rect, p);
        p.setStyle(style);
    }

    public void setStrokeCap(int lineCap) {
        // Cap code 4 is round and 6 is butt; any other value, including unknown ones, gives
        // square.
        switch (lineCap) {
        case 4:
            p.setStrokeCap(Paint.Cap.ROUND);
            break;
        case 6:
            p.setStrokeCap(Paint.Cap.BUTT);
            break;
        default:
            p.setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    /**
     * Set whether anti-aliasing is used when drawing.
     */
    public void setAntiAlias(boolean antiAlias) {
        p.setAntiAlias(antiAlias);
    }

    public void setShaderHolder(ShaderHolder shader) {
        if (shader != null) {
            if (shader.getShader() != null) {
                // A holder with a null shader keeps the previous shader on the paint.
                p.setShader(shader.getShader());
            }
            // Any non-null holder forces the fill style, even when it has no shader.
            p.setStyle(Paint.Style.FILL); // ALWAYS!
        } else {
            p.setShader(null);
        }

    }

    public void setStrokeJoin(int strokeJoin) {
        // Join code 7 is miter and 8 is round; any other value gives bevel.
        switch (strokeJoin) {
        case 7:
            p.setStrokeJoin(Paint.Join.MITER);
            break;
        case 8:
            p.setStrokeJoin(Paint.Join.ROUND);
            break;
        default:
            p.setStrokeJoin(Paint.Join.BEVEL);
        }
    }

}
