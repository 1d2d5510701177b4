package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's back-end servers (the my-events and event-list API, the map update
 * server's maps.json and map packages, images, and the game-code and feedback submissions): one
 * small HTTP server on 127.0.0.1, port from the system property backend.port (default 8765, 0 for
 * any free one).
 *
 * GET answers with the bodies posted to the same path, as a JSON array, once there are any;
 * otherwise with the file of that path under the data folder (system property backend.data,
 * default stubs/data), in whose .json files {base} stands for the server's base URL. A request with
 * attendee_id to a .json file keyed by attendee gets that attendee's part of it ([] if none).
 * POST records its body under its path and answers with all the bodies recorded there.
 */
public final class Backend {

    private static final Map<String, List<String>> posted = new HashMap<>();
    private static String baseUrl;

    private Backend() {
    }

    /**
     * Starts the server once per process and returns its base URL, e.g. http://127.0.0.1:8765.
     */
    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            // Set when a copy of this class in another class loader has started the server
            baseUrl = System.getProperty("backend.url");
        }
        if (baseUrl == null) {
            int port = Integer.getInteger("backend.port", 8765);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", Backend::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("backend.url", baseUrl);
        }
        return baseUrl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = record(path, text);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (recorded(path) != null) {
            body = record(path, null);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            File root = new File(System.getProperty("backend.data", "stubs/data")).getCanonicalFile();
            File file = new File(root, path).getCanonicalFile();
            if (file.isFile() && file.toPath().startsWith(root.toPath())) {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
                    body = forAttendee(body, exchange.getRequestURI().getRawQuery());
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The part of a JSON object keyed by attendee that the query's attendee_id names
    private static byte[] forAttendee(byte[] body, String query) {
        String attendee = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("attendee_id=")) {
                attendee = URLDecoder.decode(pair.substring(12), StandardCharsets.UTF_8);
            }
        }
        if (attendee == null) {
            return body;
        }
        JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        JsonElement part = json.isJsonObject() ? json.getAsJsonObject().get(attendee) : json;
        return (part != null ? part.toString() : "[]").getBytes(StandardCharsets.UTF_8);
    }

    private static synchronized List<String> recorded(String path) {
        return posted.get(path);
    }

    // Adds the text (unless null) to the path's record and returns the record as a JSON array
    private static synchronized byte[] record(String path, String text) {
        List<String> bodies = posted.computeIfAbsent(path, p -> new ArrayList<>());
        if (text != null) {
            bodies.add(text);
        }
        JsonArray array = new JsonArray();
        for (String b : bodies) {
            try {
                array.add(JsonParser.parseString(b));
            } catch (RuntimeException e) {
                array.add(new JsonPrimitive(b));
            }
        }
        return array.toString().getBytes(StandardCharsets.UTF_8);
    }
}
