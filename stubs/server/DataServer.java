package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's outside servers (the theme servers and the YouTube Data API), which can't
 * be had here: a small HTTP server on this machine's loopback serving the data files in this
 * folder by path (GET /store.json serves stubs/server/store.json). The start and the tests run it
 * and set the system property "app.server" to its address (Host.start); the app puts that in place of the
 * server it names where it builds a URL, and keeps its own when the property is unset. In the
 * .json files served, ${app.server} is replaced by the server's address.
 * The YouTube Data API's search, GET /youtube/v3/search?q=..&maxResults=.., answers from
 * youtube.json (the API's own shape): the videos whose titles hold every word of q.
 */
public class DataServer implements HttpHandler {
    private final File root;
    private String address;

    public DataServer(File root) {
        this.root = root;
    }

    /** Starts on the loopback port given (0: a free one); returns its address. */
    public String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        return address;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (exchange.getRequestURI().getPath().equals("/youtube/v3/search")) {
            try {
                body = search(exchange.getRequestURI()).getBytes("UTF-8");
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else if (body != null && file.getName().endsWith(".json")) {
            body = served(body).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** A served list names its images on this server: ${app.server} stands for its address. */
    private String served(byte[] json) throws IOException {
        return new String(json, "UTF-8").replace("${app.server}", address);
    }

    private String search(URI uri) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String[] words = params.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        int max = params.containsKey("maxResults") ? Integer.parseInt(params.get("maxResults")) : 5;
        JSONArray all = new JSONObject(served(Files.readAllBytes(new File(root, "youtube.json").toPath())))
                .getJSONArray("items");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length() && found.length() < max; i++) {
            JSONObject snippet = all.getJSONObject(i).getJSONObject("snippet");
            String title = snippet.getString("title").toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : words) {
                match &= title.contains(word);
            }
            if (match) {
                found.put(all.getJSONObject(i));
            }
        }
        return new JSONObject().put("kind", "youtube#searchListResponse").put("items", found).toString();
    }
}
