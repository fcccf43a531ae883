// Stand-in for the subscription SDK's two servers, which can't be had: the A/B config server
// (SubscribeAbTestRequest sid 610, AbTestRequest sid 634: GET cfg, reached through the string
// resource cfg_commerce_custom_domain as <scheme>://control.<host>/, so on port 80 of a name that
// resolves to this machine, e.g. control.127.0.0.1 through the JVM's jdk.net.hosts.file
// stubs/resources/subscribe/hosts) and the order and status server (SubscribeInfoUpload
// v1/subscription/subscriptionOrder, SubscribeStatusRequest v1/subscription/subscriptionStatus:
// POST, reached through the same setting as <scheme>://<host>/api/). A small in-memory HTTP server
// on 127.0.0.1 and a given port. It checks the X-Signature HMAC and decrypts and encrypts bodies
// with the DES helper (com.cs.bd.commerce.util.encrypt.DesUtil) under the keys it was started with,
// answers A/B configs by sid from subscribe/subscribe_server.json on the class path
// (stubs/resources), keeps the orders it receives in memory (each acknowledged with success 1) and
// answers a product's status from them: 1 no order, 2 an order held, 3 an order put in account hold
// (holdForTest, Play's notice having no route here), with the whole days in that status.
package stub.server;

import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SubscribeServer {

    /** The A/B query fields that name the product and the config asked for. */
    private static final String[] AB_FIELDS = {"cid", "pkgname", "sid"};
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** One received order, keyed by its order id. */
    public static final class Order {
        public final String orderId, token, packageName, productId;
        final long receivedAt;
        long holdSince;

        Order(JsonObject sub) {
            orderId = sub.get("orderId").getAsString();
            token = sub.get("token").getAsString();
            packageName = sub.get("packageName").getAsString();
            productId = sub.get("productId").getAsString();
            receivedAt = System.currentTimeMillis();
        }
    }

    private final int port;
    private final String desKey, hmacKey;
    private final JsonObject configs;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> abRequests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public SubscribeServer(int port, String desKey, String hmacKey) {
        this.port = port;
        this.desKey = desKey;
        this.hmacKey = hmacKey;
        try (InputStream in = SubscribeServer.class.getClassLoader()
                .getResourceAsStream("subscribe/subscribe_server.json")) {
            configs = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("sid");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized SubscribeServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SubscribeServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The orders received so far, in arrival order. */
    public synchronized List<Order> getOrders() {
        return new ArrayList<>(orders.values());
    }

    /** The decoded query fields of the A/B requests answered so far, in arrival order. */
    public synchronized List<Map<String, String>> getAbRequests() {
        return new ArrayList<>(abRequests);
    }

    /**
     * Test switch standing in for Play's notice that a subscription's renewal payment failed: the
     * order's product is in account hold from now on.
     */
    public synchronized void holdForTest(String orderId) {
        orders.get(orderId).holdSince = System.currentTimeMillis();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            String route = ex.getRequestMethod() + " " + path.replaceFirst("^/subscription-server", "");
            switch (route) {
                case "GET /cfg":
                    send(ex, 200, abConfig(parseQuery(ex.getRequestURI().getRawQuery())));
                    return;
                case "POST /api/v1/subscription/subscriptionOrder":
                case "POST /api/v1/subscription/subscriptionStatus":
                    send(ex, 200, subscription(route, path, ex.getRequestHeaders().getFirst("X-Signature"),
                            new String(body, StandardCharsets.UTF_8)));
                    return;
                default:
                    sendText(ex, 404, "no route " + route);
            }
        } catch (Exception e) {
            sendText(ex, 500, String.valueOf(e));
        }
    }

    // ## A/B configs ##

    private synchronized JsonObject abConfig(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        for (String field : AB_FIELDS) {
            if (query.get(field) == null || query.get(field).isEmpty()) {
                answer.addProperty("status", 400);
                answer.addProperty("message", "missing " + field);
                return answer;
            }
        }
        String sid = query.get("sid");
        JsonObject entry = configs.getAsJsonObject(sid);
        if (entry == null) {
            answer.addProperty("status", 404);
            answer.addProperty("message", "unknown sid " + sid);
            return answer;
        }
        abRequests.add(query);
        JsonObject infos = new JsonObject();
        infos.addProperty("abtest_id", entry.get("abtest_id").getAsInt());
        infos.add("cfgs", entry.getAsJsonArray("cfgs").deepCopy());
        JsonObject datas = new JsonObject();
        datas.add("infos", infos);
        answer.addProperty("status", 200);
        answer.add("datas", datas);
        return answer;
    }

    // ## Orders and status ##

    private synchronized JsonObject subscription(String route, String path, String signature, String body) {
        String plain = DesUtil.decryptDesSafe(desKey, body);
        if (plain == null) {
            return error("DECRYPT_FAILED", "body is not encrypted with the shared key");
        }
        if (signature == null || !MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8),
                sign("POST\n" + path + "\n\n" + plain).getBytes(StandardCharsets.UTF_8))) {
            return error("SIGNATURE_ERROR", "X-Signature does not match the request");
        }
        JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
        JsonObject sub = request.getAsJsonObject("subscription");
        boolean order = route.endsWith("subscriptionOrder");
        for (String field : order ? new String[]{"orderId", "token", "packageName", "productId"}
                : new String[]{"packageName", "productId"}) {
            if (request.getAsJsonObject("phead") == null || sub == null || !sub.has(field)) {
                return error("PARAM_ERROR", "phead and subscription." + field + " are required");
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        if (order) {
            orders.putIfAbsent(sub.get("orderId").getAsString(), new Order(sub));
            return answer;
        }
        String pkg = sub.get("packageName").getAsString(), product = sub.get("productId").getAsString();
        int status = 1;
        long since = 0;
        for (Order held : orders.values()) {
            if (held.packageName.equals(pkg) && held.productId.equals(product)) {
                status = held.holdSince > 0 ? 3 : 2;
                since = held.holdSince > 0 ? held.holdSince : held.receivedAt;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("statusDays", status == 1 ? 0 : (int) ((System.currentTimeMillis() - since) / DAY_MS));
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject errorResult = new JsonObject();
        errorResult.addProperty("code", code);
        errorResult.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 0);
        answer.add("errorResult", errorResult);
        return answer;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hmacKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ## HTTP helpers ##

    /** The clients encode each value before Retrofit encodes it again, so values are decoded twice. */
    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), "UTF-8");
            params.put(key, value);
        }
        return params;
    }

    /** Answers are DES-encrypted JSON text, as the clients decrypt them. */
    private void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        sendText(ex, status, DesUtil.encryptDesSafe(desKey, json.toString()));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
