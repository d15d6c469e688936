package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's own music service, which cannot be had here: an HTTP server on 127.0.0.1:8247 (the
 * app's config_url_base) that answers each request at base URL + "?method=" + api name (further parameters in the
 * query and in the form body) with the &lt;ms247&gt; XML the app's parsers read, computed from catalogue.txt and
 * in-memory state. It also serves the cover images and the encrypted track files its answers point to.
 * <p>
 * Alone: {@code javac -d target/stub stubs/server/server/*.java && java -cp target/stub server.StubServer}
 * (from the project root). In a test: {@code StubServer server = StubServer.start();} ... {@code server.stop();}
 */
public final class StubServer {
    public static final int PORT = 8247;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    private static final Pattern ESCAPES = Pattern.compile("(%[0-9a-fA-F]{2})+");

    /** A request the service refuses; it is answered with &lt;error&gt;message&lt;/error&gt;. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** While set, every API request is answered with the maintenance marker. */
    public volatile boolean maintenance;

    private final Catalogue cat;
    private final Media media = new Media();
    private final Accounts accounts;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(Path data) throws IOException {
        cat = new Catalogue(data, BASE_URL);
        accounts = new Accounts(cat, media);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a fresh service (catalogue and seeded users only) on 127.0.0.1:8247; run from the project root. */
    public static StubServer start() throws IOException {
        return new StubServer(Paths.get("stubs", "server", "catalogue.txt"));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in music service on " + BASE_URL + " (stop with Ctrl-C)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            if (path.startsWith("img/") && path.endsWith(".png")) {
                int size = path.lastIndexOf('_');
                int pixels = Math.min(1024, Catalogue.number(path.substring(size + 1, path.length() - 4), 100));
                send(exchange, 200, "image/png", Media.png(path.substring(4, Math.max(4, size)), pixels));
                return;
            }
            if (path.startsWith("file/")) {
                byte[] file;
                synchronized (this) {
                    file = media.file(path.substring(5).replace(".wav", ""));
                }
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(p, String.valueOf(exchange.getRequestURI().getRawQuery()));
            form(p, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String xml;
            synchronized (this) {
                xml = maintenance ? "<!--Maintenance-->"
                        : answer(String.valueOf(p.get("method")), p, exchange.getRemoteAddress().getAddress());
            }
            send(exchange, 200, "text/xml; charset=utf-8",
                    ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ms247>" + xml + "</ms247>").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private String answer(String api, Map<String, String> p, InetAddress from) {
        try {
            cat.covers = p.get("covers");
            String xml = cat.answer(api, p);
            if (xml == null) xml = accounts.answer(api, p, from);
            if (xml == null) throw new Refused("Unknown method: " + api);
            return xml;
        } catch (Refused e) {
            return Catalogue.el("error", e.getMessage());
        }
    }

    /** Reads "&amp;k=v&amp;k=v" pairs, form-decoding the values but keeping a "%" that starts no escape (the app sends some raw). */
    private static void form(Map<String, String> p, String pairs) {
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            Matcher escapes = ESCAPES.matcher(pair.substring(eq + 1).replace('+', ' '));
            StringBuilder value = new StringBuilder();
            while (escapes.find()) {
                escapes.appendReplacement(value, Matcher.quoteReplacement(URLDecoder.decode(escapes.group(), StandardCharsets.UTF_8)));
            }
            p.put(pair.substring(0, eq), escapes.appendTail(value).toString());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
