/*
 * Mutable builder for line styles. Public fields hold the style state, copyFrom or reset fill them
 * all at once, and chained setters change single fields. build and getDrawable turn the current
 * state into a new LineData constructed from this builder.
 */
package unnamed;

public final class StyleBuilder2 implements StyleSpec
{
    public boolean visible;
    public int strokeColor;
    public CapStyle cap;
    public boolean flat;
    public int zIndex;
    public float width;
    public float rotation;
    public String title;
    public int order;
    public int priority;
    public float alpha;
    public int fillColor;
    
    @Override
    public Drawable3 getDrawable()
    {
        return this.build();
    }
    
    @Override
    public StyleSpec setSize(int zIndex)
    {
        return this.setZIndex(zIndex);
    }
    
    public StyleBuilder2 copyFrom(LineData style)
    {
        // A null source does not fail; it falls back to the defaults from reset.
        if (style == null)
        {
            return this.reset();
        }
        this.zIndex = style.tag;
        this.title = style.name;
        this.width = style.miterLimit;
        this.fillColor = style.width;
        this.cap = style.cap;
        this.visible = style.hidden;
        this.flat = style.dashed;
        this.order = style.flags;
        this.rotation = style.offset;
        this.priority = style.dashCount;
        this.strokeColor = style.dashPhase;
        this.alpha = style.opacity;
        return this;
    }
    
    public StyleBuilder2 reset()
    {
        // -16777216 is 0xFF000000 for both colors; visible is the one field reset leaves
        // unchanged.
        this.zIndex = -1;
        this.title = null;
        this.fillColor = -16777216;
        this.cap = CapStyle.ROUND;
        this.width = 1.0f;
        this.flat = false;
        this.order = -1;
        this.rotation = 0.0f;
        this.priority = 0;
        this.alpha = 1.0f;
        this.strokeColor = -16777216;
        return this;
    }
    
    public StyleBuilder2 setZIndex(int z)
    {
        this.zIndex = z;
        return this;
    }
    
    public StyleBuilder2 setFillColor(String color)
    {
        // Colors are stored as ints produced by ColorUtil.parseColor from the given string.
        this.fillColor = ColorUtil.parseColor(color);
        return this;
    }
    
    public StyleBuilder2 setStrokeColor(String color)
    {
        this.strokeColor = ColorUtil.parseColor(color);
        return this;
    }
    
    public StyleBuilder2 setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }
    
    public LineData build()
    {
        // Each call creates a new LineData from this builder, so repeated calls give separate
        // objects.
        return new LineData(this);
    }
}
