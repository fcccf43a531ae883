/*
 * Base for encryptors, mirroring AbsDecryptor. A subclass supplies doEncrypt, and the final
 * methods route through the synchronized encrypt. The String variants first turn the input into
 * bytes with the stored charset, then encode the ciphertext as hex or Base64. The Safe variants
 * log any exception and return null.
 */
package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;

import java.nio.charset.Charset;

/**
 * Base class used for implements provide encrypt other format data
 *
 */

public abstract class AbsEncryptor {

    private final Charset charset;

    public Charset getCharset() {
        return charset;
    }

    public AbsEncryptor(){
        this(null);
    }

    public AbsEncryptor(@Nullable Charset charset){
        // A null charset falls back to the platform default.
        this.charset = charset == null ? Charset.defaultCharset() : charset;
    }

    @Nullable
    public final byte[] encryptSafe(byte[] srcData){
        try{
            return encrypt(srcData);
        }catch (Exception e){
            FlowLog.e(e);
            return null;
        }
    }

    @NonNull
    protected abstract byte[] doEncrypt(byte[] srcData) throws Exception;

    /**
     * Serialises calls on one instance so a subclass's shared Cipher is not used concurrently.
     */
    public synchronized final byte[] encrypt(byte[] srcData) throws Exception {
        return doEncrypt(srcData);
    }

    @Nullable
    public final String encryptHexSafe(String src){
        try{
            return encryptHex(src);
        }catch (Exception e){
            FlowLog.e(e);
            return null;
        }
    }

    public final String encryptHex(String src) throws Exception {
        // Decryption must use the same charset, or the recovered String will differ.
        return EncodeUtil.encodeHex(encrypt(src.getBytes(charset)));
    }

    @Nullable
    public final String encryptBase64Safe(String src){
        try{
            return encryptBase64(src);
        }catch (Exception e){
            FlowLog.e(e);
            return null;
        }
    }

    public final String encryptBase64(String src) throws Exception {
        return EncodeUtil.encodeBase64(encrypt(src.getBytes(charset)));
    }

}
