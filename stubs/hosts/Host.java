// Stands in for one placeholder server of the app: the base of each host's handler in HostServer.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** One placeholder host: its name, as the app's URLs give it, and its data folder stubs/hosts/&lt;name&gt;/. */
public abstract class Host implements HttpHandler {

    public final String name;

    protected Host(String name) {
        this.name = name;
    }

    /** This host's data folder. */
    protected File data() {
        return new File(HostServer.dataDir(), name);
    }

    /** Sends the status and the body; the exchange is closed by the server. */
    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
