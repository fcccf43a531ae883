/*
 * Pairs one AbsEncryptor with one AbsDecryptor and exposes their byte, hex and Base64 methods as a
 * single object. Every method forwards directly to the matching half. Subclasses such as AESCrypto
 * supply both halves through the constructor.
 */
package flow.frame.crypto;

import android.support.annotation.Nullable;

/**
 * Base Symmetric encryptor
 *
 */

public abstract class SymmetricEncryptor {

    private final AbsEncryptor encryptor;
    private final AbsDecryptor decryptor;

    /**
     * Neither argument is checked, so a null half fails with NullPointerException only on its
     * first use. The two halves lock separately, so an encrypt and a decrypt can run at the same
     * time.
     */
    public SymmetricEncryptor(AbsEncryptor encryptor, AbsDecryptor decryptor){
        this.encryptor = encryptor;
        this.decryptor = decryptor;
    }

    /**
     * Passes through the encryptor's behaviour of logging failures and returning null.
     */
    @Nullable
    public byte[] encryptSafe(byte[] data){
        return encryptor.encryptSafe(data);
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return encryptor.encrypt(data);
    }

    @Nullable
    public String encryptHexSafe(String src){
        return encryptor.encryptHexSafe(src);
    }

    public String encryptHex(String src) throws Exception {
        return encryptor.encryptHex(src);
    }

    @Nullable
    public String encryptBase64Safe(String src){
        return encryptor.encryptBase64Safe(src);
    }

    public String encryptBase64(String src) throws Exception {
        return encryptor.encryptBase64(src);
    }

    /**
     * Returns null on any decryption failure, such as wrong key or corrupt data, instead of
     * throwing.
     */
    @Nullable
    public byte[] decryptSafe(byte[] encData){
        return decryptor.decryptSafe(encData);
    }

    public byte[] decrypt(byte[] encData) throws Exception{
        return decryptor.decrypt(encData);
    }

    @Nullable
    public String decryptHexSafe(String hex){
        return decryptor.decryptHexSafe(hex);
    }

    public String decryptHex(String hex) throws Exception{
        return decryptor.decryptHex(hex);
    }

    @Nullable
    public String decryptBase64Safe(String base64){
        return decryptor.decryptBase64Safe(base64);
    }

    public String decryptBase64(String base64) throws Exception{
        return decryptor.decryptBase64(base64);
    }

}
