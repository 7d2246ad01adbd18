// Stand-in for the SDK's backend, which can't be had here: an HTTP server on 127.0.0.1 at a free port,
// started in-process by the tests and the example. Replies {code:0, data:{...}}, or {code:1, msg:'...'}.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Backend {
    /** The channel parameters' private key, as init hands it out. */
    public final String rsaPrivateKey;
    private final String rsaPublicKey;
    private final HttpServer server;
    private final Map<String, String> uidByToken = new ConcurrentHashMap<String, String>();

    public Backend() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        rsaPrivateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        rsaPublicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        String reply;
        try {
            reply = new JSONObject().put("code", 0).put("data", answer(exchange.getRequestURI().getPath(), form)).toString();
        } catch (Exception e) {
            reply = new JSONObject(Map.of("code", 1, "msg", String.valueOf(e.getMessage()))).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        switch (path) {
            case "/init":
                return new JSONObject().put("appid", "10086001").put("CPID", "890086000001")
                        .put("rsa_pub_key", rsaPublicKey).put("rsa_pri_key", rsaPrivateKey)
                        .put("float_key", "buoy-secret-1");
            case "/login": {
                String token = form.get("token");
                if (token == null || token.isEmpty()) {
                    throw new Exception("token required");
                }
                String uid = uidByToken.computeIfAbsent(token, t -> String.valueOf(100000 + uidByToken.size()));
                return new JSONObject().put("uid", uid).put("account", "hw_" + uid);
            }
            case "/pay":
                if (!uidByToken.containsValue(form.getOrDefault("uid", ""))) {
                    throw new Exception("unknown uid");
                }
                return new JSONObject().put("orderid", UUID.randomUUID().toString().replace("-", ""));
            default:
                throw new Exception("unknown action " + path);
        }
    }
}
