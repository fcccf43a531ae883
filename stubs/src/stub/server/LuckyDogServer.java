// Stand-in for the LuckyDog servers (the main API, the "task" health host and the "uploader" host),
// which can't be had. A small in-memory HTTP server on 127.0.0.1 and a given port, reached through
// the string resource cfg_commerce_custom_domain = http://127.0.0.1:<port>: in that IP form the
// client keeps the port and names the host in the Host header ("task" for the API and health,
// "luckydog.<package>" for uploads). It checks the HMAC signatures (Authorization, X-Auth-Token)
// against the secrets it was started with, keeps per-user state keyed by the did in the device
// parameter, and takes its events, goods and currencies from luckydog/luckydog.json on the class
// path (stubs/resources). Answers use the {code, timestamp, data} envelope and RespCode codes and
// are computed from the requests and that state; uploaded files are kept and served at their url.
// Besides the protocol it has one switch for tests, setFailing (5xx answers, failed health).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LuckyDogServer {

    // RespCode values the client knows.
    static final int SUCCESS = 10000, LOTTERY_EXPIRED = 10001, HIT = 10003, MISS = 10004,
            DAILY_LIMIT = 10005, MONEY_NOT_ENOUGH = 10007, DUPLICATED_SYNC = 10009,
            DUPLICATED_CLAIM = 10010, TOKEN_NOT_ENOUGH = 10011, OUT_OF_STOCK = 10013,
            BALANCE_NOT_ENOUGH = 10016, ALREADY_CONSUMED = 10017;
    /** Tokens a locally settled play is worth (the client's LOCAL_SETTLEMENT_TOKEN). */
    static final int SETTLEMENT_POINT = 1000;

    private final int port;
    private final String apiKey, apiSecret, uploadKey, uploadSecret;
    private final JsonObject data;
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean failing;

    private final Map<String, User> users = new HashMap<>();
    private final Map<Integer, Integer> stock = new HashMap<>();
    private String stockDay;
    private long nextPlayId = 1;
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();

    static final class User {
        BigDecimal cash = BigDecimal.ZERO.setScale(2);
        int point;
        boolean synced;
        String country, nickName, email, avatar;
        int gender;
        final Map<String, Integer> dailyCounts = new HashMap<>(); // "<day>/<event id>" -> plays
        final Map<Long, JsonObject> pendingPlays = new HashMap<>(); // play id -> {events, awards} to claim
        final Set<Long> claimedPlays = new HashSet<>();
        final Set<Long> settledIds = new HashSet<>();
        final Set<Long> consumedOrders = new HashSet<>();
        final JsonArray redeemRecords = new JsonArray();
    }

    /** A client error answered with an HTTP status instead of an envelope. */
    static final class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public LuckyDogServer(int port, String apiKey, String apiSecret, String uploadKey, String uploadSecret) {
        this.port = port;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.uploadKey = uploadKey;
        this.uploadSecret = uploadSecret;
        try (InputStream in = LuckyDogServer.class.getClassLoader().getResourceAsStream("luckydog/luckydog.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized LuckyDogServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LuckyDogServer");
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

    /**
     * Test switch for the client's local-settlement path: while on, the API answers HTTP 503 and
     * the health route reports the service down.
     */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    // ## Routing ##

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, List<String>> params = parseQuery(query);
            if ("GET".equals(ex.getRequestMethod()) && files.containsKey(path)) {
                sendBytes(ex, 200, files.get(path));
                return;
            }
            if (host != null && (host.startsWith("luckydog.") || host.startsWith("uploader."))) {
                if (!"POST".equals(ex.getRequestMethod()) || !"/api/v1/upload".equals(path)) {
                    throw new Refused(404, "no route " + path);
                }
                checkSign(ex.getRequestHeaders().getFirst("X-Auth-Token"), uploadKey, uploadSecret,
                        last(params.get("api_key")), ex.getRequestMethod() + "\n" + path + "\n" + query + "\n");
                send(ex, 200, upload(params, body));
                return;
            }
            if (host == null || !(host.equals("task") || host.startsWith("task.") || host.startsWith("task:"))) {
                throw new Refused(404, "unknown host " + host);
            }
            String text = new String(body, StandardCharsets.UTF_8);
            checkSign(ex.getRequestHeaders().getFirst("Authorization"), apiKey, apiSecret,
                    first(params.get("api_key")), ex.getRequestMethod() + "\n" + path + "\n" + query + "\n" + text);
            String did = did(first(params.get("device")));
            String route = ex.getRequestMethod() + " " + path;
            if (route.equals("GET /api/v1/health")) {
                JsonObject health = new JsonObject();
                health.addProperty("code", failing ? 503 : SUCCESS);
                health.addProperty("timestamp", System.currentTimeMillis());
                send(ex, 200, health);
                return;
            }
            if (failing) {
                throw new Refused(503, "service unavailable");
            }
            JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            send(ex, 200, api(route, did, params, in));
        } catch (Refused r) {
            sendBytes(ex, r.status, r.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            sendBytes(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject api(String route, String did, Map<String, List<String>> params, JsonObject in)
            throws Refused {
        User u = user(did);
        switch (route) {
            case "GET /api/v2/user": return ok(userInfo(u));
            case "POST /api/v2/user/sync": return sync(u, in);
            case "GET /api/v1/currency": return ok(currency(u));
            case "GET /api/v1/lottery": return ok(events());
            case "POST /api/v1/lottery": return raffle(u, first(params.get("lottery_ids")));
            case "POST /api/v2/claim": return claim(u, Long.parseLong(first(params.get("play_id"))));
            case "POST /api/v1/activity/outline/settlement": return settle(u, in.getAsJsonArray("play_ids"));
            case "GET /api/v1/goods": return ok(goods());
            case "GET /api/v1/goods/recovery": return ok(recovery());
            case "POST /api/v2/redeem": return redeem(u, in);
            case "GET /api/v2/redeem/user": return ok(u.redeemRecords.deepCopy());
            case "POST /api/v1/consume": return consume(u, in);
            case "POST /api/v1/feedback": return feedback(in);
            default: throw new Refused(404, "no route " + route);
        }
    }

    // ## Main API ##

    private User user(String did) {
        User u = users.get(did);
        if (u == null) {
            u = new User();
            users.put(did, u);
        }
        return u;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = balance(u);
        o.addProperty("nick_name", u.nickName);
        o.addProperty("email", u.email);
        o.addProperty("gender", u.gender);
        o.addProperty("country", u.country);
        o.addProperty("avatar", u.avatar);
        o.addProperty("currency", currencyOf(u.country).get("symbol").getAsString());
        return o;
    }

    private JsonObject balance(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("cash", u.cash.toPlainString());
        o.addProperty("point", u.point);
        return o;
    }

    /** The one-time upload of the legacy local sums; a second one is a duplicated sync. */
    private JsonObject sync(User u, JsonObject in) {
        if (u.synced) {
            return envelope(DUPLICATED_SYNC, null);
        }
        u.synced = true;
        u.cash = u.cash.add(new BigDecimal(in.get("cash").getAsString()));
        u.point += in.get("point").getAsInt();
        JsonObject o = balance(u);
        o.addProperty("coin", in.get("coin").getAsInt());
        return ok(o);
    }

    private JsonObject currencyOf(String country) {
        JsonObject fallback = null;
        for (JsonElement e : data.getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("country").getAsString().equals(country)) {
                return c;
            }
            if (fallback == null) {
                fallback = c;
            }
        }
        return fallback;
    }

    private JsonObject currency(User u) {
        JsonObject c = currencyOf(u.country);
        JsonObject o = new JsonObject();
        o.add("country", c.get("country"));
        o.add("currency", c.get("currency"));
        o.add("dollar_currency_rate", c.get("dollar_currency_rate"));
        o.add("scale", c.get("scale"));
        return o;
    }

    private JsonObject event(int id) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The events as the client reads them, without the stand-in's own raffle settings. */
    private JsonArray events() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject().deepCopy();
            ev.remove("hit_rate");
            for (JsonElement a : ev.getAsJsonArray("awards")) {
                a.getAsJsonObject().remove("weight");
                a.getAsJsonObject().addProperty("lottery_id", ev.get("id").getAsInt());
            }
            list.add(ev);
        }
        return list;
    }

    /**
     * One play of the listed events: each hits with its hit_rate, picking one award by weight. A
     * play counts against the daily limits once it is settled: a custom event (group 9) has no
     * claim, so it pays and counts at once, and so does a play that won nothing; the others wait
     * for the claim of the play id (the client may draw a slot play ahead and never claim it).
     */
    private JsonObject raffle(User u, String ids) {
        List<JsonObject> evs = new ArrayList<>();
        JsonArray pendingEvents = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject ev = event(Integer.parseInt(id.trim()));
            if (ev == null) {
                return envelope(LOTTERY_EXPIRED, null);
            }
            if (count(u, ev.get("id").getAsInt()) >= ev.get("max_lottery_count_per_day").getAsInt()) {
                return envelope(DAILY_LIMIT, null);
            }
            evs.add(ev);
        }
        JsonArray won = new JsonArray();
        JsonArray toClaim = new JsonArray();
        for (JsonObject ev : evs) {
            boolean custom = ev.get("group").getAsInt() == 9;
            if (custom) {
                countPlay(u, ev.get("id").getAsInt());
            } else {
                pendingEvents.add(ev.get("id"));
            }
            if (random.nextDouble() >= ev.get("hit_rate").getAsDouble()) {
                continue;
            }
            JsonObject award = pick(ev.getAsJsonArray("awards"));
            JsonObject w = new JsonObject();
            w.add("id", award.get("id"));
            w.add("lottery_id", ev.get("id"));
            w.add("type", award.get("type"));
            w.add("content", award.get("content"));
            won.add(w);
            if (custom) {
                credit(u, w);
            } else {
                toClaim.add(w);
            }
        }
        JsonObject resp = new JsonObject();
        if (won.size() == 0) {
            for (JsonElement id : pendingEvents) {
                countPlay(u, id.getAsInt());
            }
            resp.addProperty("play_id", 0);
            resp.add("awards", won);
            return envelope(MISS, resp);
        }
        long playId = nextPlayId++;
        if (toClaim.size() > 0) {
            JsonObject play = new JsonObject();
            play.add("events", pendingEvents);
            play.add("awards", toClaim);
            u.pendingPlays.put(playId, play);
        } else {
            u.claimedPlays.add(playId);
        }
        resp.addProperty("play_id", playId);
        resp.add("awards", won);
        return envelope(HIT, resp);
    }

    private void countPlay(User u, int eventId) {
        u.dailyCounts.merge(today() + "/" + eventId, 1, Integer::sum);
    }

    private int count(User u, int eventId) {
        Integer c = u.dailyCounts.get(today() + "/" + eventId);
        return c == null ? 0 : c;
    }

    private JsonObject pick(JsonArray awards) {
        int total = 0;
        for (JsonElement a : awards) {
            total += weight(a.getAsJsonObject());
        }
        int r = random.nextInt(total);
        for (JsonElement a : awards) {
            r -= weight(a.getAsJsonObject());
            if (r < 0) {
                return a.getAsJsonObject();
            }
        }
        throw new IllegalStateException();
    }

    private static int weight(JsonObject award) {
        return award.has("weight") ? award.get("weight").getAsInt() : 1;
    }

    private static void credit(User u, JsonObject award) {
        if (award.get("type").getAsInt() == 4) {
            u.cash = u.cash.add(new BigDecimal(award.get("content").getAsString()));
        } else {
            u.point += Integer.parseInt(award.get("content").getAsString());
        }
    }

    private JsonObject claim(User u, long playId) {
        if (u.claimedPlays.contains(playId)) {
            return envelope(DUPLICATED_CLAIM, null);
        }
        JsonObject play = u.pendingPlays.get(playId);
        if (play == null) {
            return envelope(LOTTERY_EXPIRED, null);
        }
        for (JsonElement id : play.getAsJsonArray("events")) {
            JsonObject ev = event(id.getAsInt());
            if (count(u, id.getAsInt()) >= ev.get("max_lottery_count_per_day").getAsInt()) {
                return envelope(DAILY_LIMIT, null);
            }
        }
        u.pendingPlays.remove(playId);
        for (JsonElement id : play.getAsJsonArray("events")) {
            countPlay(u, id.getAsInt());
        }
        for (JsonElement w : play.getAsJsonArray("awards")) {
            credit(u, w.getAsJsonObject());
        }
        u.claimedPlays.add(playId);
        return ok(balance(u));
    }

    /** Plays the client paid locally while the server was down; each new id is worth 1000 tokens. */
    private JsonObject settle(User u, JsonArray ids) {
        int settled = 0;
        for (JsonElement id : ids) {
            if (u.settledIds.add(id.getAsLong())) {
                u.point += SETTLEMENT_POINT;
                settled++;
            }
        }
        JsonObject o = balance(u);
        o.addProperty("settled", settled);
        return ok(o);
    }

    /** Stock is daily: it is restored from the data file at local midnight. */
    private void restock() {
        if (!today().equals(stockDay)) {
            stockDay = today();
            for (JsonElement g : data.getAsJsonArray("goods")) {
                stock.put(g.getAsJsonObject().get("id").getAsInt(), g.getAsJsonObject().get("stock").getAsInt());
            }
        }
    }

    private JsonArray goods() {
        restock();
        JsonArray list = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("goods")) {
            JsonObject o = g.getAsJsonObject().deepCopy();
            o.addProperty("stock", stock.get(o.get("id").getAsInt()));
            list.add(o);
        }
        return list;
    }

    /** Milliseconds until the stock is restored. */
    private JsonObject recovery() {
        ZonedDateTime now = ZonedDateTime.now();
        long ms = now.toLocalDate().plusDays(1).atStartOfDay(now.getZone()).toInstant().toEpochMilli()
                - now.toInstant().toEpochMilli();
        JsonObject o = new JsonObject();
        o.addProperty("recovery_time", ms);
        return o;
    }

    /** cost_type 1 pays the cash price, 2 the point price, 0 (mixed) points when enough, else cash. */
    private JsonObject redeem(User u, JsonObject in) {
        restock();
        int id = in.get("goods_id").getAsInt();
        JsonObject goods = null;
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("id").getAsInt() == id) {
                goods = g.getAsJsonObject();
            }
        }
        if (goods == null || stock.get(id) <= 0) {
            return envelope(OUT_OF_STOCK, null);
        }
        BigDecimal price = new BigDecimal(goods.get("price").getAsString());
        int pointPrice = goods.get("point_price").getAsInt();
        int costType = in.get("cost_type").getAsInt();
        if (costType == 0) {
            costType = u.point >= pointPrice ? 2 : 1;
        }
        double cost;
        if (costType == 2) {
            if (u.point < pointPrice) {
                return envelope(TOKEN_NOT_ENOUGH, null);
            }
            u.point -= pointPrice;
            cost = pointPrice;
        } else {
            if (u.cash.compareTo(price) < 0) {
                return envelope(MONEY_NOT_ENOUGH, null);
            }
            u.cash = u.cash.subtract(price);
            cost = price.doubleValue();
        }
        stock.put(id, stock.get(id) - 1);
        if (in.has("nick_name") && !in.get("nick_name").isJsonNull()) {
            u.nickName = in.get("nick_name").getAsString();
        }
        if (in.has("email") && !in.get("email").isJsonNull()) {
            u.email = in.get("email").getAsString();
        }
        if (in.has("gender") && in.get("gender").getAsInt() != 0) {
            u.gender = in.get("gender").getAsInt();
        }
        JsonObject record = new JsonObject();
        record.addProperty("create_time", System.currentTimeMillis());
        record.addProperty("uuid", nextPlayId++);
        record.addProperty("cost_type", costType);
        record.addProperty("cost", cost);
        record.addProperty("pay_account_type", in.has("pay_account_type") ? in.get("pay_account_type").getAsInt() : 0);
        u.redeemRecords.add(record);
        return ok(balance(u));
    }

    /** price_type 0 spends points, 1 cash; an order id is consumed once. */
    private JsonObject consume(User u, JsonObject in) {
        long orderId = in.get("order_id").getAsLong();
        if (u.consumedOrders.contains(orderId)) {
            return envelope(ALREADY_CONSUMED, null);
        }
        BigDecimal price = new BigDecimal(in.get("price").getAsString());
        if (in.get("price_type").getAsInt() == 0) {
            if (u.point < price.intValue()) {
                return envelope(BALANCE_NOT_ENOUGH, null);
            }
            u.point -= price.intValue();
        } else {
            if (u.cash.compareTo(price) < 0) {
                return envelope(BALANCE_NOT_ENOUGH, null);
            }
            u.cash = u.cash.subtract(price);
        }
        u.consumedOrders.add(orderId);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        return ok(o);
    }

    private JsonObject feedback(JsonObject in) {
        feedbacks.add(in);
        JsonObject o = new JsonObject();
        o.addProperty("feedback_id", feedbacks.size());
        return ok(o);
    }

    // ## Uploader ##

    /** Keeps the multipart's "file" part and answers where it can be fetched (a bare object). */
    private synchronized JsonObject upload(Map<String, List<String>> params, byte[] body)
            throws Exception {
        // The first line of a multipart body is its delimiter, "--<boundary>".
        int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (eol < 0) {
            throw new Refused(400, "not multipart");
        }
        byte[] delimiter = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), eol);
        int end = indexOf(body, delimiter, headersEnd);
        if (headersEnd < 0 || end < 0) {
            throw new Refused(400, "bad multipart");
        }
        String headers = new String(body, eol + 2, headersEnd - eol - 2, StandardCharsets.UTF_8);
        if (!headers.contains("name=\"file\"")) {
            throw new Refused(400, "no file part");
        }
        String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
        String contentType = headers.replaceAll("(?s).*Content-Type: *([^\r\n]*).*", "$1");
        byte[] file = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        String bucket = first(params.get("bucket"));
        String path = "/" + bucket + "/" + first(params.get("dir")) + "/" + md5 + "_" + fileName;
        files.put(path, file);
        JsonObject o = new JsonObject();
        o.addProperty("url", "http://127.0.0.1:" + port + path);
        o.addProperty("content_type", contentType);
        o.addProperty("content_md5", md5.toString());
        o.addProperty("content_length", file.length);
        o.addProperty("bucket", bucket);
        return o;
    }

    // ## Protocol helpers ##

    /** The key must be the one started with and the signature its secret's HMAC of the request. */
    private static void checkSign(String sign, String key, String secret, String givenKey, String text)
            throws Exception {
        if (!key.equals(givenKey)) {
            throw new Refused(401, "unknown api_key");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(sign)) {
            throw new Refused(401, "bad signature");
        }
    }

    /** The device parameter is URL-safe Base64 of the device JSON; its did names the user. */
    private String did(String device) throws Refused {
        if (device == null) {
            throw new Refused(400, "no device");
        }
        JsonObject d = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(device), StandardCharsets.UTF_8)).getAsJsonObject();
        String did = d.get("did").getAsString();
        synchronized (this) {
            User u = user(did);
            if (u.country == null && d.has("country")) {
                u.country = d.get("country").getAsString();
            }
        }
        return did;
    }

    private static String today() {
        return LocalDate.now(ZoneId.systemDefault()).toString();
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(SUCCESS, data);
    }

    private static JsonObject envelope(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("timestamp", System.currentTimeMillis());
        o.add("data", data);
        return o;
    }

    private static Map<String, List<String>> parseQuery(String query) throws IOException {
        Map<String, List<String>> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        return map;
    }

    private static String first(List<String> values) {
        return values == null ? null : values.get(0);
    }

    private static String last(List<String> values) {
        return values == null ? null : values.get(values.size() - 1);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(ex, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
