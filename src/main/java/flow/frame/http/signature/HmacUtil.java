/*
 * Computes HMAC-SHA256 digests with the JCE Mac API. String inputs are first encoded to UTF-8
 * bytes, and the checked algorithm and key exceptions become IllegalArgumentException, so callers
 * need no checked handling.
 */
package flow.frame.http.signature;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    public static byte[] hmacSha256(byte[] key, byte[] value) {
        try {
            // A fresh Mac is created and initialized on every call, so concurrent callers share no
            // Mac state.
            final Mac mac256 = HmacUtil.getHmacSha256(key);
            return mac256.doFinal(value);
        } catch (IllegalStateException exp) {
            // cannot happen, already checked
            throw new IllegalArgumentException(exp);
        }
    }

    public static Mac getHmacSha256(byte[] key) {
        return HmacUtil.getInitializedMac(HmacAlgorithms.HMAC_SHA_256, key);
    }

    public static Mac getInitializedMac(final HmacAlgorithms algorithm, final byte[] key) {
        // The enum's toString value is used as the JCE algorithm name.
        return getInitializedMac(algorithm.toString(), key);
    }

    public static Mac getInitializedMac(final String algorithm, final byte[] key) {

        // A null key, including one produced by getBytesUtf8(null), fails here before any Mac is
        // looked up.
        if (key == null) {
            throw new IllegalArgumentException("Null key");
        }

        try {
            final SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            final Mac mac = Mac.getInstance(algorithm);
            mac.init(keySpec);
            return mac;
        } catch (final NoSuchAlgorithmException nsae) {
            throw new IllegalArgumentException(nsae);
        } catch (final InvalidKeyException ike) {
            throw new IllegalArgumentException(ike);
        }
    }

    public static byte[] hmacSha256(String key, String value) {
        // Both strings are encoded as UTF-8 before hashing, so the same text always yields the
        // same bytes to digest.
        return HmacUtil.hmacSha256(HmacUtil.getBytesUtf8(key), HmacUtil.getBytesUtf8(value));
    }

    private static byte[] getBytes(final String string, final Charset charset) {
        return string == null ? null : string.getBytes(charset);
    }

    public static byte[] getBytesUtf8(final String string) {
        return getBytes(string, Charset.forName("UTF-8"));
    }
}
