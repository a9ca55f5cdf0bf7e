/*
 * Contract for setting scale, mode, paint, stroke alignment, font type and style and opacity, with
 * getters for scale, per-text scale and opacity.
 */
package unnamed;

public abstract interface ScaleControl
{
  public abstract float getScale();

  public abstract float getScaleFor(String text);

  public abstract void setScale(float scale);

  public abstract void setMode(int mode);

  public abstract void setPaint(Color color);

  public abstract void setStroke(Alignment alignment);

  public abstract void setTransform(FontType fontType, FontStyle fontStyle);

  public abstract float getOpacity();

  public abstract void setOpacity(float opacity);
}
