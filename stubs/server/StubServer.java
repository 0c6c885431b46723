// Stand-in for the app's own backend, which can't be had: a small HTTP server on 127.0.0.1 that keeps its
// data in memory, seeded from stubs/server/seed.json, and does the work of each endpoint the app calls,
// answering in the envelope the app reads ({status, result, object, isgzip, message}). The app reaches it
// through the JVM's http.proxyHost/http.proxyPort: it serves by path whatever the host.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** What an endpoint answers: the payload (put into "object"), or a failed result with its message. */
    public interface Endpoint {
        Object handle(Request request) throws Failure;
    }

    /** A request's form fields (url-encoded or multipart) and headers. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** Headers to send with the reply (e.g. set by a check). */
        public final Map<String, String> replyHeaders = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }

    /** Ends an endpoint with a result code the app treats as a failure, and the server's message. */
    public static class Failure extends Exception {
        final int result;

        public Failure(int result, String message) {
            super(message);
            this.result = result;
        }
    }

    /** A reply sent as it is instead of the envelope: a web page or a file, with its HTTP code. */
    public static class Raw {
        final int code;
        final String type;
        final byte[] body;

        public Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILURE = 301;
    public static final int RESULT_CONFLICT = 302;
    public static final int RESULT_NOT_FOUND = 303;

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The last request served on each path (tests read what the app sent). */
    public final Map<String, Request> lastRequests = new java.util.concurrent.ConcurrentHashMap<>();

    /** The in-memory data: one array of objects per collection name, as the seed file gives them. */
    public final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<Endpoint> checks = new ArrayList<>();
    private final HttpServer http;

    public StubServer(int port, File seed) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        StartHandlers.register(this);
        HomeHandlers.register(this);
        MerchantHandlers.register(this);
        TeamHandlers.register(this);
        MineHandlers.register(this);
        ProductHandlers.register(this);
        PublishHandlers.register(this);
        ContentHandlers.register(this);
        AccountHandlers.register(this);
        RechargeHandlers.register(this);
    }

    /** Starts a server on a free loopback port, seeded from stubs/server/seed.json under the project dir. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(0, new File(System.getProperty("stub.seed", "stubs/server/seed.json")));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points this JVM's HTTP clients (xUtils, OkHttp) at the server, whatever host the app names. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs before every endpoint (e.g. the caller's session): it may set reply headers or fail the request. */
    public void check(Endpoint check) {
        checks.add(check);
    }

    /** A path ending in "/" routes every path under it that no route names. */
    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The collection of that name, created empty when the seed has none. */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of a collection whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** Page `page` (from 0) of `num` rows. */
    public static JsonArray page(List<JsonObject> rows, int page, int num) {
        JsonArray out = new JsonArray();
        for (int i = page * num; i >= 0 && i < rows.size() && i < (page + 1) * num; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        // A proxied request names the whole URL; only the path after the API's base counts, e.g.
        // http://online.appserver.example/v4/entry/homepage -> v4/entry/homepage.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Request request = new Request(path);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.header("content-type");
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }

        lastRequests.put(path, request);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 200);
        envelope.addProperty("isgzip", 0);
        Endpoint endpoint = endpoints.get(path);
        for (String folder = path; endpoint == null && folder.contains("/"); ) {
            folder = folder.substring(0, folder.lastIndexOf('/'));
            endpoint = endpoints.get(folder + "/");
        }
        int code = 200;
        Raw raw = null;
        if (endpoint == null) {
            code = 404;
            envelope.addProperty("result", RESULT_NOT_FOUND);
            envelope.add("object", JsonNull.INSTANCE);
            envelope.addProperty("message", "no such endpoint: " + path);
        } else {
            try {
                Object object;
                synchronized (this) {
                    for (Endpoint check : checks) {
                        check.handle(request);
                    }
                    object = endpoint.handle(request);
                }
                raw = object instanceof Raw ? (Raw) object : null;
                envelope.addProperty("result", RESULT_OK);
                envelope.add("object", object == null ? new JsonObject() : GSON.toJsonTree(object));
                envelope.addProperty("message", "");
            } catch (Failure failure) {
                envelope.addProperty("result", failure.result);
                envelope.add("object", JsonNull.INSTANCE);
                envelope.addProperty("message", failure.getMessage());
            }
        }
        byte[] out = raw != null ? raw.body : envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json;charset=utf-8");
        code = raw != null ? raw.code : code;
        request.replyHeaders.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = field(head, "name");
            if (name == null) {
                continue;
            }
            if (field(head, "filename") != null) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String field(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(System.getProperty("stub.seed", "stubs/server/seed.json")));
        server.http.start();
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }
}
