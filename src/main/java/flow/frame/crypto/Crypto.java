package flow.frame.crypto;

import java.security.SecureRandom;

/**
 * Shared crypto helpers.
 */
public final class Crypto {

    private Crypto() {
    }

    /**
     * @return byteCount bytes from a SecureRandom
     */
    public static byte[] newSecureSalt(int byteCount) {
        // A byteCount of 0 gives an empty array. A negative count throws
        // NegativeArraySizeException.
        byte[] salt = new byte[byteCount];
        new SecureRandom().nextBytes(salt);
        return salt;
    }
}
