// Stands in for the search server search.service.example: the place search and the tour server (tour search and tour download).
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works from stubs/hosts/search.service.example/:
 * <ul>
 * <li>GET /maps/LocationSearch?key=&lt;name&gt;: the places of places.txt (name;latitude;longitude a
 * line) whose name begins with the key, any case; the answer is "OK", then one line a place: its
 * name and "(lat;lon)", each as hex of its bytes, ';' between them (NetRecordStore reads it).
 * <li>POST /tours/search (the tour search's XML, &lt;search name='hex' or location='lat,lon' area='km'
 * duration= type= experience= .../&gt;): the tours of tours/ (one folder &lt;file name&gt;.pk each, its
 * name as MapSheetInfo reads it: title_type_difficulty_y_zoom_row_duration_position_flags) that
 * match: the title holds the name, or the tour starts within the area (20 km for a name that is a
 * position), and type, difficulty and duration are within what was asked; the answer is a
 * &lt;track_list&gt; with a &lt;track_item name= url=&gt; per tour.
 * <li>GET /tours/&lt;file name&gt;.pk: the tour, its folder packed (Archive).
 * </ul>
 */
public class SearchServiceHost extends Host {

    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)='([^']*)'");

    SearchServiceHost() {
        super("search.service.example");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("..")) {
            reply(exchange, 403, "text/plain", new byte[0]);
        } else if (path.equals("/maps/LocationSearch")) {
            String query = exchange.getRequestURI().getRawQuery();
            String key = query == null ? "" : URLDecoder.decode(query.replaceFirst("^key=", ""), "UTF-8");
            reply(exchange, 200, "text/plain", places(key.toLowerCase()).getBytes("ISO-8859-1"));
        } else if (path.equals("/tours/search") && exchange.getRequestMethod().equals("POST")) {
            String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            reply(exchange, 200, "text/xml", tours(request, "http://" + name + "/tours/").getBytes("UTF-8"));
        } else {
            File file = new File(data(), path);
            if (file.isDirectory() && path.endsWith(".pk")) {
                reply(exchange, 200, "application/octet-stream", Archive.pack(file));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    String places(String key) throws IOException {
        StringBuilder answer = new StringBuilder("OK\n");
        for (String line : Files.readAllLines(new File(data(), "places.txt").toPath())) {
            String[] place = line.split(";");
            if (place.length == 3 && place[0].toLowerCase().startsWith(key)) {
                answer.append(hex(place[0])).append(';').append(hex("(" + place[1] + ";" + place[2] + ")")).append('\n');
            }
        }
        return answer.toString();
    }

    String tours(String request, String base) throws IOException {
        java.util.Map<String, String> asked = new java.util.HashMap<>();
        for (Matcher m = ATTRIBUTE.matcher(request); m.find();) {
            asked.put(m.group(1), m.group(2));
        }
        String name = asked.containsKey("name") ? unhex(asked.get("name")).toLowerCase() : null;
        double[] near = null;
        double area = number(asked.get("area"));
        if (name != null && name.matches("\\s*-?[\\d.]+\\s*,\\s*-?[\\d.]+\\s*")) {
            near = position(name);
            name = null;
            area = 20;
        } else if (name == null && asked.get("location") != null) {
            near = position(asked.get("location"));
        }
        StringBuilder answer = new StringBuilder("<?xml version='1.0' encoding='utf-8'?>\n<track_list properties_mf_version='1'>\n");
        List<String> files = new ArrayList<>();
        String[] names = new File(data(), "tours").list();
        java.util.Arrays.sort(names);
        for (String file : names) {
            String[] field = file.substring(0, file.length() - 3).split("_");
            int type = 1 << (Integer.parseInt(field[1]) - 1);
            boolean match = name != null ? field[0].toLowerCase().contains(name)
                    : near != null && distance(near, position(field[7])) <= (area == 0 ? 100 : area);
            match &= number(asked.get("type")) == 0 || ((int) number(asked.get("type")) & type) != 0;
            match &= number(asked.get("experience")) == 0 || Integer.parseInt(field[2]) <= number(asked.get("experience"));
            match &= number(asked.get("duration")) == 0 || Integer.parseInt(field[6]) <= number(asked.get("duration"));
            if (match) {
                answer.append("<track_item name='").append(file).append("' url='").append(base).append(file).append("'/>\n");
            }
        }
        return answer.append("</track_list>\n").toString();
    }

    static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "lat,lon" in degrees, or a tour name's packed position ("471000113000": 47:10:00, 11:30:00). */
    static double[] position(String text) {
        if (text.contains(",")) {
            String[] parts = text.split(",");
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        }
        return new double[] {degrees(text.substring(0, 6)), degrees(text.substring(6))};
    }

    static double degrees(String ddmmss) {
        return Integer.parseInt(ddmmss.substring(0, 2)) + Integer.parseInt(ddmmss.substring(2, 4)) / 60.0 + Integer.parseInt(ddmmss.substring(4, 6)) / 3600.0;
    }

    /** Kilometres between two points (a sphere). */
    static double distance(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]), dlo = Math.toRadians(b[1] - a[1]);
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dlo)));
    }

    static String hex(String text) throws UnsupportedEncodingException {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes("ISO-8859-1")) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static String unhex(String hex) throws UnsupportedEncodingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
