// Stands in for the app's placeholder servers (lic.example, counter.example, ...): one small HTTP server with one handler per host.
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The stand-in for the placeholder hosts that the app's code names. It is the JDK's
 * com.sun.net.httpserver with one handler per host (a Host subclass), each doing that host's work
 * from its own data folder, stubs/hosts/&lt;host&gt;/ (the system property stubs.dir names stubs/hosts).
 *
 * <p>How the app reaches it: the JVM setting socksProxyHost=localhost, socksProxyPort=&lt;stubs.port&gt;
 * (surefire sets both from the Maven property stubs.port, so the start command and every test get
 * them). The map server's client opens plain sockets to host:80, which only a SOCKS proxy reaches;
 * HttpURLConnection follows the same setting. This class answers SOCKS5 CONNECT on stubs.port and
 * hands each connection to the HTTP server, which picks the handler by the request's Host header
 * (no handler: 404). The app itself is not changed to reach it.
 *
 * <p>To add a host: write one subclass of Host (its name, handle(exchange)), put its files in
 * stubs/hosts/&lt;host&gt;/, and add one line to HOSTS below.
 */
public final class HostServer {

    static final Host[] HOSTS = {
        new ElevationHost(),
        new PoiHost(),
        new MapServerHost(),
        new CounterHost(),
        new GeocoderHost(),
        new NmsInboxHost(),
        new SearchServiceHost(),
        new DownloadsHost(),
        new RoutingHost(),
    };

    private static HttpServer http;

    private HostServer() {
    }

    /** The folder that holds each host's data folder. */
    static File dataDir() {
        return new File(System.getProperty("stubs.dir", "stubs/hosts"));
    }

    /** Starts the server on the port the system property stubs.port gives, once per JVM; the port. */
    public static synchronized int start() throws IOException {
        String port = System.getProperty("stubs.port");
        if (port == null) {
            throw new IllegalStateException("no stubs.port: set the Maven property stubs.port");
        }
        if (http == null) {
            System.setProperty("java.awt.headless", "true");
            InetAddress loopback = InetAddress.getLoopbackAddress();
            final ServerSocket socks = new ServerSocket(Integer.parseInt(port), 50, loopback);
            http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
            http.createContext("/", HostServer::dispatch);
            http.start();
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = socks.accept();
                        thread(() -> connect(client)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stubs socks " + port);
            accept.setDaemon(true);
            accept.start();
        }
        return Integer.parseInt(port);
    }

    /** The handler of the request's host. */
    static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "").toLowerCase();
        try {
            for (Host each : HOSTS) {
                if (each.name.equals(host)) {
                    each.handle(exchange);
                    return;
                }
            }
            Host.reply(exchange, 404, "text/plain", ("no stand-in for " + host).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            Host.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    /** SOCKS5 without authentication: takes the CONNECT, then pipes the connection to the HTTP server. */
    static void connect(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                return;
            }
            in.skipBytes(in.readUnsignedByte());
            // Always picks "no authentication" without looking at the methods the client listed. A
            // standard SOCKS5 server answers 0xFF and ends the handshake when none of the offered
            // methods is acceptable.
            out.write(new byte[] {5, 0});
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            // The destination address is read and dropped here, and the port on the next line.
            // Every CONNECT then ends at the local HTTP server whatever host and port were asked
            // for, so only the request's Host header picks the handler. A SOCKS5 proxy would
            // connect to the named destination instead.
            in.skipBytes(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte());
            in.readUnsignedShort();
            // Only CONNECT is served. BIND and UDP ASSOCIATE, which a full SOCKS5 proxy offers,
            // get a failure reply and the connection is closed.
            if (command != 1) {
                out.write(new byte[] {5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            try (Socket server = new Socket(Proxy.NO_PROXY)) {
                server.connect(http.getAddress());
                out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                out.flush();
                Thread back = thread(() -> answers(server, c));
                back.start();
                pipe(c, server);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    /**
     * Copies the HTTP server's answers to the client with each header name in its usual spelling
     * ("Content-Length"): the JDK's server writes "Content-length", and the app reads names as they
     * are spelled.
     */
    static void answers(Socket server, Socket client) {
        try {
            DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(server.getInputStream()));
            OutputStream out = client.getOutputStream();
            while (true) {
                StringBuilder head = new StringBuilder();
                long length = 0;
                for (String line; !(line = line(in)).isEmpty();) {
                    int colon = line.indexOf(':');
                    if (colon > 0 && head.length() > 0) {
                        StringBuilder name = new StringBuilder(line.substring(0, colon).toLowerCase());
                        for (int i = 0; i < name.length(); i++) {
                            if (i == 0 || name.charAt(i - 1) == '-') {
                                name.setCharAt(i, Character.toUpperCase(name.charAt(i)));
                            }
                        }
                        line = name + line.substring(colon);
                        if (name.toString().equals("Content-Length")) {
                            length = Long.parseLong(line.substring(colon + 1).trim());
                        }
                    }
                    head.append(line).append("\r\n");
                }
                out.write(head.append("\r\n").toString().getBytes("ISO-8859-1"));
                byte[] buffer = new byte[8192];
                for (int n; length > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, length))) > 0; length -= n) {
                    out.write(buffer, 0, n);
                }
                out.flush();
            }
        } catch (IOException e) {
            try {
                client.shutdownOutput();
            } catch (IOException closing) {
            }
        }
    }

    /** A header line without its line end; at the end of the stream, an exception. */
    static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n';) {
            if (c < 0) {
                throw new java.io.EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                to.close();
            } catch (IOException closing) {
            }
        }
    }

    static Thread thread(Runnable run) {
        Thread thread = new Thread(run, "stubs connection");
        thread.setDaemon(true);
        return thread;
    }
}
