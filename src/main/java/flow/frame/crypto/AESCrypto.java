/*
 * Builds an AES encryptor/decryptor pair from a raw key, a block mode and a padding name, and
 * hands it to SymmetricEncryptor. The Builder joins these into a JCE transformation string and
 * creates two separate Cipher objects, one per direction. Each is initialised once in build(), so
 * a bad key or transformation fails there rather than on first use. Each wrapper then
 * re-initialises its own cipher with the same key before every doFinal.
 */
package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.util.Log;

import flow.frame.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AESCrypto provides AES encrypt/decrypt feture
 *
 */

public class AESCrypto extends SymmetricEncryptor{

    public static final String TAG = "AESCrypto";

    private AESCrypto(AbsEncryptor encryptor, AbsDecryptor decryptor){
        super(encryptor, decryptor);
    }

    /**
     * Source retention means these constants only guide lint checks on setMode; any other string
     * still compiles and only fails at Cipher.getInstance in build().
     */
    @StringDef({Mode.CBC, Mode.CFB, Mode.ECB, Mode.OFB, Mode.PCBC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode{
        String CBC  = "CBC";
        String CFB  = "CFB";
        String ECB  = "ECB";
        String OFB  = "OFB";
        String PCBC = "PCBC";
    }

    @StringDef({Padding.PKCS5, Padding.ZERO, Padding.ISO10126})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Padding{
        String PKCS5 = "PKCS5Padding";
        String ZERO = "ZeroBytePadding";
        String ISO10126 = "ISO10126Padding";
    }

    public static final String AES = "AES";

    public static class Builder{

        private String mode;
        private String padding;
        private byte[] key;
        private Charset charset;

        public Builder(){
            // With no setters called, the transformation becomes "AES/ECB/PKCS5Padding".
            charset = Charset.defaultCharset();
            mode = Mode.ECB;
            padding = Padding.PKCS5;
        }

        public Builder setCharset(@NonNull Charset charset){
            this.charset = charset;
            return this;
        }

        public Builder setMode(@Mode String mode){
            this.mode = mode;
            return this;
        }

        public Builder setPadding(@Padding String padding){
            this.padding = padding;
            return this;
        }

        public Builder setKey(byte[] rawKey){
            this.key = rawKey;
            return this;
        }

        public Builder setKey(InputStream rawKeyInput) throws IOException{
            // The whole stream is read into memory and its bytes are used as the key as-is.
            return setKey(IOUtil.read(rawKeyInput).toByteArray());
        }

        public Builder setKey(File rawKeyFile) throws IOException{
            // Delegates to the stream overload, so the file's raw bytes become the key.
            return setKey(new FileInputStream(rawKeyFile));
        }

        public AESCrypto build(){
            try{
                // A null or empty key makes SecretKeySpec throw IllegalArgumentException. A length
                // AES rejects (anything but 16, 24 or 32 bytes) fails later at init. Both cases
                // are caught below.
                final SecretKey key = new SecretKeySpec(this.key, AES);
                final String transformation = AES + "/" + mode + "/" + padding;
                final Cipher encryptCipher = Cipher.getInstance(transformation);
                // Initialising here, not just in doEncrypt, surfaces an unsupported mode/padding
                // pair or a bad key during build().
                encryptCipher.init(Cipher.ENCRYPT_MODE, key);
                final Cipher decryptCipher = Cipher.getInstance(transformation);
                decryptCipher.init(Cipher.DECRYPT_MODE, key);
                return new AESCrypto(new AbsEncryptor() {

                    @NonNull
                    @Override
                    protected byte[] doEncrypt(byte[] data) throws Exception {
                        // The cipher is reset before each call. AbsEncryptor.encrypt is
                        // synchronized on this wrapper, so this captured cipher is never used by
                        // two threads at once.
                        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
                        return encryptCipher.doFinal(data);
                    }

                },
                new AbsDecryptor() {

                    @NonNull
                    @Override
                    protected byte[] doDecrypt(byte[] data) throws Exception {
                        decryptCipher.init(Cipher.DECRYPT_MODE, key);
                        return decryptCipher.doFinal(data);
                    }

                });
            }catch (Exception e){
                Log.e(TAG, "build: ", e);
                throw new RuntimeException(e);
            }
        }
    }

}
