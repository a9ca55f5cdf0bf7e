/*
 * Abstract overlay that holds a base URL and a tile path template split on braces. Its attributes
 * start as an empty map and its provider starts as a shared placeholder. Building content always
 * reports success, and refresh does nothing.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public abstract class TileOverlay extends AbstractOverlay {
    private final URL tileUrl;
    private final String[] tilePaths;
    public static final Tagged EMPTY_PROVIDER = new PlaceholderImpl();
    private Map attributes;
    private Tagged provider;

    public TileOverlay(String url_pre, String tilePath) {

        this.attributes = Collections.emptyMap();
        this.provider = EMPTY_PROVIDER;
        // A null path or a malformed URL makes construction fail with IllegalArgumentException.
        if (tilePath == null)
            throw new IllegalArgumentException("tilePath cannot be null.");
        URL url = null;
        try {
            url = new URL(url_pre);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
        this.tileUrl = url;
        // Splitting on either brace gives alternating literal and placeholder pieces; for example,
        // "{z}/{x}/{y}.png" becomes "", "z", "/", "x", "/", "y", ".png".
        this.tilePaths = tilePath.split("\\{|\\}");

    }

    @Override
    public FileOpenResult buildContent() {
        return FileOpenResult.SUCCESS;
    }

    @Override
    public void refresh() {
    }
}
