package com.cs.bd.luckydog.core.http.api;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import flow.frame.util.DomainHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A local HTTP server for the API action tests: it records every request and answers each with
 * the next reply the test queued (404 when none is queued). The custom-domain setting is pointed at
 * it in IP form, as a host points the SDK at its own server, so the actions reach it with
 * "Host: task".
 */
final class LocalApiServer {

    /**
     * One request as received, recorded before the reply is sent.
     */
    static final class Request {
        String method;
        String rawPath;
        String rawQuery;
        Headers headers;
        String body;
    }

    private static LocalApiServer sInstance;

    private final HttpServer mServer;
    /**
     * Each queued reply is a {status, body} pair, used in the order queued.
     */
    private final BlockingQueue<Object[]> mReplies = new LinkedBlockingQueue<>();
    private final BlockingQueue<Request> mRequests = new LinkedBlockingQueue<>();

    /**
     * One server per test JVM: the actions keep the base URL they read first.
     */
    static synchronized LocalApiServer get(Context context) throws Exception {
        // The server is created only once. Later calls just clear both queues, so no reply or
        // request carries over from an earlier test.
        if (sInstance == null) {
            sInstance = new LocalApiServer();
            // The real port is read back because the server binds to port 0, which picks a free
            // port.
            String uri = "http://127.0.0.1:" + sInstance.mServer.getAddress().getPort();
            DomainHelper helper = DomainHelper.getInstance(context);
            set(helper, "mCustomDomain", Uri.parse(uri));
            set(helper, "mIsIP", true);
            // Only needed when HealthAction was loaded before the setting was pointed here.
            HealthAction.BASE_URL = uri;
            HealthAction.IS_FULL_IP = true;
        }
        sInstance.mReplies.clear();
        sInstance.mRequests.clear();
        return sInstance;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private LocalApiServer() throws IOException {
        // Binds to loopback only. A backlog of 0 leaves the queue length to the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    void reply(int status, String body) {
        mReplies.add(new Object[]{status, body});
    }

    Request takeRequest() throws InterruptedException {
        // Returns null after 5 s when no request has arrived, so a request that never came fails
        // the test instead of hanging it.
        return mRequests.poll(5, TimeUnit.SECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.rawPath = exchange.getRequestURI().getRawPath();
        request.rawQuery = exchange.getRequestURI().getRawQuery();
        request.headers = exchange.getRequestHeaders();
        request.body = read(exchange.getRequestBody());
        // Recorded before replying, so a test that takes the request after the action returns
        // always finds it.
        mRequests.add(request);

        Object[] reply = mReplies.poll();
        // With no reply queued, the answer is 404 with an empty body.
        int status = reply != null ? (Integer) reply[0] : 404;
        byte[] body = (reply != null ? (String) reply[1] : "").getBytes(StandardCharsets.UTF_8);
        // -1 means no body follows. A length of 0 would make HttpServer send a chunked body
        // instead.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        // Closing the response stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops at end of stream, where read returns -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
