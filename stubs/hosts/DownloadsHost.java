// Stands in for downloads.example/net/locationdb, the server of the offline place databases (LocationDatabaseSource).
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Serves the files below stubs/hosts/downloads.example/ as the request's path names them; a folder named *.pk is sent packed (Archive). */
public class DownloadsHost extends Host {

    DownloadsHost() {
        super("downloads.example");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(data(), path);
        if (path.contains("..")) {
            reply(exchange, 403, "text/plain", new byte[0]);
        } else if (file.isDirectory() && path.endsWith(".pk")) {
            reply(exchange, 200, "application/octet-stream", Archive.pack(file));
        } else if (file.isFile()) {
            reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
