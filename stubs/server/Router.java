package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in server: the one route table of every area, and the app's response envelope.
 *
 * How an area registers its routes: write a class that implements {@link Area}, take the
 * {@link Main} in its constructor (for the store, the socket and the base url), and in
 * {@code register(Router)} call {@code router.get/post/put/delete("/api/...", call -> data)}, one
 * handler per endpoint; then add {@code new YourArea(this)} to the list in {@link Main#start}.
 * Paths are written from the host root; "{name}" segments are path parameters, read with
 * {@code call.arg("name")}. A handler returns the envelope's {@code data} (maps and lists, see
 * {@link Json}), a {@link MockResponse} to answer by itself, or throws {@link Fail} for
 * {@code {code, message, data:null}}. Handlers run one at a time (under the server's lock).
 */
public final class Router extends Dispatcher {

    /** One endpoint. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** What an area is: a set of routes. */
    public interface Area {
        void register(Router router);
    }

    /** An error answer: {@code {code, message, data:null}} with HTTP 200. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Route(String method, String[] parts, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final Main main;
    private Handler fallback;

    Router(Main main) {
        this.main = main;
    }

    public void get(String path, Handler h) {
        route("GET", path, h);
    }

    public void post(String path, Handler h) {
        route("POST", path, h);
    }

    public void put(String path, Handler h) {
        route("PUT", path, h);
    }

    public void delete(String path, Handler h) {
        route("DELETE", path, h);
    }

    public void route(String method, String path, Handler h) {
        routes.add(new Route(method, split(path), h));
    }

    /** Gets every request that no route takes (the object store). */
    public void fallback(Handler h) {
        fallback = h;
    }

    /**
     * Paths as the app sends them: a doubled slash ("//calendar/...") and a segment with a leading
     * space (" api/uc/group/removeOperator", sent as "%20api") both come to the plain path.
     */
    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            String seg = URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8).trim();
            if (!seg.isEmpty()) out.add(seg);
        }
        return out.toArray(new String[0]);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        main.drainRecorded();
        if (request.getHeader("Upgrade") != null && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            String path = request.getPath();
            if (path != null && (path.equals("/asr") || path.startsWith("/asr?"))) {
                return new MockResponse().withWebSocketUpgrade(new AsrSocket());
            }
            return new MockResponse().withWebSocketUpgrade(main.socket.listener(path));
        }
        HttpUrl url = request.getRequestUrl();
        String[] parts = split(url == null ? "/" : url.encodedPath());
        for (Route r : routes) {
            Map<String, String> args = match(r, request.getMethod(), parts);
            if (args != null) return answer(new Call(main, request, url, args, parts), r.handler);
        }
        if (fallback != null) return answer(new Call(main, request, url, new LinkedHashMap<>(), parts), fallback);
        Main.log("no route: " + request.getMethod() + " " + request.getPath());
        return new MockResponse().setResponseCode(404).setBody(envelope(404, "no such endpoint", null));
    }

    private static Map<String, String> match(Route r, String method, String[] parts) {
        if (!r.method.equals(method) || r.parts.length != parts.length) return null;
        Map<String, String> args = new LinkedHashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String p = r.parts[i];
            if (p.startsWith("{") && p.endsWith("}")) args.put(p.substring(1, p.length() - 1), parts[i]);
            else if (!p.equals(parts[i])) return null;
        }
        return args;
    }

    private MockResponse answer(Call call, Handler handler) {
        Object data;
        synchronized (main) {
            try {
                data = handler.handle(call);
            } catch (Fail f) {
                Main.log(call.method + " " + call.path + " -> " + f.code + " " + f.getMessage());
                return json(envelope(f.code, f.getMessage(), null));
            } catch (Exception e) {
                Main.log(call.method + " " + call.path + " -> 500 " + e);
                return json(envelope(500, String.valueOf(e.getMessage()), null));
            }
        }
        Main.log(call.method + " " + call.path);
        if (data instanceof MockResponse) return (MockResponse) data;
        return json(envelope(200, "ok", data));
    }

    static String envelope(int code, String message, Object data) {
        return Json.write(Json.obj("code", code, "message", message, "data", data));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** One request as the handlers see it. */
    public static final class Call {
        public final Main main;
        public final RecordedRequest request;
        public final String method;
        public final String path;
        public final String[] parts;
        private final HttpUrl url;
        private final Map<String, String> args;
        private byte[] bytes;
        private Map<String, Object> body;

        Call(Main main, RecordedRequest request, HttpUrl url, Map<String, String> args, String[] parts) {
            this.main = main;
            this.request = request;
            this.method = request.getMethod();
            this.path = "/" + String.join("/", parts);
            this.parts = parts;
            this.url = url;
            this.args = args;
        }

        public byte[] bytes() {
            if (bytes == null) bytes = request.getBody().readByteArray();
            return bytes;
        }

        /** The JSON body as a map (empty when there is none). */
        public Map<String, Object> body() {
            if (body == null) {
                Map<String, Object> m = Json.map(Json.parse(new String(bytes(), StandardCharsets.UTF_8)));
                body = m == null ? new LinkedHashMap<>() : m;
            }
            return body;
        }

        public String header(String name) {
            return request.getHeader(name);
        }

        /** A query parameter or path parameter. */
        public String query(String name) {
            String v = args.get(name);
            if (v == null && url != null) v = url.queryParameter(name);
            return v;
        }

        public boolean hasQuery(String name) {
            return url != null && url.queryParameterNames().contains(name);
        }

        /** A path parameter, query parameter or body field, whichever the app sent. */
        public String arg(String name) {
            String v = query(name);
            return v != null ? v : Json.str(body(), name);
        }

        /** A required argument; a missing one answers 400. */
        public String need(String name) {
            String v = arg(name);
            if (v == null || v.isEmpty()) throw new Fail(400, name + " is required");
            return v;
        }

        /** The signed-in caller, by the Oceg-Token header; null when there is none. */
        public String uid() {
            return main.store.uidOfToken(header("Oceg-Token"));
        }

        /** The caller, who must be signed in. */
        public String me() {
            String uid = uid();
            if (uid == null) throw new Fail(401, "not signed in");
            return uid;
        }
    }

    static void drain(okhttp3.mockwebserver.MockWebServer web) {
        try {
            web.takeRequest(0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
