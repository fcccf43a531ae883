/*
 * Derives raw key bytes from a password with a password-based SecretKeyFactory. The defaults are
 * PBKDF2WithHmacSHA1, 1000 iterations and a 256-bit output. The Builder collects the settings and
 * refuses to build without a salt. The salt is either set directly or loaded or created through
 * autoSecureSalt, which stores it in SharedPreferences. The same password then gives the same key
 * across runs. deriveKey can be called repeatedly and recomputes the key each time.
 */
package flow.frame.crypto;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;

import java.nio.charset.Charset;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Key derivator, used for new a secret key by a given password
 *
 */

public class KeyDerivator {

    public static final String TAG = "KeyDerivator";

    public static final String SECURE_ALGORITHM_PBKDF2WITHHMACSHA1 = "PBKDF2WithHmacSHA1";

    public static final int ITERATION_COUNT = 1_000;

    private final String password;
    private final int keyBitLen;
    private final byte[] secureSalt;
    private final int iterationCount;
    private final String secretKeyAlgorithm;

    private KeyDerivator(String password, int keyBitLen,
                         byte[] secureSalt, int iterationCount,
                         String secretKeyAlgorithm){
        this.password = password;
        this.keyBitLen = keyBitLen;
        this.secureSalt = secureSalt;
        this.iterationCount = iterationCount;
        this.secretKeyAlgorithm = secretKeyAlgorithm;
    }

    public byte[] deriveKey(){
        // deriveKey throws rather than derive a key without a salt.
        if (secureSalt == null) {
            throw new IllegalStateException("secureSalt must not be null");
        }
        try{
            // keyBitLen is in bits, so the default 256 yields a 32-byte array from getEncoded.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), secureSalt, iterationCount, keyBitLen);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(secretKeyAlgorithm);
            SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
            return secretKey.getEncoded();
        }catch (Exception e){
            FlowLog.e(TAG, "deriveKey: ", e);
            throw new RuntimeException(e);
        }
    }

    public static class Builder{

        private final String password;
        private final int keyBitLen;
        private byte[] secureSalt;
        private int iterationCount;
        private String secretKeyAlgorithm;
        private Charset charset;

        public Builder(@NonNull String password){
            // The default length is 256 bits.
            this(password, 256);
        }

        public Builder(@NonNull String password, int keyBitLen){
            this.iterationCount = ITERATION_COUNT;
            this.secretKeyAlgorithm = SECURE_ALGORITHM_PBKDF2WITHHMACSHA1;
            this.charset = Charset.defaultCharset();
            this.password = password;
            this.keyBitLen = keyBitLen;
        }

        public KeyDerivator build(){
            // A salt must come from setSecureSalt or autoSecureSalt before build().
            if (secureSalt == null) {
                throw new IllegalStateException("secureSalt must not be null");
            }
            return new KeyDerivator(password, keyBitLen, secureSalt, iterationCount, secretKeyAlgorithm);
        }

        public Builder setIterationCount(int iterationCount) {
            this.iterationCount = iterationCount;
            return this;
        }

        public Builder setSecretKeyAlgorithm(@NonNull String secretKeyAlgorithm) {
            this.secretKeyAlgorithm = secretKeyAlgorithm;
            return this;
        }

        public Builder setCharset(Charset charset) {
            this.charset = charset;
            return this;
        }

        public Builder setSecureSalt(byte[] secureSalt) {
            this.secureSalt = secureSalt;
            return this;
        }

        /**
         * Reads the salt stored under key, decoding it as hex when hex is true and as Base64
         * otherwise. Callers must pass the same hex flag every time, or the stored text is decoded
         * with the wrong scheme.
         */
        public Builder autoSecureSalt(SharedPreferences sp, String key, boolean hex){
            String saltString = sp.getString(key, null);
            this.secureSalt = TextUtils.isEmpty(saltString) ? null
                    : (hex ? EncodeUtil.decodeHex(saltString)
                           : EncodeUtil.decodeBase64(saltString));
            // If nothing was stored, a new salt of keyBitLen / 8 bytes is requested (32 for 256
            // bits). It is stored with the same encoding so later runs reuse it.
            if (this.secureSalt == null) {
                this.secureSalt = Crypto.newSecureSalt(keyBitLen / 8);
                String encodedSalt = hex ? EncodeUtil.encodeHex(this.secureSalt)
                        : EncodeUtil.encodeBase64(this.secureSalt);
                // apply() writes to disk asynchronously, but the value is visible at once through
                // this SharedPreferences.
                sp.edit().putString(key, encodedSalt).apply();
            }
            return this;
        }

    }

}
