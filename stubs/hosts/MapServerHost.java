// Stands in for the map server lic.example/net: the net map list, its descriptors and the net maps' tiles.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Serves the files below stubs/hosts/lic.example/ as the request's path names them; a folder named
 * *.pk is sent packed (Archive). A tile, /net/tiles/&lt;layer&gt;/&lt;z&gt;/&lt;x&gt;/&lt;y&gt;.png, is drawn from
 * its z/x/y: a solid colour of its own and its coordinates written on it, so a moved view shows
 * other tiles.
 */
public class MapServerHost extends Host {

    static final Pattern TILE = Pattern.compile("/net/tiles/[^/]+/(\\d+)/(\\d+)/(\\d+)\\.png");

    MapServerHost() {
        super("lic.example");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher tile = TILE.matcher(path);
        File file = new File(data(), path);
        if (tile.matches()) {
            reply(exchange, 200, "image/png", tile(Integer.parseInt(tile.group(1)), Integer.parseInt(tile.group(2)), Integer.parseInt(tile.group(3))));
        } else if (path.contains("..")) {
            reply(exchange, 403, "text/plain", new byte[0]);
        } else if (file.isDirectory() && path.endsWith(".pk")) {
            reply(exchange, 200, "application/octet-stream", Archive.pack(file));
        } else if (file.isFile()) {
            reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Digits 0-9 and '/' as 3x5 pixel rows, bit 2 the left column. */
    static final int[][] GLYPHS = {
        {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
        {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}, {1, 1, 2, 4, 4},
    };

    /** A 256 pixel PNG tile: a colour from z, x and y, a dark border and "z/x/y" in the middle. */
    static byte[] tile(int z, int x, int y) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        int colour = java.awt.Color.HSBtoRGB(((x * 7 + y * 13 + z * 3) % 20) / 20f, 0.35f, 0.95f);
        String text = z + "/" + x + "/" + y;
        int scale = 4, left = 128 - text.length() * 2 * scale, top = 128 - 5 * scale / 2;
        for (int py = 0; py < 256; py++) {
            for (int px = 0; px < 256; px++) {
                boolean ink = px < 2 || py < 2 || px > 253 || py > 253;
                int column = (px - left) / scale, row = (py - top) / scale;
                if (px >= left && py >= top && row < 5 && column < text.length() * 4 && column % 4 < 3) {
                    char c = text.charAt(column / 4);
                    ink |= (GLYPHS[c == '/' ? 10 : c - '0'][row] & (4 >> column % 4)) != 0;
                }
                image.setRGB(px, py, ink ? 0x202020 : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
