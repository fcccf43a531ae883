/*
 * Base for decryptors. A subclass supplies doDecrypt, and the final methods funnel every call
 * through the synchronized decrypt. The String variants decode hex or Base64 input first, then
 * turn the plaintext into a String with the stored charset. Each Safe variant catches any
 * exception, logs it and returns null instead of throwing.
 */
package flow.frame.crypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.EncodeUtil;
import flow.frame.util.FlowLog;

import java.nio.charset.Charset;

/**
 * BaseDecryptor used for implements a class which provides decrypt other format data
 *
 */

public abstract class AbsDecryptor {

    private final Charset charset;

    public Charset getCharset() {
        return charset;
    }

    public AbsDecryptor(){
        this(null);
    }

    public AbsDecryptor(@Nullable Charset charset){
        // A null charset falls back to the platform default, so charset is never null.
        this.charset = charset == null ? Charset.defaultCharset() : charset;
    }

    @Nullable
    public final byte[] decryptSafe(byte[] srcData){
        try {
            return decrypt(srcData);
        } catch (Exception e) {
            FlowLog.e(e);
            return null;
        }
    }

    @NonNull
    protected abstract byte[] doDecrypt(byte[] srcData) throws Exception;

    /**
     * Synchronized per instance, so a subclass may keep one mutable Cipher without extra locking.
     */
    public synchronized final byte[] decrypt(byte[] srcData) throws Exception{
        return doDecrypt(srcData);
    }

    @Nullable
    public final String decryptHexSafe(String hex){
        try {
            return decryptHex(hex);
        } catch (Exception e) {
            FlowLog.e(e);
            return null;
        }
    }

    public final String decryptHex(String hex) throws Exception{
        // Malformed hex fails in decoding before decryption is attempted, and the Safe variant
        // maps that to null as well.
        byte[] srcData = decrypt(EncodeUtil.decodeHex(hex));
        return new String(srcData, charset);
    }

    @Nullable
    public final String decryptBase64Safe(String base64){
        try {
            return decryptBase64(base64);
        } catch (Exception e) {
            FlowLog.e(e);
            return null;
        }
    }

    public final String decryptBase64(String base64) throws Exception{
        byte[] srcData = decrypt(EncodeUtil.decodeBase64(base64));
        return new String(srcData, charset);
    }

}
