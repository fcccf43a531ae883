/*
 * Builds the order-upload request that SubscribeInfoUpload makes for one SubscribeInfo and checks
 * it as the receiving server would. The Retrofit call is only asked for its Request, so nothing is
 * sent. The body is read back, DES-decrypted and parsed, and the X-Signature header is recomputed
 * from the decrypted text.
 */
package com.cs.bd.subscribe.abtest;

import static org.junit.Assert.assertEquals;

import com.cs.bd.commerce.util.encrypt.DesUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class SubscribeInfoUploadTest {

    /** What the order server checks: a DES body that decrypts to the order, signed with HMAC-SHA256 over the plain JSON. */
    @Test
    public void orderUploadIsDesEncryptedAndSigned() throws Exception {
        SubscribeInfo info = new SubscribeInfo();
        info.setOrderId("GPA.3001");
        info.setToken("token-3001");
        info.setProductId("gg0_sub_weekly");
        SubscribeInfoUpload upload = new SubscribeInfoUpload(RuntimeEnvironment.getApplication());
        // The base URL ends in /api/, so the interface's relative path resolves under it and gives
        // the path asserted below.
        Call<ResponseBody> call = upload.getCall(new Retrofit.Builder().baseUrl("http://localhost/api/").build()
                .create(SubscribeInfoUpload.UploadSubscribeInfosInterface.class), info);

        Request request = call.request();
        assertEquals("/api/v1/subscription/subscriptionOrder", request.url().encodedPath());
        // Writing the body into an okio Buffer yields the exact bytes that would be sent, which
        // are read as UTF-8 text before decryption.
        Buffer body = new Buffer();
        request.body().writeTo(body);
        String plain = DesUtil.decryptDesSafe("YOUR_DES_KEY", body.readUtf8());
        JSONObject subscription = new JSONObject(plain).getJSONObject("subscription");
        assertEquals("GPA.3001", subscription.getString("orderId"));
        assertEquals("token-3001", subscription.getString("token"));
        assertEquals("gg0_sub_weekly", subscription.getString("productId"));

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("YOUR_HMAC_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signed string is the method, the path and an empty line, joined by newlines,
        // followed by the plain JSON, so the HMAC covers the decrypted text and not the
        // ciphertext.
        byte[] expected = mac.doFinal(("POST\n/api/v1/subscription/subscriptionOrder\n\n" + plain).getBytes(StandardCharsets.UTF_8));
        // The header carries the MAC as URL-safe Base64 without padding, so a standard or padded
        // encoding would fail this check.
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(expected), request.header("X-Signature"));
    }
}
