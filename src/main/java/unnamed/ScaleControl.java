package unnamed;

/**
 * Scale, opacity and drawing settings applied by its implementors.
 */
public abstract interface ScaleControl
{
  public abstract float getScale();

  public abstract float getScaleFor(String text);

  public abstract void setScale(float scale);

  public abstract void setMode(int mode);

  public abstract void setPaint(Color paramColor);

  public abstract void setStroke(Alignment paramAlignment);

  public abstract void setTransform(FontType paramFontType, FontStyle paramFontStyle);

  public abstract float getOpacity();

  public abstract void setOpacity(float opacity);
}
