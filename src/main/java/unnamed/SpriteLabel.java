package unnamed;

public class SpriteLabel extends LinkedItem {
    public static final ObjectPool2 POOL = new SpriteLabelPool(250);

    public float x;
    public float y;
    public float rotation;
    public float scale;
    public float opacity;
    public float brightness;
    public byte zIndex;
    public short flags;
    public String label;
    public TextStyle style;
    public float textWidth;

    /**
     * Copies only position, rotation, scale, opacity and brightness. Label, style, zIndex, flags
     * and textWidth keep whatever the pooled instance held.
     */
    public static SpriteLabel copy(SpriteLabel source) {
        SpriteLabel clone = (SpriteLabel) POOL.obtain();
        clone.x = source.x;
        clone.y = source.y;
        clone.rotation = source.rotation;
        clone.scale = source.scale;
        clone.opacity = source.opacity;
        clone.brightness = source.brightness;
        return clone;
    }

    /**
     * Rotation and scale reset to 0 and opacity to 1. textWidth is measured with the style's fill
     * paint, so style must be non-null.
     */
    public SpriteLabel init(float x, float y, String label, TextStyle style) {
        this.x = x;
        this.y = y;
        this.label = label;
        this.style = style;
        this.rotation = this.scale = 0.0F;
        this.opacity = 1.0F;
        this.brightness = 0.0F;
        this.textWidth = style.fillPaint.measureText(this.label);
        return this;
    }

    @Override
    public String toString() {
        return this.x + " " + this.y + " " + this.label;
    }
}
