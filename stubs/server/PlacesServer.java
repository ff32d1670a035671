// Stand-in for the places server (http://places.example/files), which no machine here reaches:
// see the README. The app's requests come to it through the JVM's http.proxyHost and
// http.proxyPort settings.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves the files of one folder by their path on loopback: JSON files as application/json, and
 * 404 for a missing file.
 */
public final class PlacesServer {

    private PlacesServer() {
    }

    public static HttpServer start(final Path root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
                if (!Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    if (file.toString().endsWith(".json")) {
                        exchange.getResponseHeaders().set("Content-Type", "application/json");
                    }
                    exchange.sendResponseHeaders(200, Files.size(file));
                    try (OutputStream body = exchange.getResponseBody()) {
                        Files.copy(file, body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
