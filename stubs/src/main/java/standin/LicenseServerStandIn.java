// Stand-in for the licence server: a loopback HTTP server that refuses every claim.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Answers every POST to /claim with 403 and a short reason, so no key is ever handed out here.
 */
public final class LicenseServerStandIn {

    private static String url;

    private LicenseServerStandIn() {
    }

    /** Starts the server once (daemon thread, ephemeral port) and returns its claim URL. */
    public static synchronized String start() {
        if (url != null) return url;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/claim", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = "codice non valido".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(403, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            // The dispatcher thread inherits daemon status from the thread that starts it, so
            // starting from a daemon thread keeps it from holding the JVM open.
            Thread starter = new Thread(server::start, "licence-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/claim";
            return url;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Could not start the licence stand-in", e);
        }
    }
}
