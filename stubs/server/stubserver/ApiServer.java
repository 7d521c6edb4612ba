// Stand-in for the app's backend server, which can't be had here (see the class comment).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Stand-in for the app's backend server (not served here): HTTP plumbing, params, multipart,
 * sessions, file store and dispatch to the area classes, all state in memory.
 */
public final class ApiServer {
    static final Gson GSON = new Gson();

    interface Handler {
        Object handle(Req r);
    }

    static final class Fail extends RuntimeException {
        final String code;
        final String what;

        Fail(String code) {
            this(code, null);
        }

        Fail(String code, String what) {
            super(code, null, false, false);
            this.code = code;
            this.what = what;
        }
    }

    static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    final Store db = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    /** Told each ticket refused through vop/refuse (a test hands it SignalServer::refuse). */
    volatile Consumer<String> refuseHook;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        new Accounts(this);
        new Groups(this);
        new Quests(this);
        new Books(this);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return db;
    }

    public void setRefuseHook(Consumer<String> hook) {
        refuseHook = hook;
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(this, ex);
            if (path.startsWith("/api/file/")) {
                Store.FileData f;
                synchronized (db) {
                    f = db.files.get(path.substring("/api/file/".length()));
                }
                String type = f == null ? null : URLConnection.guessContentTypeFromName(f.name);
                send(ex, f == null ? 404 : 200, type == null ? "application/octet-stream" : type, f == null ? new byte[0] : f.data);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "application/json; charset=utf-8", o("result", "NG_SYS").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (db) {
                try {
                    out = h.handle(r);
                } catch (Fail f) {
                    out = o("result", f.code, "what", f.what);
                }
            }
            if (r.cookieOut != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.cookieOut);
            }
            if (out instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject json = out == null ? new JsonObject() : (JsonObject) out;
            if (!json.has("result")) {
                json.addProperty("result", "OK");
            }
            if (!r.stored.isEmpty()) {
                json.add("file_keys", GSON.toJsonTree(r.stored));
            }
            send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", o("result", "NG_SYS").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static final class Req {
        final ApiServer server;
        final Store db;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, List<Part>> files = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String> stored = new ArrayList<>();
        final String host;
        String cookieOut;

        Req(ApiServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.db = server.db;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "127.0.0.1:" + server.port();
            parseForm(ex.getRequestURI().getRawQuery());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || body.length == 0) {
                return;
            }
            if (type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type));
            } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        private static String boundary(String type) {
            for (String piece : type.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase().startsWith("boundary=")) {
                    String b = piece.substring(9);
                    return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
                }
            }
            throw new Fail("NG_SYS");
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = Math.max(headEnd + 4, next - 2);
                byte[] data = new byte[dataEnd - headEnd - 4];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name != null && fileName == null) {
                    add(name, new String(data, StandardCharsets.UTF_8));
                } else if (name != null) {
                    Part p = new Part();
                    p.name = name;
                    p.fileName = fileName;
                    p.data = data;
                    files.computeIfAbsent(name, x -> new ArrayList<>()).add(p);
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) {
                    continue;
                }
                for (String piece : line.split(";")) {
                    piece = piece.trim();
                    if (piece.startsWith(key + "=")) {
                        String v = piece.substring(key.length() + 1);
                        return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String name) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail("NG_SYS", name);
            }
            return v;
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        int i(String name, int def) {
            try {
                String v = p(name);
                return v == null ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail("NG_SYS", name);
            }
        }

        boolean flag(String name) {
            return Boolean.parseBoolean(need(name));
        }

        List<String> fileKeys(String name) {
            List<String> keys = new ArrayList<>();
            for (Part part : files.getOrDefault(name, Collections.<Part>emptyList())) {
                String key = db.putFile(part.fileName, part.data);
                stored.add(key);
                keys.add(key);
            }
            return keys;
        }

        String fileKey(String name) {
            List<String> keys = fileKeys(name);
            return keys.isEmpty() ? null : keys.get(0);
        }

        String item(String name) {
            String key = fileKey(name);
            return key != null ? key : p(name);
        }

        boolean hasFile(String name) {
            return files.containsKey(name);
        }

        String fileUrl(String key) {
            return "http://" + host + "/api/file/" + key;
        }

        Store.User me() {
            String session = p("session") != null ? p("session") : cookies.get("session");
            String seq = session == null ? null : db.sessions.get(session);
            String claimed = p("user_seq");
            Store.User u = seq == null ? null : db.users.get(seq);
            if (u == null || u.gone || (claimed != null && !claimed.equals(seq))) {
                throw new Fail("NG_AUTH");
            }
            return u;
        }

        Store.User meOrNull() {
            try {
                return me();
            } catch (Fail f) {
                return null;
            }
        }

        <T> List<T> page(List<T> all) {
            int from = Math.max(0, i("soffset", 1) - 1);
            int to = Math.min(all.size(), i("eoffset", all.size()));
            return from >= to ? new ArrayList<T>() : new ArrayList<>(all.subList(from, to));
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(j, (String) kv[i], kv[i + 1]);
        }
        return j;
    }

    static JsonObject put(JsonObject j, String key, Object v) {
        if (v != null) {
            j.add(key, v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return j;
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T item : items) {
            a.add(f.apply(item));
        }
        return a;
    }

    static JsonObject user(JsonObject j, String prefix, Store.User u) {
        return put(put(put(put(put(j, prefix + "user_seq", u.seq), prefix + "profile_id", u.image),
                prefix + "user_title", u.title), prefix + "nickname", u.nickname), prefix + "user_state", u.state);
    }
}
