package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renders a layer either straight onto the target canvas or into one or two cached images that are
 * reused until the cache is cleared or the key changes.
 */
public abstract class LayerRenderer {
   private static boolean cachingEnabled = false;
   private BitmapHolder primaryCache;
   private BitmapHolder secondaryCache;
   private Object key;
   private boolean doubleBuffered;

   public LayerRenderer(boolean doubleBuffered) {
      this.doubleBuffered = doubleBuffered;
   }

   public void clearCache() {
      this.secondaryCache = null;
      this.primaryCache = null;
   }

   /**
    * A null key on either side always drops the cache, so null-keyed calls rebuild the layer every
    * time.
    */
   public void drawKeyed(Object key, boolean secondary, GraphicsCanvas canvas, int x, int y, int width, int height) {
      if (this.key == null || key == null || !this.key.equals(key)) {
         this.clearCache();
         this.key = key;
      }

      this.drawCached(secondary, canvas, x, y, width, height);
   }

   /**
    * Any exception while building or drawing is swallowed and empties both caches, so the next
    * call rebuilds from scratch.
    */
   public void drawCached(boolean secondary, GraphicsCanvas canvas, int x, int y, int width, int height) {
      try {
         if (cachingEnabled) {
            BitmapHolder image = this.primaryCache;
            BitmapHolder secondaryImage = this.secondaryCache;
            // The cache is sized by the first call's width and height; later calls with other
            // sizes reuse it until it is cleared.
            if (image == null) {
               image = BitmapHolder.create(width, height);
               this.buildLayer(0, 0, false, image.getCanvas());
               if (this.doubleBuffered) {
                  secondaryImage = BitmapHolder.create(width, height);
                  this.buildLayer(0, 0, true, secondaryImage.getCanvas());
               }

               this.primaryCache = image;
               this.secondaryCache = secondaryImage;
            }

            // Without double buffering the secondary request falls back to the primary image.
            if (secondary && secondaryImage != null) {
               canvas.drawImageAligned(secondaryImage, x, y, Graphics.LEFT | Graphics.TOP);
            } else {
               canvas.drawImageAligned(image, x, y, Graphics.LEFT | Graphics.TOP);
            }
         } else {
            this.buildLayer(x, y, secondary, canvas);
         }
      } catch (Exception e) {
         this.primaryCache = null;
         this.secondaryCache = null;
      }

   }

   /**
    * Populates the canvas with the layer contents.
    * 
    * @param x offset in the canvas if caching is disabled; zero when drawing
    *          into a cache image.
    * @param y offset in the canvas if caching is disabled; zero when drawing
    *          into a cache image.
    * @param back true to draw the secondary variant of the layer.
    * @param canvas where to draw.
    */
   protected abstract void buildLayer(int x, int y, boolean back, GraphicsCanvas canvas);
}
