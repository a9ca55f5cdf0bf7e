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
  
  public Button2(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    x = paramInt1;
    y = paramInt2;
    width = paramInt3;
    height = paramInt4;
    label = paramString;
  }
  
  /**
   * Edges count as inside, so the hit area is width+1 by height+1 pixels.
   */
  protected boolean contains(int paramInt1, int paramInt2)
  {
    return (x <= paramInt1) && (paramInt1 <= x + width) && (y <= paramInt2) && (paramInt2 <= y + height);
  }
  
  /**
   * Two-tone button: the top half is drawn radius pixels taller and the bottom is rounded. The
   * rect fills in the bottom half's top corners so the seam stays square. Example: h=40 gives
   * radius 10.
   */
  public static void drawFrame(GraphicsCanvas paramGraphicsCanvas, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int radius = paramInt4 / 4;
    paramGraphicsCanvas.setColor2(3632285);
    paramGraphicsCanvas.fillRoundRect(paramInt1, paramInt2, paramInt3, paramInt4 / 2 + radius, radius, radius);
    paramGraphicsCanvas.setColor2(2972034);
    paramGraphicsCanvas.fillRoundRect(paramInt1, paramInt2 + paramInt4 / 2, paramInt3, paramInt4 / 2, radius, radius);
    paramGraphicsCanvas.fillRect((float)paramInt1, (float)(paramInt4 / 2 + paramInt2), (float)paramInt3, (float)radius);
  }
  
  public static void drawLabeled(GraphicsCanvas paramGraphicsCanvas, int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString)
  {
    drawFrame(paramGraphicsCanvas, paramInt1, paramInt2, paramInt3, paramInt4);
    paramGraphicsCanvas.setColor2(16777215);
    paramGraphicsCanvas.setFont(AppController.boldSmallFont);
    // Vertical offset that centres one line of text; with height 40 and line height 16 it is 12.
    paramInt4 = (paramInt4 - AppController.boldSmallFont.getLineHeight()) / 2;
    paramGraphicsCanvas.drawTextAligned(paramString, paramInt3 / 2 + paramInt1, paramInt2 + paramInt4, 17);
  }
  
  @Override
  public boolean contains(GraphicsCanvas paramGraphicsCanvas)
  {
    if (pressed) {
      drawLabeled(paramGraphicsCanvas, x + 3, y + 3, width, height, label);
    } else {
      drawLabeled(paramGraphicsCanvas, x, y, width, height, label);
    }
    return true;
  }
  
  @Override
  public boolean isVisibleAt(int paramInt1, int paramInt2)
  {
    boolean presed;
    if (contains(paramInt1, paramInt2))
    {
      GraphicsUtil.keepAlive();
      presed = true;
      pressed = presed;
    }
    else
    {
      presed = false;
    }
    return presed;
  }
  
  @Override
  public boolean isHit(int paramInt1, int paramInt2)
  {
    boolean cont;
    if ((contains(paramInt1, paramInt2)) && (pressed))
    {
      GraphicsUtil.keepAlive();
      onClick();
      cont = true;
    }
    else
    {
      cont = false;
    }
    pressed = false;
    return cont;
  }
  
  protected abstract void onClick();
  
  @Override
  public void setActive(boolean paramBoolean)
  {
    enabled = paramBoolean;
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
  public void moveTo(int paramInt1, int paramInt2)
  {
  }
}
