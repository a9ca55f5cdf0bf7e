/*
 * Adapts a Metrics object to LayerRenderer by forwarding each layer build to its paintContent.
 */
package unnamed;

class PaintDelegate extends LayerRenderer {
   final Metrics owner;

   PaintDelegate(Metrics listView, boolean reuseLayer) {
      super(reuseLayer);
      this.owner = listView;
   }

   @Override
   protected void buildLayer(int x, int y, boolean altcolor, GraphicsCanvas layer) {
      // paintContent takes the colour flag first, then the coordinates.
      owner.paintContent(altcolor, x, y, layer);
   }
}
