/*
 * Reads a TileRenderer2 from a stream source and closes the stream whether or not reading
 * succeeds. The speed of the loaded renderer is set from the display scale and density.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class MapFileLoader {
  static final LogSink LOG = LogFactory.getLogger(MapFileLoader.class);

  public static TileRenderer2 loadFromSource(StreamSource source) {
    TileRenderer2 result = null;

    try {
      InputStream input = source.openStream();
      result = loadFromStream(input);
    } catch (FileNotFoundException e) {
      // Only a missing file is caught: it is traced and yields null, while other exceptions
      // propagate.
      LOG.trace(e.getMessage());
      result = null;
    }

    return result;
  }

  public static TileRenderer2 loadFromStream(InputStream input) {
    TileRenderer2 result = null;
    try {
      result = TileRendererReader.read(input);

      if (result != null) {
        // Speed is scale + (dpi / 240 - 1) * 0.5. With scale 1, dpi 480 gives 1.5, and dpi 240
        // leaves it at the scale.
        result.setSpeed(ImageLoader.scale + (ImageLoader.dpi / 240f - 1) * 0.5f);
      }
    } finally {
      help.closeQuietly(input);
    }

    return result;
  }
}
