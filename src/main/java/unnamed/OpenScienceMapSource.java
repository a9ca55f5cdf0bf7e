/*
 * Tile overlay whose view draws vector tiles from a URL, with a fixed default endpoint; each
 * createView call builds a new cache.
 */
package unnamed;

public class OpenScienceMapSource extends TileOverlay {
   private String tileUrl;

   public OpenScienceMapSource() {
      this("http://opensciencemap.org/tiles/vtm");
   }

   public OpenScienceMapSource(String url) {
      super(url, "");
      this.tileUrl = url;
   }

   @Override
   public Component createView() {
      return new TileViewImpl(this, new TileCache(), new VectorResource(this.tileUrl));
   }
}
