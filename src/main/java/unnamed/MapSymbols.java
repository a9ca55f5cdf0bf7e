/*
 * Holds the map's marker images, arrow polygons, pen widths and ring radii as shared static state,
 * sized by a zoom level of 0, 1 or 2. setZoom registers each display property with PropertyStore
 * and applies its current value. It then creates the renderer and calls refreshSymbols, which
 * sends the level to one of the load methods; that method rebuilds the images and polygons and
 * sets the per-level sizes. Later property changes come back through accept, which updates colours
 * and sizes and rebuilds the affected symbols. releaseImages recycles the images and clears the
 * state, so no symbols are rebuilt until setZoom runs again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapSymbols implements StringCallback3 {
  /**
   * Half-length of each arm of the cross drawn by drawArrowHead; each load method replaces this
   * starting value with 7, 11 or 15.
   */
  private static int markSize = 11;
  public static int markWidth = 3;
  public static BitmapHolder symbolImage, pointerImage, frameImage, ringImage;
  public static MapAnchor trackPanel;
  public static ArrowDrawer penStyle;
  /**
   * Half the width of symbolImage, so drawPointSymbol can centre the image or circle on the given
   * point.
   */
  public static int symbolHalfSize = 1;
  public static ArrowShape arrowPoly;
  public static int pointerColor = 0xFFA040, pointColor = 0xC8FFA040, outlineColor = AppController.timeoutMs | 0xA0000000;
  public static float pointerScale = 1f;
  public static int zoomLevel = 0;
  public static int cellSize = 0;
  static AffineTransform renderer;
  public static int[] trackColors = { 0xA0F020F0 }, spurColor = { 0xA0F020F0 };
  public static int trackPenSize = 3, penSizeSmall = 3, penSizeMedium = 5, penSizeLarge = 7, penSizeXLarge = 10;
  public static int pointAlpha = AppController.timeoutMs | 0xA0000000, styleNormal = 1, styleThin = 2, styleThick = 3, currentStyle = styleNormal;
  /**
   * cellSize squared, recomputed in setZoom after the level has set cellSize, so callers can
   * compare squared distances without a square root.
   */
  public static int cellSquare = 0;
  private static int ringInnerRadius = 10, ringOuterRadius = 12;
  private static MapSymbols instance;
  /**
   * pointScale stays 0 until "point.size" is applied, and getPointSize then falls back to
   * baseSize; baseSize is set by each load method to 16, 24 or 32.
   */
  private static int pointScale = 0, baseSize;
  public static PolygonRenderer navRenderer;
  public static final byte[] shapeMaskA = {         // size 11x6
        0, 0, 0, 0, 2, 2, 2, 0, 0, 0, 0,
        0, 0, 0, 2, 2, 1, 2, 2, 0, 0, 0,
        0, 0, 2, 2, 1, 1, 1, 2, 2, 0, 0,
        0, 2, 2, 1, 1, 1, 1, 1, 2, 2, 0,
        2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2,
        2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2
  };

  public static final byte[] shapeMaskB = {         // size 13x7
        0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0,
        0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0,
        0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0,
        0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
  };

  /** Draws the position point symbol centred on x, y. */
  public static void drawPointSymbol(GraphicsCanvas g, int x, int y) {
      g.setColor2(pointAlpha);
      int halfSize = symbolHalfSize;
      // With symbols enabled the circle is drawn directly at diameter 2 * halfSize; otherwise the
      // prebuilt symbolImage is drawn with its top-left corner offset by halfSize, so either way
      // it is centred on x, y.
      if (AppPlatform.instance.isSymbolsEnabled()) {
            GraphicsUtil.drawPoint(g, x, y);
            g.fillArc(x - halfSize, y - halfSize, halfSize * 2, halfSize * 2, 0, 360);
            GraphicsUtil.flushCanvas(g);
      } else {
            GraphicsUtil.setAntiAlias(g, true);
            g.drawImageAligned(symbolImage, x - halfSize, y - halfSize, Graphics.LEFT | Graphics.TOP);
            GraphicsUtil.setAntiAlias(g, false);
      }
  }

  /**
   * Clearing renderer first makes refreshSymbols a no-op, so later property changes build no new
   * images until setZoom recreates the renderer.
   */
  public static void releaseImages() {
      renderer = null;
      if (symbolImage != null) symbolImage.recycleLater();
      if (frameImage != null) frameImage.recycleLater();
      if (pointerImage != null) pointerImage.recycleLater();
      if (navRenderer != null) navRenderer.shadowPaint.recycleLater();
      if (ringImage != null) ringImage.recycleLater();
      symbolImage = null; frameImage = null; pointerImage = null; arrowPoly = null;
      navRenderer = null; ringImage = null;
      // Clearing instance makes the next getInstance create a fresh callback object.
      penStyle = null; trackPanel = null; instance = null;
  }
  
  private static MapSymbols getInstance() {
      if (instance == null) {
        instance = new MapSymbols();
      }
      return instance;
  }

  /**
   * Each key is registered with a default value and a descriptor that names this object as its
   * callback, then accepted straight away so its stored value takes effect; the pen-size default
   * comes from DeviceInfo2's platformVersion.
   */
  private void registerProperties() {
      PropertyStore.getInstance().setItemPolicy("trk.pen.size",
              DeviceInfo2.getInstance().platformVersion,
              new DescriptorInfo(256, 3, 2, AppStrings.TrackLineWidthLabel,
                AppStrings.TrackLineWidthDescription, new Choice(AppStrings.BodyBuildOptions), this));
      accept("trk.pen.size");
      PropertyStore.getInstance().setItemPolicy("pointer.size", "2", new DescriptorInfo(258, 3, 2,
                              AppStrings.PointerSizeLabel, AppStrings.PointerSizeDescription, new Choice(AppStrings.TrackSizeOptions), this));
      accept("pointer.size");
      PropertyStore.getInstance().setItemPolicy("point.size", "0", new DescriptorInfo(258, 3, 2,
                              AppStrings.CenterPointSizeLabel, AppStrings.CenterPointSizeDescription, new Choice(AppStrings.TrackSizeOptions), this));
      accept("point.size");
      PropertyStore.getInstance().setItemPolicy("trk.color", "0", new DescriptorInfo(258, 5, 2,
                              AppStrings.TrailColorLabel, AppStrings.TrailColorDescription, DescriptorInfo.COLOR_PALETTE, this));
      accept("trk.color");
      PropertyStore.getInstance().setItemPolicy("spur.color", "3", new DescriptorInfo(258, 5, 2,
                              AppStrings.TrackColorLabel, AppStrings.TrackColorDescription, DescriptorInfo.COLOR_PALETTE, this));
      accept("spur.color");
      PropertyStore.getInstance().setItemPolicy("pointer.color", "5", new DescriptorInfo(256, 5, 2,
                              AppStrings.PointerColorLabel, AppStrings.PointerColorDescription, DescriptorInfo.COLOR_PALETTE, this));
      accept("pointer.color");
      PropertyStore.getInstance().setItemPolicy("point.color", "12", new DescriptorInfo(256, 5, 2,
                              AppStrings.LocationPointColumnLabel, AppStrings.PositionPointColorDescription, DescriptorInfo.COLOR_PALETTE, this));
      accept("point.color"); 
  }

  /**
   * Registration runs on every call; before the first call, renderer is null, so the
   * "pointer.size" and "point.color" accepts rebuild nothing yet.
   */
  public static void setZoom(int level) {
      getInstance().registerProperties();
      if (renderer == null) {
          renderer = new AffineTransform();
      }
      zoomLevel = level;
      refreshSymbols();
      // Uses the cellSize set by the load for the current level.
      cellSquare = cellSize * cellSize;
      // Read after refreshSymbols so the half size matches the image built for the new level.
      symbolHalfSize = (symbolImage.getWidth() / 2);
  }

  private static void refreshSymbols() {
      if (renderer != null) {
          // Levels other than 0, 1 and 2 match no case and load nothing, leaving the previous
          // symbols in place.
          switch (zoomLevel) {
              case 0: loadSmallSymbols();
              break;
              case 1: loadMediumSymbols();
              break;
              case 2: loadLargeSymbols();
              break;
          }
      }
  }

  public static int getPointSize() {
      // Example: baseSize 24 with "point.size" index 1 gives pointScale 2 and a size of 48; with
      // pointScale still 0 the size is 24.
      return (pointScale > 0) ? baseSize * pointScale : baseSize;
  }

  /** Builds an image from a shape mask; mask value n takes colors[n - 1], 0 stays transparent. */
  private static BitmapHolder buildShapeImage(final byte[] shape, final int[] colors, final int w, final int h) {
     // The mask must hold w * h entries, and every non-zero value must be a valid 1-based index
     // into colors; for example, value 2 takes colors[1].
     int[] rgb = new int[shape.length];
      for (int i = 0; i < rgb.length; i++) {
        if (shape[i] != 0) rgb[i] = colors[shape[i] - 1];
      }
      return BitmapHolder.fromPixels(rgb,w, h, true); 
  }

  private static BitmapHolder createRingImage(final int size) {
      // Stroke width and margin scale with the image size: for size 32, width is 1 and gap is 4,
      // so the two arcs run from (4, 28) to (16, 4) and from (16, 4) to (28, 28).
      int bg = AppController.paletteA[0], width = size / 32;
      int gap = size / 8;
      AlphaCanvas g = new AlphaCanvas(size, size);
      GraphicsCanvas g2 = g.getGraphics();
      GraphicsUtil.setAntiAlias(g2, true);
      g.clear();
      g.setColor(bg);
      drawArc(g2, gap, size - gap, size / 2, gap, width);
      drawArc(g2, size / 2, gap, size - gap, size - gap, width);
      GraphicsUtil.setAntiAlias(g2, true);
      return g.toBitmap();
  }

  static BitmapHolder createPointerImage(final int size, final int bg, final int fg) {
      AlphaCanvas g = new AlphaCanvas(size, size);
      GraphicsUtil.setAntiAlias(g.getGraphics(), true);
      g.clear();
      g.setColor(bg);
      // The disc is filled with bg inside a size - 1 box, so its edge stays within the bitmap.
      g.fillArc(0, 0, size - 1, size - 1, 0, 360);
      // Both branches stroke the outer edge with fg's colour bits and its alpha byte cleared; only
      // the second branch sets fg as the colour before the inner ring, one pixel further in.
      if (bg == fg) {
          g.setDrawColor(0xFFFFFF & fg);
          g.strokeArc(0, 0, size - 1, size - 1, 0, 360);
          g.strokeArc(1, 1, size - 3, size - 3, 0, 360);
      } else {
        g.setDrawColor(0x00FFFFFF & fg);
        g.strokeArc(0, 0, size - 1, size - 1, 0, 360);
        g.setColor(fg);
        g.strokeArc(1, 1, size - 3, size - 3, 0, 360);
      }
      GraphicsUtil.setAntiAlias(g.getGraphics(), false);
      return g.toBitmap();
  }

  private static void updateImages(int size) {
      // A size of 0 or less keeps the previous frame and symbol images; that is the case before
      // any load method has set baseSize.
      if (size > 0) { 
          frameImage = createPointerImage(size, AppController.paletteA[0], outlineColor);
          // Passing pointAlpha as both colours takes the bg == fg branch of createPointerImage.
          symbolImage = createPointerImage(size, pointAlpha, pointAlpha );
          symbolHalfSize = (symbolImage.getWidth() / 2);
      }
  }

  private static void loadSmallSymbols() {
      baseSize = 16;
      updateImages(getPointSize());
      pointerImage = buildShapeImage(shapeMaskA, new int[] { 0xFFFD7B1C, 0xFFFFFFFF }, 11, 6);
      // Arrow vertices are scaled by pointerScale and truncated by the int cast; at scale 1.5 the
      // vertices become (45, 0), (-18, 39) and (-18, -39).
      arrowPoly = new ArrowShape(new int[]{ (int) (30f * pointerScale), (int) (0f * pointerScale), (int) (-12f * pointerScale),
                                           (int) (26f * pointerScale), (int) (-12f * pointerScale), (int) (-26f * pointerScale) });
      ringImage = createRingImage(32);
      try {
         // Only navigation modes 0 and 1 get a navigation polygon; other modes clear it, and an
         // exception from the lookup leaves the previous navRenderer as it was.
         switch (PropertyStore.getInstance().getInt("trk.navigation")) {
             case 0:
             case 1:
                 navRenderer = new PolygonRenderer(new int[]{ (int) (12f * pointerScale), (int) (0f * pointerScale), (int) (-3f * pointerScale), 0,
                                       (int) (-7f * pointerScale), (int) (10f * pointerScale), (int) (-7f * pointerScale), (int) (-10f * pointerScale), 0, 0 },
                                       (int) (15f * pointerScale));
                 break;
             default:
                navRenderer = null;
         }
      } catch (Exception e) { /* do nothing */ }
      // The small level resets pen sizes, so values from a larger level do not stay in place after
      // zooming back to 0.
      penSizeSmall = 3; penSizeMedium = 5; penSizeLarge = 7; penSizeXLarge = 10;
      // Re-accepting after the pen table is reset makes trackPenSize pick its value from this
      // level's sizes.
      getInstance().accept("trk.pen.size");
      markWidth = 3;
      markSize = 7;
      penStyle = new ArrowDrawer();
      trackPanel = new MapAnchor(144, 25);
      ringInnerRadius = 10; ringOuterRadius = 12;
      cellSize = 30;
      currentStyle = styleNormal;
  }

  private static void loadMediumSymbols() {
      baseSize = 24;
      updateImages(getPointSize());
      // Levels 1 and 2 share the larger mask with its 13x7 size, and differ only in the polygon
      // scale and the ring image size.
      pointerImage = buildShapeImage(shapeMaskB, new int[] { 0xFFFD7B1C, 0xFFFFFFFF }, 13, 7);
      arrowPoly = new ArrowShape(new int[]{ (int) (36f * pointerScale), 0, (int) (-12f * pointerScale),
                                           (int) (33f * pointerScale), (int) (-12f * pointerScale), (int) (-33f * pointerScale) });
      ringImage = createRingImage(64);
      try {
          switch (PropertyStore.getInstance().getInt("trk.navigation")) {
              case 0:
              case 1:
                  navRenderer = new PolygonRenderer(new int[]{ (int) (16f * pointerScale), 0, (int) (-5f * pointerScale), 0,
                      (int) (-10f * pointerScale), (int) (15f * pointerScale), (int) (-10f * pointerScale), (int) (-15f * pointerScale),
                         0, 0 }, (int) (22f * pointerScale));
                  break;
              default:
                 navRenderer = null;
          }
      } catch (Exception e) { /* do nothing */ }
      markWidth = 5;
      markSize = 11;
      penStyle = new ArrowDrawer();
      trackPanel = new MapAnchor(144, 25);
      ringInnerRadius = 14; ringOuterRadius = 16;
      penSizeSmall = 5; penSizeMedium = 7; penSizeLarge = 13; penSizeXLarge = 20;
      // Example: a stored "trk.pen.size" index of 2 gives a trackPenSize of 13 at this level and 7
      // at level 0.
      getInstance().accept("trk.pen.size");
      cellSize = 46;
      currentStyle = styleThin;
  }

  private static void loadLargeSymbols() {
      baseSize = 32;
      updateImages(getPointSize());
      pointerImage = buildShapeImage(shapeMaskB, new int[] { 0xFFFD7B1C, 0xFFFFFFFF }, 13, 7);
      arrowPoly = new ArrowShape(new int[]{ (int) (54f * pointerScale), 0, (int) (-18f * pointerScale),
                                           (int) (50f * pointerScale), (int) (-18f * pointerScale), (int) (-50f * pointerScale) });
      ringImage = createRingImage(128);
      try {
          switch (PropertyStore.getInstance().getInt("trk.navigation")) {
              case 0:
              case 1:
                  navRenderer = new PolygonRenderer(new int[]{ (int) (24f * pointerScale), 0, (int) (-8f * pointerScale), 0,
                      (int) (-15f * pointerScale), (int) (22f * pointerScale), (int) (-15f * pointerScale), (int) (-22f * pointerScale),
                         0, 0 }, (int) (33f * pointerScale));
                  break;
              default:
                 navRenderer = null;
          }
      } catch (Exception e) { /* do nothing */ }
      markWidth = 7;
      markSize = 15;
      penStyle = new ArrowDrawer();
      trackPanel = new MapAnchor(144, 25);
      penSizeSmall = 5; penSizeMedium = 9; penSizeLarge = 14; penSizeXLarge = 22;
      getInstance().accept("trk.pen.size");
      ringInnerRadius = 18; ringOuterRadius = 21;
      cellSize = 46;
      currentStyle = styleThick;
   }

   public static void drawArc(GraphicsCanvas g, int x1, int y1, int x2, int y2, int size) {
       GraphicsUtil.drawArc(g, x1, y1, x2, y2, size);
   }

   public static void drawRing(GraphicsCanvas g, int x, int y) {
       // Two concentric circles whose radii come from the current level, 10 and 12 at level 0.
       g.strokeArc(x - ringInnerRadius, y - ringInnerRadius, ringInnerRadius * 2, ringInnerRadius * 2, 0, 360);
       g.strokeArc(x - ringOuterRadius, y - ringOuterRadius, ringOuterRadius * 2, ringOuterRadius * 2, 0, 360);
   }

   /** Draws a cross mark and highlights the arm given by dir (1, 2, 5 or 6). */
   private static void drawArrowHead(GraphicsCanvas g, int x, int y, int arrowSize, int width, int dir) {
       g.setColor2(outlineColor);
       // The cross is two bars, each 2 * arrowSize + 1 long and width thick, centred on x, y.
       int w2 = width / 2;
       g.fillRect(x - arrowSize, y - w2, (arrowSize * 2) + 1, width);
       g.fillRect(x - w2, y - arrowSize, width, (arrowSize * 2) + 1);
       g.setColor2(0xFFFD7B1C);
       // Example: arrowSize 7 and width 3 give w2 = 1, and dir 1 fills y - 7 to y - 2, stopping
       // just above the centre square y - 1 to y + 1; any other dir leaves a plain outline cross.
       switch (dir) {
           case 1:
               g.fillRect(x - w2, y - arrowSize, width, arrowSize - w2);
               break;
           case 2:
               g.fillRect(x - arrowSize, y - w2, arrowSize - w2, width);
               break;
           case 5:
               g.fillRect(x + w2 + 1, y - w2, arrowSize - w2 + 1, width);
               break;
           case 6:
               g.fillRect(x - w2, y + w2 + 1, width, arrowSize - w2 + 1);
               break;
       }
   }

   public static void drawScaledSymbol(GraphicsCanvas g, int x, int y, int dir, int scale) {
       // Integer division shrinks both sizes, and scale must not be 0; at level 2 with scale 2 the
       // arm is 15 / 2 = 7 and the width 7 / 2 = 3.
       drawArrowHead(g, x, y, markSize / scale, markWidth / scale, dir);
   }

   public static void drawPolyline(GraphicsCanvas g, int[] xy, int n, int style, int penSize) {
       DashedPath p = new DashedPath();
       // xy holds x, y pairs, so it needs at least 2 * n entries, and n must be at least 1.
       p.jumpTo(xy[0], xy[1]);
       for (int i = 1; i < n; i++) {
           p.lineTo(xy[i * 2], xy[(i * 2) + 1]);
       }
       // Closing the path joins the last point back to the first.
       p.close();
       p.applyStyle(1, g);
       g.setColor2(style);
       GraphicsUtil.toPixels(g, penSize);
       p.renderTo(g);
       // Style 0 and a pen width of 1 are restored afterwards, so later drawing on g is not dashed
       // or thick.
       p.applyStyle(0, g);
       GraphicsUtil.toPixels(g, 1);
   }

   @Override
   public void accept(String propKey) {
       try {
           if (propKey.equals("trk.pen.size")) {
               // Indices 0 to 3 pick from the current level's pen table; any other value leaves
               // trackPenSize unchanged.
               switch (PropertyStore.getInstance().getInt(propKey)) {
                   case 0: trackPenSize = penSizeSmall;
                   break;
                   case 1: trackPenSize = penSizeMedium;
                   break;
                   case 2: trackPenSize = penSizeLarge;
                   break;
                   case 3: trackPenSize = penSizeXLarge;
                   break;
               }
           } else if (propKey.equals("trk.color")) {
               // The colour is written into the existing one-element array, so the array object
               // itself stays the same.
               trackColors[0] = PropertyStore.getInstance().getMode(propKey);
           } else if (propKey.equals("spur.color")) {
               spurColor[0] = PropertyStore.getInstance().getMode(propKey);
           } else if (propKey.equals("pointer.color")) {
               // The mask keeps only the low 24 colour bits and drops the alpha byte.
               pointerColor = 0xFFFFFF & (PropertyStore.getInstance().getMode(propKey) | 0x00);
           } else if (propKey.equals("pointer.size")) {
               switch (PropertyStore.getInstance().getInt(propKey)) {
                   case 0: pointerScale = 1f;
                   break;
                   case 1: pointerScale = 1.5f;
                   break;
                   case 2: pointerScale = 2f;
                   break;
               }
               // Rebuilds the arrow and navigation polygons at the new scale; this does nothing
               // while renderer is null.
               refreshSymbols();
           } else if (propKey.equals("point.color")) {
               // The mask caps the alpha byte: a stored 0xFF00FF00 becomes 0xA000FF00.
               pointAlpha = 0xA0FFFFFF & (PropertyStore.getInstance().getMode(propKey));
               refreshSymbols();
           } else if (propKey.equals("point.size")) {
               // The stored index is shifted by one, so index 0 gives pointScale 1, which is
               // baseSize unchanged, and never the 0 fallback.
               pointScale = PropertyStore.getInstance().getInt("point.size") + 1;
               updateImages(getPointSize());
           }
       } catch (Exception ex) { Log2.writeError("MapSymbols.propertyChanged", ex); }
   }   
}
