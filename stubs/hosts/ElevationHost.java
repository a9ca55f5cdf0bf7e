// Stands in for the map server's elevation tiles, lic.example/net/elevations (WorldElevationModel): each tile computed from its column and row.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * An elevation tile, /net/elevations/WorldElevationModel30/&lt;folders&gt;/elevation_&lt;col&gt;_&lt;row&gt;.npg, as
 * WorldElevationModel reads it: gzip of 501 x 501 little-endian 16-bit heights in metres, one a second of
 * arc, the tile's first sample at longitude col * 500" east of 0 and colatitude row * 500" south of the
 * pole, rows going south. The heights come from the terrain of
 * stubs/hosts/lic.example/net/elevations/summits.txt (a valley floor and summits whose height falls off
 * over their radius). Every other request of lic.example goes on to the POI service and the map server.
 */
public class ElevationHost extends PoiHost {

    static final Pattern TILE = Pattern.compile("/net/elevations/WorldElevationModel30/\\d+_\\d+/\\d+_\\d+/elevation_(\\d+)_(\\d+)\\.npg");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher tile = TILE.matcher(exchange.getRequestURI().getPath());
        if (!tile.matches()) {
            super.handle(exchange);
            return;
        }
        reply(exchange, 200, "application/octet-stream", tile(Integer.parseInt(tile.group(1)), Integer.parseInt(tile.group(2))));
    }

    byte[] tile(int col, int row) throws IOException {
        double floor = 0;
        List<double[]> summits = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data(), "net/elevations/summits.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("floor")) {
                floor = Double.parseDouble(words[1]);
            } else if (words.length >= 4 && !words[0].startsWith("#")) {
                summits.add(new double[] {Double.parseDouble(words[0]), Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3])});
            }
        }
        byte[] heights = new byte[501 * 501 * 2];
        for (int y = 0; y < 501; y++) {
            double latitude = 90 - (row * 500 + y) / 3600.0;
            for (int x = 0; x < 501; x++) {
                double longitude = (col * 500 + x) / 3600.0;
                longitude = longitude < 180 ? longitude : longitude - 360;
                double height = floor;
                for (double[] summit : summits) {
                    double north = (latitude - summit[0]) * 111.2, east = (longitude - summit[1]) * 111.2 * Math.cos(Math.toRadians(summit[0]));
                    double near = Math.max(0, 1 - Math.sqrt(north * north + east * east) / summit[3]);
                    height = Math.max(height, floor + (summit[2] - floor) * near * near * (3 - 2 * near));
                }
                int metres = (int) Math.round(height), at = (x + y * 501) * 2;
                heights[at] = (byte) metres;
                heights[at + 1] = (byte) (metres >> 8);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(heights);
        }
        return out.toByteArray();
    }
}
