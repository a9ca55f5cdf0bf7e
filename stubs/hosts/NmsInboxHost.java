// Stands in for a web address that NMS position messages are posted to (nms.example, the address a user gives).
package hosts;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Takes the position messages posted to any path (the message's fields as request headers) and keeps them. */
public class NmsInboxHost extends Host {

    /** One message as it came: its path and its request headers. */
    public static final class Received {
        public final String path;
        public final Headers headers;

        Received(String path, Headers headers) {
            this.path = path;
            this.headers = headers;
        }
    }

    static final List<Received> RECEIVED = new ArrayList<>();

    NmsInboxHost() {
        super("nms.example");
    }

    /** The messages received since the server started, oldest first. */
    public static synchronized List<Received> received() {
        return new ArrayList<>(RECEIVED);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        exchange.getRequestBody().readAllBytes();
        synchronized (NmsInboxHost.class) {
            RECEIVED.add(new Received(exchange.getRequestURI().getPath(), exchange.getRequestHeaders()));
        }
        reply(exchange, 200, "text/plain", new byte[0]);
    }
}
