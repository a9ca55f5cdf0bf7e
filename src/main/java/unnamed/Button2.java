/*
 * Abstract rectangular push button that draws a two-tone rounded frame with a centred label.
 * isVisibleAt acts as press-down and marks the button pressed on a hit. isHit acts as release: it
 * fires onClick only when the release is inside and a press was recorded.
 */
package unnamed;

public abstract class Button2
  implements Hittable
{
  private boolean enabled = true;
  private String label;
  private boolean pressed;
  private int height;
  private int width;
  private int x;
  private int y;
  
  public Button2(String text, int left, int top, int w, int h)
  {
    x = left;
    y = top;
    width = w;
    height = h;
    label = text;
  }
  
  /**
   * Edges are inclusive: with x 10 and width 20, px 10 through 30 count as inside.
   */
  protected boolean contains(int px, int py)
  {
    return (x <= px) && (px <= x + width) && (y <= py) && (py <= y + height);
  }
  
  public static void drawFrame(GraphicsCanvas canvas, int x, int y, int w, int h)
  {
    // For h 40, radius is 10 and the upper rect is 30 px tall. The lower rect starts at y+20, and
    // the plain rect squares off the lower half's top 10 px.
    int radius = h / 4;
    canvas.setColor2(3632285);
    canvas.fillRoundRect(x, y, w, h / 2 + radius, radius, radius);
    canvas.setColor2(2972034);
    canvas.fillRoundRect(x, y + h / 2, w, h / 2, radius, radius);
    canvas.fillRect((float)x, (float)(h / 2 + y), (float)w, (float)radius);
  }
  
  public static void drawLabeled(GraphicsCanvas canvas, int x, int y, int w, int h, String text)
  {
    drawFrame(canvas, x, y, w, h);
    canvas.setColor2(16777215);
    canvas.setFont(AppController.boldSmallFont);
    // h is reused as the top offset that centres the font's line height vertically.
    h = (h - AppController.boldSmallFont.getLineHeight()) / 2;
    canvas.drawTextAligned(text, w / 2 + x, y + h, 17);
  }
  
  @Override
  public boolean contains(GraphicsCanvas canvas)
  {
    // A pressed button is drawn shifted 3 px right and down.
    if (pressed) {
      drawLabeled(canvas, x + 3, y + 3, width, height, label);
    } else {
      drawLabeled(canvas, x, y, width, height, label);
    }
    return true;
  }
  
  @Override
  public boolean isVisibleAt(int px, int py)
  {
    boolean presed;
    if (contains(px, py))
    {
      GraphicsUtil.keepAlive();
      presed = true;
      pressed = presed;
    }
    else
    {
      // A miss leaves any earlier pressed state in place.
      presed = false;
    }
    return presed;
  }
  
  @Override
  public boolean isHit(int px, int py)
  {
    boolean cont;
    if ((contains(px, py)) && (pressed))
    {
      GraphicsUtil.keepAlive();
      onClick();
      cont = true;
    }
    else
    {
      cont = false;
    }
    // Cleared on every release, hit or not, so each click needs a fresh press.
    pressed = false;
    return cont;
  }
  
  protected abstract void onClick();
  
  @Override
  public void setActive(boolean active)
  {
    enabled = active;
  }
  
  @Override
  public boolean isReady()
  {
    return enabled;
  }
  
  public static TextPaint getIcon()
  {
    return AppController.boldSmallFont;
  }

  
  @Override
  public void moveTo(int x, int y)
  {
  }
}
