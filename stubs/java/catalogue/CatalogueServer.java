/*
 * Stand-in for the app's catalogue server, which can't be had here: one HTTP server on this
 * machine that answers every request the app makes (categories, subcategories, products, search
 * with paging, images, and the Firebase node "Application" in its REST form), all computed from one
 * JSON data file, stubs/data.json. Images are small solid placeholder PNGs, a colour for each name.
 */
package catalogue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrinex.Utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class CatalogueServer {
    /** The data file's content; a test may change it while the server runs. */
    public final JsonObject data;
    private final HttpServer server;

    private CatalogueServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Serves stubs/data.json at the port of the app's Constants.BASE_URL. */
    public static CatalogueServer start() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
        return new CatalogueServer(new JsonParser().parse(json).getAsJsonObject(), URI.create(Constants.BASE_URL).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Catalogue server at " + Constants.BASE_URL);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/firebase/") && path.endsWith(".json")) {
                JsonElement node = data;
                for (String key : path.substring("/firebase/".length(), path.length() - ".json".length()).split("/")) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
                }
                send(exchange, 200, "application/json", String.valueOf(node).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", image(path, path.startsWith("/images/full/") ? 256 : 64));
            } else if (path.equals("/category")) {
                sendList(exchange, summaries(data.getAsJsonArray("categories")));
            } else if (path.equals("/subcategory")) {
                JsonObject category = byId(data.getAsJsonArray("categories"), query.get("category_id"));
                sendList(exchange, summaries(category == null ? new JsonArray() : category.getAsJsonArray("subcategories")));
            } else if (path.equals("/product")) {
                sendList(exchange, products(query.get("category_id"), query.get("subcategory_id"), ""));
            } else if (path.equals("/search")) {
                JsonArray matches = products(query.get("category_id"), query.get("subcategory_id"), query.get("term"));
                int limit = Integer.parseInt(query.get("limit"));
                int from = Integer.parseInt(query.get("offset")) * limit;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + limit, matches.size()); i++) {
                    page.add(matches.get(i));
                }
                // "false" for an empty page, as for an empty list.
                sendList(exchange, page);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The products of the category and subcategory whose name or code holds the term. */
    private JsonArray products(String categoryId, String subcategoryId, String term) {
        JsonArray found = new JsonArray();
        JsonObject category = byId(data.getAsJsonArray("categories"), categoryId);
        JsonObject subcategory = category == null ? null : byId(category.getAsJsonArray("subcategories"), subcategoryId);
        if (subcategory != null) {
            String wanted = term.toLowerCase(Locale.ROOT);
            for (JsonElement product : subcategory.getAsJsonArray("products")) {
                JsonObject item = product.getAsJsonObject();
                if ((item.get("name").getAsString() + " " + item.get("code").getAsString())
                        .toLowerCase(Locale.ROOT).contains(wanted)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Categories and subcategories without what lies below them. */
    private static JsonArray summaries(JsonArray items) {
        JsonArray summaries = new JsonArray();
        for (JsonElement item : items) {
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"id", "name", "image"}) {
                summary.add(key, item.getAsJsonObject().get(key));
            }
            summaries.add(summary);
        }
        return summaries;
    }

    private static byte[] image(String path, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.substring(path.lastIndexOf('/')).hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private void sendList(HttpExchange exchange, JsonArray detail) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", detail.size() > 0 ? "true" : "false");
        answer.add("detail", detail);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
