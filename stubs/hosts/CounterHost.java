// Stands in for counter.example, the usage counter that the app pings (PageCountPinger).
package hosts;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the pings to /app/ncount.jsp?count and answers the count so far. */
public class CounterHost extends Host {

    static final AtomicInteger COUNT = new AtomicInteger();

    CounterHost() {
        super("counter.example");
    }

    /** The pings counted since the server started. */
    public static int count() {
        return COUNT.get();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/app/ncount.jsp")) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int count = "count".equals(exchange.getRequestURI().getQuery()) ? COUNT.incrementAndGet() : COUNT.get();
        reply(exchange, 200, "text/plain", String.valueOf(count).getBytes("UTF-8"));
    }
}
