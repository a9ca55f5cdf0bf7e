package unnamed;

public class SpriteLabel extends LinkedItem {
    public static final ObjectPool2 POOL = new SpriteLabelPool(250);

    public float x;
    public float y;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public byte zIndex;
    public short flags;
    public String key;
    public short length;
    public TextDrawable style;
    public float width;

    /**
     * Copies only position and the segment ends x1, y1, x2, y2. Key, style, zIndex, flags
     * and width keep whatever the pooled instance held.
     */
    public static SpriteLabel copy(SpriteLabel source) {
        SpriteLabel clone = (SpriteLabel) POOL.obtain();
        clone.x = source.x;
        clone.y = source.y;
        clone.x1 = source.x1;
        clone.y1 = source.y1;
        clone.x2 = source.x2;
        clone.y2 = source.y2;
        return clone;
    }

    /**
     * The segment resets to (0,0)-(1,0). width is measured with the style's fill
     * paint, so style must be non-null.
     */
    public SpriteLabel init(float x, float y, String key, TextDrawable style) {
        this.x = x;
        this.y = y;
        this.key = key;
        this.style = style;
        this.x1 = this.y1 = 0.0F;
        this.x2 = 1.0F;
        this.y2 = 0.0F;
        this.width = style.fillPaint.getScaleFor(this.key);
        return this;
    }

    @Override
    public String toString() {
        return this.x + " " + this.y + " " + this.key;
    }
}
