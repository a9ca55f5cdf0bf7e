package unnamed;

public interface Record
{
   MapViewport getViewport();
   /**
    * Paints the record onto the given canvas within a width by height area.
    */
   void paint(GraphicsCanvas graphics2d, int width, int height);
}
