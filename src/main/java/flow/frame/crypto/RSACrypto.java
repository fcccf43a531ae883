package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.support.v4.util.Pair;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;
import flow.frame.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * An RSAEncryptor used for implements running about RSA algorism such as Key gened, sign and so on...
 *
 */
public class RSACrypto{

    public static final String RSA = "RSA";
    public static final String PROVIDER_BC = "BC";
    /**
     * Signature algorithm names as passed to java.security.Signature.getInstance.
     */
    public static final String ALGORITHM_MD5WithRSA = "MD5WithRSA";
    public static final String ALGORITHM_SHA1WithRSA = "SHA1WithRSA";
    public static final String ALGORITHM_SHA256WithRSA = "SHA256WithRSA";

    /**
     * Key size in bits used by the no-argument key generation methods.
     */
    public static final int DEFAULT_KEY_BIT_SIZE = 2048;

    /**
     * Built when the class loads, with the Builder defaults: "RSA/None/PKCS1Padding", the default
     * provider, the platform charset and MD5WithRSA signing.
     */
    public static final RSACrypto DEFAULT = new Builder().build();

    /**
     * Generate an RSA key pair
     *
     * @return the key pair
     */
    public static KeyPair genKeyPair(){
        return genKeyPair(DEFAULT_KEY_BIT_SIZE);
    }

    /**
     * Generate an RSA key pair
     *
     * @param keyBitSize key size(number of bit)
     * @return           the key pair
     */
    public static KeyPair genKeyPair(int keyBitSize){
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(RSA);
            // Each generated pair is seeded by a fresh SecureRandom.
            keyPairGenerator.initialize(keyBitSize, new SecureRandom());
            return keyPairGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no catch block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * generate key pair bytes
     *
     * @return first  encoded of privateKey
     *         second encoded of publicKey
     */
    public static Pair<byte[], byte[]> genKeyPairBytes(){
        return genKeyPairBytes(DEFAULT_KEY_BIT_SIZE);
    }

    /**
     * generate key pair bytes
     *
     * @param keyBitSize key size(number of bit)
     * @return           first  encoded of privateKey
     *                   second encoded of publicKey
     */
    public static Pair<byte[], byte[]> genKeyPairBytes(int keyBitSize){
        KeyPair keyPair = genKeyPair(keyBitSize);
        Key privateKey = keyPair.getPrivate();
        Key publicKey = keyPair.getPublic();
        // getEncoded() gives PKCS#8 DER for the private key and X.509 SubjectPublicKeyInfo DER for
        // the public key, the formats the load methods expect. The private key comes first and the
        // public key second.
        return Pair.create(privateKey.getEncoded(), publicKey.getEncoded());
    }

    /**
     * generate key pair base64 string
     *
     * @return first  encoded of privateKey
     *         second encoded of publicKey
     */
    public static Pair<String, String> genKeyPairBase64(){
        return genKeyPairBase64(DEFAULT_KEY_BIT_SIZE);
    }

    /**
     * generate key pair base64 string
     *
     * @param keyBitSize key size(number of bit)
     * @return           first  encoded of privateKey
     *                   second encoded of publicKey
     */
    public static Pair<String, String> genKeyPairBase64(int keyBitSize){
        Pair<byte[], byte[]> keyPairBytes = genKeyPairBytes(keyBitSize);
        // These strings can be passed straight back to loadPrivateKey(String) and
        // loadPublicKey(String).
        return Pair.create(EncodeUtil.encodeBase64(keyPairBytes.first), EncodeUtil.encodeBase64(keyPairBytes.second));
    }

    /**
     * load private key from file, the content read from file is basic on base64
     *
     * @param privateKeyFile the private key file
     * @return               the private key
     * @throws IOException   read from private key file errors
     */
    public static RSAPrivateKey loadPrivateKey(File privateKeyFile) throws IOException {
        return loadPrivateKey(new FileInputStream(privateKeyFile));
    }

    /**
     * load private key from file
     *
     * @param privateKeyFile the private key file
     * @param useBase64      whether the content of the file is base64
     * @return               the private key
     * @throws IOException   read from private key file errors
     */
    public static RSAPrivateKey loadPrivateKey(File privateKeyFile, boolean useBase64) throws IOException {
        return loadPrivateKey(new FileInputStream(privateKeyFile), useBase64);
    }

    /**
     * load private key from input stream, the content read from input is basic on base64
     *
     * @param privateKeyStream the private key input stream
     * @return                 the private key
     * @throws IOException     read from private key stream errors
     */
    public static RSAPrivateKey loadPrivateKey(InputStream privateKeyStream) throws IOException {
        return loadPrivateKey(privateKeyStream, true);
    }

    /**
     * load private key from input stream
     *
     * @param privateKeyStream the private key input stream
     * @param useBase64        whether the content of input stream is base64
     * @return                 the private key
     * @throws IOException     read from private key stream errors
     */
    public static RSAPrivateKey loadPrivateKey(InputStream privateKeyStream, boolean useBase64) throws IOException{
        // In Base64 mode the stream is read as text in the platform charset and then decoded.
        // Otherwise its bytes are used directly as DER.
        return loadPrivateKey(useBase64 ? EncodeUtil.decodeBase64(IOUtil.read(privateKeyStream, Charset.defaultCharset()))
                : IOUtil.read(privateKeyStream).toByteArray());
    }

    /**
     * load private key by the given base64 string
     *
     * @param base64 base64 string of the private key to be decoded
     * @return       the private key
     */
    public static RSAPrivateKey loadPrivateKey(String base64){
        return loadPrivateKey(EncodeUtil.decodeBase64(base64));
    }

    /**
     * load private key by the given private key data
     *
     * @param privateKeyData the private key data
     *
     * @return                  the private key
     */
    public static RSAPrivateKey loadPrivateKey(byte[] privateKeyData){
        try {
            KeyFactory keyFac=KeyFactory.getInstance(RSA);
            // Expects PKCS#8 DER. Any other layout, or a public key, fails and surfaces as
            // IllegalStateException.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyData);
            return (RSAPrivateKey) keyFac.generatePrivate(keySpec);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * load public key from file, the content read from file is basic on base64
     *
     * @param publicKeyFile the public key file
     * @return              the public key
     * @throws IOException  read from public key file errors
     */
    public static RSAPublicKey loadPublicKey(File publicKeyFile) throws IOException {
        return loadPublicKey(publicKeyFile, true);
    }

    /**
     * load public key from file
     *
     * @param publicKeyFile the public key file
     * @param useBase64     whether the content of the file is base64
     * @return              the public key
     * @throws IOException  read from public key file errors
     */
    public static RSAPublicKey loadPublicKey(File publicKeyFile, boolean useBase64) throws IOException {
        return loadPublicKey(new FileInputStream(publicKeyFile), useBase64);
    }

    /**
     * load public key from input stream, the content read from stream is basic on base64
     * public key input should be encoded base64 string, or may causing exception
     *
     * @param publicKeyStream the public key input stream
     * @return                the public key
     * @throws IOException    read from public key stream errors
     */
    public static RSAPublicKey loadPublicKey(InputStream publicKeyStream) throws IOException {
        return loadPublicKey(publicKeyStream, true);
    }

    /**
     * load public key from input stream
     *
     * @param publicKeyStream the public key input stream
     * @param useBase64       whether the content of input stream is base64
     * @return                the public key
     * @throws IOException    read from public key stream errors
     */
    public static RSAPublicKey loadPublicKey(InputStream publicKeyStream, boolean useBase64) throws IOException{
        // Same Base64 and raw handling as for private keys.
        return loadPublicKey(useBase64 ? EncodeUtil.decodeBase64(IOUtil.read(publicKeyStream, Charset.defaultCharset()))
                : IOUtil.read(publicKeyStream).toByteArray());
    }

    /**
     * load public key by the given base64 string
     *
     * @param base64 base64 string of the public key to be decoded
     * @return       the public key
     */
    public static RSAPublicKey loadPublicKey(String base64){
        return loadPublicKey(EncodeUtil.decodeBase64(base64));
    }

    /**
     * load public key by the given public key data
     *
     * @param publicKeyData the public key data
     * @return              the public key
     */
    public static RSAPublicKey loadPublicKey(byte[] publicKeyData){
        try {
            KeyFactory keyFac = KeyFactory.getInstance(RSA);
            // Expects X.509 SubjectPublicKeyInfo DER, as produced by genKeyPairBytes. Any parse
            // failure surfaces as IllegalStateException.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
            return (RSAPublicKey) keyFac.generatePublic(keySpec);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * These padding names are appended to the transformation. With PKCS1 padding a plaintext can
     * be at most the key length in bytes minus 11: for a 2048-bit key that is 256 - 11 = 245
     * bytes. doFinal throws on longer input.
     */
    @StringDef({RSACrypto.Padding.NO_PADDING, RSACrypto.Padding.PKCS1, RSACrypto.Padding.PKCS1_OAEP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Padding{
        String NO_PADDING = "NoPadding";
        String PKCS1      = "PKCS1Padding";
        String PKCS1_OAEP = "OAEPPadding";
    }

    private final String transformation;
    private final String provider;

    private final Charset charset;
    private final String signAlgorithm;

    private RSACrypto(String transformation, String provider, Charset charset, String signAlgorithm){
        this.transformation = transformation;
        this.provider = provider;
        this.charset = charset;
        this.signAlgorithm = signAlgorithm;
    }

    /**
     * Create a new encryptor
     *
     * @param key Java key, can be either a RSA public or private key.
     * @return the {@link AbsEncryptor} instance
     */
    public AbsEncryptor newEncryptor(Key key){
        try {
            // A null provider lets the JCA pick the first installed provider that supports the
            // transformation.
            Cipher cipher = provider != null ?
                    Cipher.getInstance(transformation, provider) : Cipher.getInstance(transformation);
            // Initialized here so a key of the wrong type or an unknown transformation fails when
            // the encryptor is created.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return new AbsEncryptor(charset) {
                @NonNull
                @Override
                protected byte[] doEncrypt(byte[] data) throws Exception {
                    // Re-init before each call resets state after a failed doFinal.
                    // AbsEncryptor.encrypt is synchronized, so this per-encryptor cipher is used
                    // by one thread at a time.
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    return cipher.doFinal(data);
                }
            };
        }catch (Exception e){
            throw new IllegalStateException(e);
        }
    }

    /**
     * Create a new decryptor
     *
     * @param key Java key, can be either a RSA public or private key.
     * @return the {@link AbsDecryptor} instance
     */
    public AbsDecryptor newDecryptor(Key key){
        try {
            Cipher cipher = provider != null ?
                    Cipher.getInstance(transformation, provider) : Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new AbsDecryptor(charset) {
                @NonNull
                @Override
                protected byte[] doDecrypt(byte[] data) throws Exception {
                    // Same reset as in newEncryptor. Each decryptor owns its own Cipher.
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    return cipher.doFinal(data);
                }
            };
        }catch (Exception e){
            throw new IllegalStateException(e);
        }
    }

    public String sign(RSAPrivateKey key, String data){
        // The data is encoded with this instance's charset and the signature is returned as
        // Base64. verify(key, String, String) expects exactly that form.
        return EncodeUtil.encodeBase64(sign(key, data.getBytes(charset)));
    }

    /**
     * Returns null on any failure, after logging it, instead of throwing.
     */
    public byte[] sign(RSAPrivateKey key, byte[] data){
        try {
            Signature signature = Signature.getInstance(signAlgorithm);
            signature.initSign(key);
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            FlowLog.e(e);
            return null;
        }
    }

    public boolean verify(RSAPublicKey key, String data, String sign){
        // The signature must be the Base64 text produced by sign(key, String) with the same
        // charset.
        byte[] signBytes = EncodeUtil.decodeBase64(sign);
        return verify(key, data.getBytes(charset), signBytes);
    }

    /**
     * Returns false both for a signature that does not match and for any error, such as an unknown
     * algorithm name or malformed signature bytes.
     */
    public boolean verify(RSAPublicKey key, byte[] data, byte[] sign){
        try {
            Signature signature = Signature.getInstance(signAlgorithm);
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(sign);
        } catch (Exception e) {
            FlowLog.e(e);
            return false;
        }
    }

    public static class Builder{

        private String padding;
        private String provider;
        private Charset charset;
        private String signAlgorithm;

        public Builder(){
            // Defaults: PKCS1 padding, default provider, platform charset and MD5WithRSA.
            padding       = RSACrypto.Padding.PKCS1;
            provider      = null;
            charset       = Charset.defaultCharset();
            signAlgorithm = ALGORITHM_MD5WithRSA;
        }

        public Builder setPadding(@RSACrypto.Padding String padding){
            this.padding = padding;
            return this;
        }

        public Builder setProvider(String provider){
            this.provider = provider;
            return this;
        }

        public Builder setCharset(@NonNull Charset charset){
            this.charset = charset;
            return this;
        }

        public Builder setSignAlgorithm(String signAlgorithm){
            this.signAlgorithm = signAlgorithm;
            return this;
        }

        public RSACrypto build(){
            // With the default padding this gives "RSA/None/PKCS1Padding". Only the padding part
            // can vary.
            String transformation = RSA + "/None/" + padding;
            return new RSACrypto(transformation, provider, charset, signAlgorithm);
        }

    }

}
