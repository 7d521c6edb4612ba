// Stand-in for Facebook's Graph API (a sign-in service, not rebuilt here): answers the Facebook
// SDK's profile request, /v<version>/me, for the accounts a test registers by access token.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Facebook's Graph API: /v&lt;version&gt;/me answers the token's account with its id and
 * the fields asked (name, email), GET and POST alike; an unknown token gets Graph's OAuth error.
 * Any other path (the SDK's settings and gatekeeper fetches) gets {}.
 */
public final class GraphServer {

    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final HttpServer http;

    private GraphServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static GraphServer start(int port) throws IOException {
        GraphServer server = new GraphServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a Facebook account that the access token logs in as. */
    public void addAccount(String accessToken, String id, String name, String email) {
        accounts.put(accessToken, new String[]{id, name, email});
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JsonObject out = new JsonObject();
            int status = 200;
            if (ex.getRequestURI().getPath().matches("/v[0-9.]+/me")) {
                String[] account = params.get("access_token") == null ? null : accounts.get(params.get("access_token"));
                if (account == null) {
                    out = ApiServer.o("error", ApiServer.o("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190));
                    status = 400;
                } else {
                    out.addProperty("id", account[0]);
                    String fields = params.get("fields");
                    for (String field : fields == null ? new String[0] : fields.split(",")) {
                        if (field.equals("name") || field.equals("email")) {
                            out.addProperty(field, account[field.equals("name") ? 1 : 2]);
                        }
                    }
                }
            }
            ApiServer.send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }
}
