package flow.frame.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text.
 */
public class DigestUtil {

    /**
     * @return the 32 hex characters of the MD5 of the UTF-8 text
     */
    public static String digestMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The 0xF mask drops the sign bits that a negative byte carries through the shift.
                // For example, 0xA3 gives 'a' and then '3'. forDigit writes lower-case letters.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the middle 16 of the 32 hex characters of {@link #digestMD5(String)}
     */
    public static String digestShortMD5(String text) {
        // Characters 8 through 23 of the 32 are digest bytes 4 through 11.
        return digestMD5(text).substring(8, 24);
    }
}
