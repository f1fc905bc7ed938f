// Stand-in for the studio's booking platform (consumer and Connect API, sales and cart API, identity), which can't be had:
// a small HTTP server on 127.0.0.1 and an ephemeral port, with an in-memory store seeded from stubs/platform-data.json.
// The start command and the tests start it and point the app's base URL (system property "platform.url") at it.
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlatformServer {
    /** One request as a route sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final List<String> pathParams;
        public final JsonObject body;
        public final String token;

        Call(String method, String path, Map<String, String> query, List<String> pathParams, JsonObject body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.pathParams = pathParams;
            this.body = body;
            this.token = token;
        }

        public String param(int index) {
            return pathParams.get(index);
        }
    }

    /** What a route answers: a status and a JSON body. */
    public static final class Reply {
        final int status;
        final JsonElement body;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static final class Entry {
        final String method;
        final Pattern pattern;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.route = route;
        }
    }

    private static PlatformServer running;

    private final HttpServer server;
    private final List<Entry> routes = new ArrayList<>();
    final Store store;

    private PlatformServer(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        Routes.register(this);
    }

    /** Starts the stand-in (or gives the one running), seeded afresh, and points "platform.url" at it. */
    public static synchronized PlatformServer start() throws IOException {
        Path data = Paths.get("stubs/platform-data.json");
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (running != null) {
            running.store.reset(seed);
        } else {
            running = new PlatformServer(new Store(seed));
            running.server.start();
        }
        System.setProperty("platform.url", running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    void route(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = Routes.error(500, "InternalError", String.valueOf(e));
        }
        byte[] bytes = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String method = exchange.getRequestMethod();
        JsonObject body = new JsonObject();
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        for (Entry entry : routes) {
            Matcher matcher = entry.pattern.matcher(path);
            if (entry.method.equals(method) && matcher.matches()) {
                List<String> params = new ArrayList<>();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    params.add(matcher.group(i));
                }
                return entry.route.handle(new Call(method, path, query(exchange.getRequestURI().getRawQuery()), params, body, token));
            }
        }
        return Routes.error(404, "NotFound", method + " " + path);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Runs the stand-in on its own until stopped. */
    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }
}
