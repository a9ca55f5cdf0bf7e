/*
 * Download request whose response stream goes, together with the result list given at
 * construction, to the owning geocoder's parseResponse for parsing.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class GeocodeRequest extends FileUtil {

    final GoogleGeocoder outer;
    final ElementVector listener;

    GeocodeRequest(GoogleGeocoder outer, String str, ElementVector resultListener) {
        super(str);
        this.outer = outer;
        listener = resultListener;
    }

    @Override
    protected void handleStream(InputStream r, OutputStream w, Object context) {
        // The whole response stream goes to outer.parseResponse with listener; w and context are
        // not passed on.
        outer.parseResponse(r, null, listener);
    }
}
