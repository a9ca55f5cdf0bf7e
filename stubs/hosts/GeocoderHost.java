// Stands in for maps.googleapis.com, the geocoder of GoogleGeocoder: addresses from a place list of its own.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * /maps/api/geocode/xml answers in the geocoder's XML (GeocodeResponse, a result per address with its
 * type, formatted_address, address components and geometry/location) from
 * stubs/hosts/maps.googleapis.com/places.txt: latlng=lat,lon gives the addresses nearest that point,
 * nearest first; address=text the addresses that hold the text.
 */
public class GeocoderHost extends Host {

    /** How many addresses a reverse lookup gives. */
    static final int NEAREST = 3;

    GeocoderHost() {
        super("maps.googleapis.com");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/maps/api/geocode/xml")) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String latlng = null, address = null;
        String query = exchange.getRequestURI().getRawQuery();
        // Only latlng and address are read and any other parameter, key included, is ignored,
        // whereas the real service answers REQUEST_DENIED without a valid key.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            if (parts[0].equals("latlng")) {
                latlng = value;
            } else if (parts[0].equals("address")) {
                address = value;
            }
        }
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(new java.io.File(data(), "places.txt").toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                places.add(line.split(";"));
            }
        }
        List<String[]> found = new ArrayList<>();
        if (latlng != null) {
            String[] point = latlng.split(",");
            double lat = Double.parseDouble(point[0].trim()), lon = Double.parseDouble(point[1].trim());
            places.sort(Comparator.comparingDouble(p -> distance(lat, lon, Double.parseDouble(p[0]), Double.parseDouble(p[1]))));
            found.addAll(places.subList(0, Math.min(NEAREST, places.size())));
        } else if (address != null) {
            for (String[] place : places) {
                if (!address.trim().isEmpty() && formatted(place).toLowerCase().contains(address.trim().toLowerCase())) {
                    found.add(place);
                }
            }
        } else {
            reply(exchange, 200, "text/xml; charset=UTF-8", response("INVALID_REQUEST", found));
            return;
        }
        reply(exchange, 200, "text/xml; charset=UTF-8", response(found.isEmpty() ? "ZERO_RESULTS" : "OK", found));
    }

    static String formatted(String[] place) {
        return place[2] + ", " + place[3] + " " + place[4] + ", " + place[5];
    }

    /** Metres between two points (a sphere). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    static byte[] response(String status, List<String[]> places) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n <status>" + status + "</status>\n");
        for (String[] place : places) {
            // Every result here has type street_address, location_type ROOFTOP and components with
            // only long_name; the real service varies both types by result and also gives each
            // component a short_name.
            xml.append(" <result>\n  <type>street_address</type>\n  <formatted_address>").append(escape(formatted(place)))
                    .append("</formatted_address>\n");
            String[][] components = {{place[2], "route"}, {place[3], "postal_code"}, {place[4], "locality"}, {place[5], "country"}};
            for (String[] component : components) {
                xml.append("  <address_component>\n   <long_name>").append(escape(component[0])).append("</long_name>\n   <type>")
                        .append(component[1]).append("</type>\n  </address_component>\n");
            }
            xml.append("  <geometry>\n   <location>\n    <lat>").append(place[0]).append("</lat>\n    <lng>").append(place[1])
                    .append("</lng>\n   </location>\n   <location_type>ROOFTOP</location_type>\n  </geometry>\n </result>\n");
        }
        return xml.append("</GeocodeResponse>\n").toString().getBytes("UTF-8");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
