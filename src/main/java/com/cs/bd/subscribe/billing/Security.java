/*
 * Verifies a purchase signature in one pass. The Base64 key is decoded into an X.509 RSA public
 * key, the purchase JSON is fed as UTF-8 bytes to a SHA1withRSA verifier, and the decoded
 * signature is checked. Every failure path, including a malformed key or malformed Base64, ends in
 * false rather than an exception.
 */
package com.cs.bd.subscribe.billing;

import android.text.TextUtils;
import android.util.Base64;

import com.cs.bd.subscribe.util.Logger;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * GooglePlay 购买签名校验：用 Play Console 的 RSA 公钥验证购买数据的签名
 */
public class Security {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * @param base64PublicKey Base64 编码的公钥
     * @param signedData      购买的原始JSON
     * @param signature       签名（Base64）
     * @return 签名正确时返回true，参数为空或校验失败时返回false
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // TextUtils.isEmpty also catches null, so null inputs are rejected before any decoding.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Logger.w("Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(key);
            // The bytes verified must be exactly those that were signed, so the charset is fixed
            // to UTF-8 instead of the platform default.
            sig.update(signedData.getBytes(Charset.forName("UTF-8")));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Logger.w("Signature verification failed.");
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.e("SubscribeSdk", e);
            return false;
        }
    }
}
