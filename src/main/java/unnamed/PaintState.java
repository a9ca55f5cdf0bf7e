/*
 * Holds mutable text-style settings that TextDrawable instances are built from. reset restores the
 * defaults, and copyFrom takes every field from another state.
 */
package unnamed;

public class PaintState implements StyleSpec {
   public FontType mode;
   public FontStyle alignment;
   public String label;
   public String tag;
   public float opacity;
   public boolean visible;
   public int maxWidth;
   public ViewBounds shadow;
   public int textColor;
   public int backgroundColor;
   public float padding;
   public float spacing;

   /**
    * Returns this so that a reused instance can be reset and passed on in one expression; maxWidth
    * starts at Integer.MAX_VALUE rather than 0.
    */
   public PaintState reset() {
      this.mode = FontType.DEFAULT;
      this.alignment = FontStyle.NORMAL;
      this.label = null;
      this.tag = null;
      this.opacity = 0.0F;
      this.visible = false;
      this.maxWidth = Integer.MAX_VALUE;
      this.shadow = null;
      this.textColor = -16777216;
      this.backgroundColor = -16777216;
      this.padding = 0.0F;
      this.spacing = 0.0F;
      return this;
   }

   public PaintState() {
      this.reset();
   }

   @Override
   public TextDrawable getDrawable() {
      // Scale and opacity are read back from the drawable's fill paint after construction, so they
      // reflect what TextDrawable derived from this state.
      TextDrawable b = new TextDrawable(this);
      b.scale = b.fillPaint.getScale();
      b.opacity = b.fillPaint.getOpacity();
      return b;
   }

   /**
    * Unlike getDrawable(), this leaves the measured scale and opacity unset.
    */
   public TextDrawable asBuilder() {
      return new TextDrawable(this);
   }

   /**
    * Ignores the index and returns this unchanged.
    */
   @Override
   public PaintState setSize(int index) {
      return this;
   }

   public PaintState copyFrom(PaintState source) {
      this.mode = source.mode;
      this.alignment = source.alignment;
      this.label = source.label;
      this.tag = source.tag;
      this.opacity = source.opacity;
      this.visible = source.visible;
      this.maxWidth = source.maxWidth;
      // The shadow object is shared, not copied, so a change to its fields shows in both states.
      this.shadow = source.shadow;
      this.textColor = source.textColor;
      this.backgroundColor = source.backgroundColor;
      this.padding = source.padding;
      this.spacing = source.spacing;
      return this;
   }
}
