package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's outside servers (the theme servers and the YouTube Data API), which can't
 * be had here: a small HTTP server on this machine's loopback serving the data files in this
 * folder by path (GET /store.json serves stubs/server/store.json). The start and the tests run it
 * and set the system property "app.server" to its address; the app puts that in place of the
 * server it names where it builds a URL, and keeps its own when the property is unset. In the
 * .json files served, ${app.server} is replaced by the server's address.
 */
public class DataServer implements HttpHandler {
    private final File root;
    private HttpServer server;

    public DataServer(File root) {
        this.root = root;
    }

    /** Starts on a free loopback port and points the app at it; returns the address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("app.server", address);
        return address;
    }

    public void stop() {
        System.clearProperty("app.server");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (body != null && file.getName().endsWith(".json")) {
            // A served list names its images on this server: ${app.server} stands for its address.
            body = new String(body, "UTF-8").replace("${app.server}", System.getProperty("app.server")).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
