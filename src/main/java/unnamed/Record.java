package unnamed;

public interface Record
{
   MapViewport getAtlas();
   /**
    * Paints the record onto the given canvas, shifted by x, y.
    */
   void draw(GraphicsCanvas graphics2d, int x, int y);
}
