// Stands in for lic.routing.example, the routing server of OnlineRouteFetcher: routes over a road network of its own.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * /route?from=lat,lon&amp;to=lat,lon&amp;routeType=pedestrian|bicycle|fastest answers in the JSON that
 * RouteParser reads: route.shape.shapePoints (the encoded polyline, precision 5) and
 * route.legs[0].maneuvers (turnType, the TurnType code, and startPoint). The route goes from the request's
 * point to the nearest node of stubs/hosts/lic.routing.example/roads.txt, along its shortest way over the
 * ways the route type may use (fastest: roads only), and from the nearest node to the end point.
 * No way between them: info.statuscode 402 and no route.
 */
public class RoutingHost extends Host {

    RoutingHost() {
        super("lic.routing.example");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/route")) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                query.put(parts[0], parts[1]);
            }
        }
        if (query.get("from") == null || query.get("to") == null) {
            reply(exchange, 400, "text/plain", "from and to are needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        double[] from = point(query.get("from")), to = point(query.get("to"));
        boolean roadsOnly = "fastest".equals(query.get("routeType"));

        Map<String, double[]> nodes = new HashMap<>();
        Map<String, List<String>> ways = new HashMap<>();
        for (String line : Files.readAllLines(new java.io.File(data(), "roads.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split(";");
            if (f[0].equals("node")) {
                nodes.put(f[1], new double[] {Double.parseDouble(f[2]), Double.parseDouble(f[3])});
                ways.put(f[1], new ArrayList<>());
            } else if (f[0].equals("way") && (!roadsOnly || f[3].equals("road"))) {
                ways.get(f[1]).add(f[2]);
                ways.get(f[2]).add(f[1]);
            }
        }
        List<double[]> shape = new ArrayList<>();
        shape.add(from);
        List<String> path = shortest(nodes, ways, nearest(nodes, from), nearest(nodes, to));
        if (path == null) {
            reply(exchange, 200, "application/json",
                    "{\"info\":{\"statuscode\":402,\"messages\":[\"no route\"]}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (String node : path) {
            shape.add(nodes.get(node));
        }
        shape.add(to);

        StringBuilder maneuvers = new StringBuilder();
        maneuver(maneuvers, 18, from);
        for (int i = 1; i < shape.size() - 1; i++) {
            int turn = turn(bearing(shape.get(i - 1), shape.get(i)), bearing(shape.get(i), shape.get(i + 1)));
            if (turn >= 0) {
                maneuver(maneuvers, turn, shape.get(i));
            }
        }
        maneuver(maneuvers, 17, to);
        String json = "{\"route\":{\"shape\":{\"shapePoints\":\"" + encode(shape).replace("\\", "\\\\")
                + "\"},\"legs\":[{\"maneuvers\":[" + maneuvers + "]}]},\"info\":{\"statuscode\":0}}";
        reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    static String nearest(Map<String, double[]> nodes, double[] p) {
        String best = null;
        for (Map.Entry<String, double[]> node : nodes.entrySet()) {
            if (best == null || distance(node.getValue(), p) < distance(nodes.get(best), p)) {
                best = node.getKey();
            }
        }
        return best;
    }

    /** Dijkstra over the ways, by their length; null when the end can't be reached. */
    static List<String> shortest(Map<String, double[]> nodes, Map<String, List<String>> ways, String start, String end) {
        Map<String, Double> length = new HashMap<>();
        Map<String, String> previous = new HashMap<>();
        List<String> open = new ArrayList<>(nodes.keySet());
        length.put(start, 0.0);
        while (!open.isEmpty()) {
            String next = null;
            for (String node : open) {
                if (length.containsKey(node) && (next == null || length.get(node) < length.get(next))) {
                    next = node;
                }
            }
            if (next == null || next.equals(end)) {
                break;
            }
            open.remove(next);
            for (String neighbour : ways.get(next)) {
                double via = length.get(next) + distance(nodes.get(next), nodes.get(neighbour));
                if (!length.containsKey(neighbour) || via < length.get(neighbour)) {
                    length.put(neighbour, via);
                    previous.put(neighbour, next);
                }
            }
        }
        if (!length.containsKey(end)) {
            return null;
        }
        List<String> path = new ArrayList<>();
        for (String node = end; node != null; node = previous.get(node)) {
            path.add(0, node);
        }
        return path;
    }

    /** Metres between two points (an equirectangular approximation, enough for a town's roads). */
    static double distance(double[] a, double[] b) {
        double x = Math.toRadians(b[1] - a[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        double y = Math.toRadians(b[0] - a[0]);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    static double bearing(double[] a, double[] b) {
        double x = (b[1] - a[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return Math.toDegrees(Math.atan2(x, b[0] - a[0]));
    }

    /**
     * The TurnType code of the change of direction, or -1 when it goes on straight: the app reads only the
     * code's arrow (TurnType.getDirection), and 5 draws Turn left, 3 Turn right.
     */
    static int turn(double in, double out) {
        double change = ((out - in) % 360 + 540) % 360 - 180;
        if (Math.abs(change) < 20) {
            return -1;
        }
        return change < 0 ? 5 : 3;
    }

    static void maneuver(StringBuilder out, int turnType, double[] at) {
        if (out.length() > 0) {
            out.append(',');
        }
        out.append(String.format(Locale.ROOT, "{\"turnType\":\"%d\",\"startPoint\":{\"lat\":%.6f,\"lng\":%.6f}}", turnType, at[0], at[1]));
    }

    /** The encoded polyline of the points, precision 5 (zig-zag deltas in 5-bit chunks). */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
            chunks(out, lat - lastLat);
            chunks(out, lon - lastLon);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    static void chunks(StringBuilder out, long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
