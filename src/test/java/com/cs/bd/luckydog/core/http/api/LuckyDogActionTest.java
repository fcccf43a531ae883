/*
 * Exercises the HTTP actions against LocalApiServer. setUp installs Params with a test api key and
 * secret, marks the one-time legacy sync as done and gets the shared server. Each test queues
 * replies in the order the actions will consume them, runs the actions and then checks the
 * recorded request or the parsed result. The tests cover request signing, reading the envelope's
 * data as an object or as a string, an error code, and bodies that fail the call.
 */
package com.cs.bd.luckydog.core.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.TestCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.SettlementResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import flow.frame.http.HttpException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuckyDogActionTest {

    private static final String API_KEY = "test-key";
    private static final String API_SECRET = "test-secret";

    private LocalApiServer mServer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestCore.setParams(app, new Params().setCid("1").setChannel(200).setUserFrom(1)
                .setApiKey(API_KEY).setApiSecret(API_SECRET));
        // The one-time legacy sync is another job; these calls go straight to their endpoint.
        Configs.getInstance(app).getCtrlConfig().setOnceSynced();
        // get clears any replies and requests left from an earlier test, so each test starts with
        // empty queues on the one server of this JVM.
        mServer = LocalApiServer.get(app);
    }

    /**
     * The request carries the api key and is signed over method, path, query and body with the api
     * secret; the server of a custom domain in IP form is named in the Host header.
     */
    @Test
    public void signsRequest() throws Exception {
        // A null data still has to give a successful SettlementResp, as the first assertion
        // requires.
        mServer.reply(200, "{\"code\":10000,\"timestamp\":1,\"data\":null}");

        SettlementResp resp = new SettlementAction(Arrays.asList(11L, 12L)).proceed();

        assertTrue(resp.isSuccessfully());
        LocalApiServer.Request request = mServer.takeRequest();
        assertEquals("POST", request.method);
        assertEquals("/api/v1/activity/outline/settlement", request.rawPath);
        assertTrue(request.rawQuery, request.rawQuery.contains("api_key=" + API_KEY));
        assertEquals("task", request.headers.getFirst("Host"));
        assertEquals("[11,12]", new JSONObject(request.body).getJSONArray("play_ids").toString());
        // The signed text joins method, raw path, raw query and body with newlines. The
        // Authorization header must be its HMAC-SHA256 under the api secret.
        String signed = "POST\n" + request.rawPath + "\n" + request.rawQuery + "\n" + request.body;
        assertEquals(hmacSha256UrlSafe(API_SECRET, signed), request.headers.getFirst("Authorization"));
    }

    /**
     * Data comes as a JSON object, or as a string holding one (the local-settlement fallback
     * builds it so); the envelope timestamp becomes the result's server time.
     */
    @Test
    public void readsEnvelopeData() throws Exception {
        mServer.reply(200, "{\"code\":10000,\"timestamp\":1700000000000,"
                + "\"data\":{\"cash\":\"1.50\",\"point\":20,\"currency\":\"$\"}}");
        // Queued after the object form, so the second proceed reads data given as a JSON string.
        mServer.reply(200, "{\"code\":10000,\"timestamp\":1700000000000,"
                + "\"data\":\"{\\\"cash\\\":\\\"2.00\\\",\\\"point\\\":30}\"}");

        UserInfoV2 fromObject = new UserInfoActionV2().proceed();
        UserInfoV2 fromString = new UserInfoActionV2().proceed();

        assertEquals("1.50", fromObject.getCash());
        assertEquals(20, fromObject.getPoint());
        assertEquals("$", fromObject.getCurrency());
        // Checked with a 60000 ms tolerance, so the mapped time need only lie within one minute of
        // the envelope timestamp.
        assertEquals(1700000000000L, fromObject.mapNowTimestamp(), 60000L);
        assertEquals("2.00", fromString.getCash());
        assertEquals(30, fromString.getPoint());
        // Only the first recorded request is read here.
        assertEquals("/api/v2/user", mServer.takeRequest().rawPath);
    }

    @Test
    public void failsOnErrorCode() {
        // The code alone fails the call, even with data present, and 10011 must come back as
        // RespCode.TOKEN_NOT_ENOUGH in the exception's mErr.
        mServer.reply(200, "{\"code\":10011,\"timestamp\":1,\"data\":{\"cash\":\"1.50\"}}");

        ApiException e = assertThrows(ApiException.class, () -> new UserInfoActionV2().proceed());

        assertEquals(RespCode.TOKEN_NOT_ENOUGH, e.mErr);
    }

    /**
     * A body that is no envelope, an envelope without data, and a failed status all fail the call.
     */
    @Test
    public void failsOnBadBody() {
        mServer.reply(200, "<html>busy</html>");
        mServer.reply(200, "{\"code\":10000,\"timestamp\":1}");
        mServer.reply(500, "{\"code\":10000,\"timestamp\":1,\"data\":{}}");

        // The replies are used in order. The HTML body fails JSON parsing, and the envelope
        // without data and the 500 status both end in HttpException.
        assertThrows(JSONException.class, () -> new UserInfoActionV2().proceed());
        assertThrows(HttpException.class, () -> new UserInfoActionV2().proceed());
        assertThrows(HttpException.class, () -> new UserInfoActionV2().proceed());
    }

    /**
     * Computes the expected Authorization value with the JDK's Mac and Base64 alone, apart from
     * the SDK's own signing.
     */
    private static String hmacSha256UrlSafe(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sign = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // URL-safe alphabet without padding, so a 32-byte digest gives 43 characters.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(sign);
    }
}
