/*
 * Parses a route response. The shapePoints string under route.shape is passed to decodePolyline
 * with 5 to fill the listener track. Turn points are then added from the whole JSON document.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class RouteParser extends FileUtil {

    final Track listener;
    final OnlineRouteFetcher owner;

    RouteParser(OnlineRouteFetcher owner, String url, Track listener) {
        super(url);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected void parseResponse(InputStream input, OutputStream output, Object context) {
        KeyValueWriter json;

        // In verbose mode the body is read fully first, so it can be kept as text in
        // owner.lastQuery and then parsed from an in-memory copy; the input stream can be read
        // only once.
        if (this.owner.verbose) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            FileUtil.copyStream(input, buffer);
            this.owner.lastQuery = new String(buffer.toByteArray());
            json = new KeyValueWriter(new JsonStreamReader(new ByteArrayInputStream(buffer.toByteArray())));
        } else {
            json = new KeyValueWriter(new JsonStreamReader(input));
        }

        KeyValueWriter route = json.child("route");
        KeyValueWriter shape = route.child("shape");
        String points = shape.getString("shapePoints");
        OnlineRouteFetcher.decodePolyline(points, 5, listener);
        OnlineRouteFetcher.addTurnPoints(json, listener);
    }
}
