// Stands in for the online POI service lic.example/app2/pois (OnlinePoiSource, PoiService): searches its POI file by area, categories or name.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The POI service of lic.example: a POST to /app2/pois with a search (PoiService's JSON: a
 * boundingBox of min/max latitude and longitude, or a query) is answered with the points of
 * stubs/hosts/lic.example/app2/pois.json that lie in the box (or whose name holds the query), as
 * JSON in PoiDto's fields. The search's categories are the device's (the ids of its POI databases,
 * -1 for its own waypoints), which the file doesn't share, so they don't filter. Every other
 * request of lic.example goes to the map server (MapServerHost), so this one is registered before it.
 */
public class PoiHost extends MapServerHost {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/app2/pois")) {
            super.handle(exchange);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        try {
            JSONObject search = new JSONObject(read(exchange.getRequestBody()));
            JSONArray points = new JSONArray(new String(Files.readAllBytes(new File(data(), "app2/pois.json").toPath()), "UTF-8"));
            JSONArray found = new JSONArray();
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                if (matches(point, search)) {
                    found.put(point);
                }
            }
            reply(exchange, 200, "application/json", found.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
        }
    }

    /** In the search's box, or with the query in its name. */
    static boolean matches(JSONObject point, JSONObject search) throws JSONException {
        if (search.has("query")) {
            return point.getString("name").toLowerCase().contains(search.getString("query").toLowerCase());
        }
        JSONObject box = search.getJSONObject("boundingBox");
        double latitude = point.getDouble("latitude"), longitude = point.getDouble("longitude");
        return latitude >= box.getDouble("minLatitude") && latitude <= box.getDouble("maxLatitude")
                && longitude >= box.getDouble("minLongitude") && longitude <= box.getDouble("maxLongitude");
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toString("UTF-8");
    }
}
