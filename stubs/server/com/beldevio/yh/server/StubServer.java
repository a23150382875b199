package com.beldevio.yh.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server (the real one can't be had): a small HTTP server on this machine
 * that answers the app's JSON requests with {@code {"errcode":0,"errmsg":"","result":...}}, from
 * in-memory state that starts from stubs/server/data.json. Requests reach it when the system
 * property {@code yh.server} is set to {@link #start()}'s URL.
 * <p>
 * Routes are registered by path only (whatever host the app's URL names); each area of the app
 * adds its own in a class of its own, {@code XxxEndpoints.register(StubServer)}, which
 * {@link #registerAllEndpoints()} finds. A route returns the {@code result} or throws
 * {@link ApiError}; a route registered with {@link #routeWithLogin} answers errcode 100 when the
 * request carries no session cookie. All requests are handled one at a time on the server's thread.
 */
public class StubServer {
    public static final int ERRCODE_LOGIN = 100;
    public static final String SESSION_COOKIE = "yh_session";

    private static final Gson GSON = new Gson();

    /** What a path does. */
    public interface Route {
        /**
         * @return the answer's {@code result} (turned into JSON by Gson; null for none), or a
         * {@link Raw} answer sent as it is
         */
        Object handle(Req req);
    }

    /** A refusal: the answer carries this errcode and errmsg. */
    public static class ApiError extends RuntimeException {
        public final int errcode;

        public ApiError(int errcode, String errmsg) {
            super(errmsg);
            this.errcode = errcode;
        }
    }

    /** An answer that is not the JSON envelope (a web page, a redirect, a bare JSON body). */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final String body;
        /** The body as bytes (an image...); when set, it is sent instead of {@link #body}. */
        public byte[] bytes;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Raw(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Raw(int status, String contentType, byte[] bytes) {
            this(status, contentType, "");
            this.bytes = bytes;
        }
    }

    /** One request: method, path, parameters (query, form or JSON body) and the session's user. */
    public class Req {
        public final String method;
        public final String path;
        /** Query parameters, form fields, and the top-level values of a JSON object body. */
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final String body;
        /** The body as sent (a multipart upload's file bytes are in it). */
        public final byte[] rawBody;
        /** The body as JSON, when it was sent as JSON; else null. */
        public final JsonElement json;
        private final HttpExchange exchange;
        private String user;

        Req(HttpExchange exchange, String path, byte[] rawBody) throws UnsupportedEncodingException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.rawBody = rawBody;
            this.body = new String(rawBody, "UTF-8");
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement parsed = null;
            if (type != null && type.startsWith("application/json") && body.length() > 0) {
                parsed = JsonParser.parseString(body);
                if (parsed.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
            this.json = parsed;
            this.user = sessions.get(sessionId());
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.length() == 0) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private String sessionId() {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String cookie : header.split(";")) {
                        String[] kv = cookie.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                            return kv[1];
                        }
                    }
                }
            }
            return null;
        }

        /** @return the parameter, or null */
        public String param(String name) {
            return params.get(name);
        }

        /** The parameter as a number: absent or empty gives the fallback, a value that is no number is refused. */
        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误: " + name);
            }
        }

        /** @return the logged-in user of this request's session, or null */
        public String user() {
            return user;
        }

        /** Starts a session for the user; the answer sets its cookie. */
        public void login(String user) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, user);
            this.user = user;
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
        }

        /** Ends this request's session. */
        public void logout() {
            sessions.remove(sessionId());
            user = null;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Boolean> needsLogin = new HashMap<String, Boolean>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final JsonObject data;

    /**
     * @param port the port on 127.0.0.1; 0 takes a free one
     */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        InputStream in = StubServer.class.getResourceAsStream("/data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
    }

    /**
     * @return the server's base URL, e.g. http://127.0.0.1:8123 (the value for {@code yh.server})
     */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The server's base URL, as {@link #start()} gave it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The in-memory state: data.json as loaded, changed by the routes. */
    public JsonObject data() {
        return data;
    }

    /** The section of the state for one area (an empty one is made when data.json has none). */
    public JsonObject data(String section) {
        if (!data.has(section)) {
            data.add(section, new JsonObject());
        }
        return data.getAsJsonObject(section);
    }

    /** Registers a route that anyone may call. A path may be registered once. */
    public StubServer route(String path, Route route) {
        return add(path, route, false);
    }

    /** Registers a route that answers errcode 100 "请先登录" without a logged-in session. */
    public StubServer routeWithLogin(String path, Route route) {
        return add(path, route, true);
    }

    private synchronized StubServer add(String path, Route route, boolean login) {
        path = normalize(path);
        if (routes.containsKey(path)) {
            throw new IllegalStateException("route registered twice: " + path);
        }
        routes.put(path, route);
        needsLogin.put(path, login);
        return this;
    }

    /**
     * Registers every area's endpoints: each class of this package whose name ends in
     * "Endpoints" and that has {@code static void register(StubServer)}, in name order.
     */
    public StubServer registerAllEndpoints() throws ReflectiveOperationException, URISyntaxException {
        File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Endpoints.class")) {
                Class<?> c = Class.forName(StubServer.class.getPackage().getName() + "."
                        + name.substring(0, name.length() - ".class".length()));
                c.getMethod("register", StubServer.class).invoke(null, this);
            }
        }
        return this;
    }

    /** The path with "//" read as "/" (the app writes some paths so). */
    private static String normalize(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            // The raw request target: its path may begin with "//", which URI reads as a host.
            String target = exchange.getRequestURI().toString();
            int end = target.indexOf('?');
            String path = normalize(end < 0 ? target : target.substring(0, end));
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, new Raw(404, "text/plain; charset=utf-8", "no route: " + path));
                return;
            }
            Req req = new Req(exchange, path, readBody(exchange.getRequestBody()));
            JsonObject envelope = new JsonObject();
            try {
                if (needsLogin.get(path) && req.user() == null) {
                    throw new ApiError(ERRCODE_LOGIN, "请先登录");
                }
                Object result = route.handle(req);
                if (result instanceof Raw) {
                    send(exchange, (Raw) result);
                    return;
                }
                envelope.addProperty("errcode", 0);
                envelope.addProperty("errmsg", "");
                envelope.add("result", GSON.toJsonTree(result));
            } catch (ApiError e) {
                envelope.addProperty("errcode", e.errcode);
                envelope.addProperty("errmsg", e.getMessage());
            }
            send(exchange, new Raw(200, "application/json; charset=utf-8", GSON.toJson(envelope)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, new Raw(500, "text/plain; charset=utf-8", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, Raw raw) throws IOException {
        byte[] bytes = raw.bytes != null ? raw.bytes : raw.body.getBytes("UTF-8");
        for (Map.Entry<String, String> header : raw.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Page N (from 1) of the items. */
    static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray result = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
