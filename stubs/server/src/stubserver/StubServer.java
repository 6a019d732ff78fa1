/*
 * Stand-in for the app's content server, which can't be had here. It runs on 127.0.0.1, keeps its
 * state in memory and speaks the app's envelope: HTTP 200, Cache-Control: no-cache, and
 * {"status":{"code":..,"message":..},"data":{..,"systemDate":..}}. Each area registers its actions
 * (see the *Endpoints classes beside this one); files (pictures, pages) are served at their paths.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

    /** The setting that points the app at this server (read by ServerConfig). */
    public static final String HOST_PROPERTY = "lightreading.host";

    /** One action of the API: returns the "data" object, a {@link Raw} reply, or throws {@link Fail}. */
    public interface Action {
        Object handle(Call call) throws Exception;
    }

    /** A request as the server saw it: path, method, query and form parameters merged, body, headers. */
    public static final class Call {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public byte[] body;
        public Map<String, List<String>> headers;

        public String param(String name) {
            return params.get(name);
        }

        public long longParam(String name, long def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        }
    }

    /** An error answer: status.code and status.message, no data. */
    public static final class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is not the JSON envelope (a picture, a page, a captcha). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] bytes;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static StubServer shared;

    private final HttpServer server;
    private final Map<String, Action> actions = new ConcurrentHashMap<String, Action>();
    private final Map<String, Raw> files = new ConcurrentHashMap<String, Raw>();
    /** Every call received, oldest first (for checks of what the app sent). */
    public final List<Call> calls = new CopyOnWriteArrayList<Call>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
    }

    /**
     * The one server of this JVM, started on the port of the lightreading.host setting (the build
     * reserves a free port for each run) with every area's actions registered.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                URI host = URI.create(System.getProperty(HOST_PROPERTY, "http://127.0.0.1:18089"));
                shared = new StubServer(host.getPort());
                registerAll(shared);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /** Registers each area's actions and data. */
    static void registerAll(StubServer s) {
        StartEndpoints.register(s);
        ShareEndpoints.register(s);
        AccountEndpoints.register(s);
        AnthologyEndpoints.register(s);
        ReadingEndpoints.register(s);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers an action under its API path, e.g. on("/media/api2.go", "getDigestDetail", ...). */
    public void on(String path, String action, Action handler) {
        actions.put(path + "#" + action, handler);
    }

    /** Serves bytes at a path (a picture, a page); returns the full URL. */
    public String putFile(String path, String contentType, byte[] bytes) {
        files.put(path, new Raw(200, contentType, bytes));
        return baseUrl() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath();
        call.headers = ex.getRequestHeaders();
        call.body = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
        }
        calls.add(call);
        Raw file = files.get(call.path);
        Action action = actions.get(call.path + "#" + call.param("action"));
        Object reply;
        if (file != null) {
            reply = file;
        } else if (action == null) {
            reply = new Raw(404, "text/plain", ("no such action: " + call.path).getBytes(StandardCharsets.UTF_8));
        } else {
            try {
                reply = envelope(0, "ok", action.handle(call));
            } catch (Fail f) {
                reply = envelope(f.code, f.getMessage(), null);
            } catch (Exception e) {
                reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json;charset=utf-8", ((JSONObject) reply).toJSONString().getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(raw.bytes);
        out.close();
    }

    private static Object envelope(int code, String message, Object data) {
        if (data instanceof Raw) {
            return data;
        }
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("message", message);
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        if (code == 0) {
            JSONObject body = data == null ? new JSONObject() : (JSONObject) data;
            body.put("systemDate", System.currentTimeMillis());
            reply.put("data", body);
        }
        return reply;
    }

    /** Parses "a=1&b=2" (URL-decoded where it decodes; raw otherwise). Later values win. */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A JSON object of the given keys and values, in that order, for "data" fields. */
    public static JSONObject data(Object... keyValues) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
