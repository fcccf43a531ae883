/*
 * Stores strings and primitive values in a BasePref after encrypting the values with a
 * SymmetricEncryptor and, optionally, digesting or encrypting the keys. Each put and get passes
 * the caller's key through BasePref.getKey and then through the key mode, so reads must use the
 * same key and value modes as the writes that stored the data. Primitives are written as their
 * String.valueOf text and parsed back after decryption. Reads return the default when the
 * decrypted string is null.
 */
package flow.frame.util;

import flow.frame.crypto.SymmetricEncryptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注意以下使用禁忌：
 *
 * 1.KeyEncryption或ValueEncryption改变后原本已存的值无法还原
 * 2.MD5_16、MD5_32 为不可逆摘要，无法由存储的key还原原key
 */

public class EncryptPref {


    /**
     * Source-only marker for the key modes; a value outside these constants behaves like KEEP.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    public @interface KeyEncryption {


        final int KEEP = (0);

        final int MD5_16 = (1);
        final int MD5_32 = (2);
        final int ENCRYPT_HEX = (3);
        final int ENCRYPT_BASE64 = (4);
    }

    /**
     * The put and get methods treat any value other than HEX as BASE64.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    public @interface ValueEncryption {

        final int HEX = (0);
        final int BASE64 = (1);
    }

    private final BasePref mPref;
    private final int valueEncryption;
    private final int keyEncryption;
    private final SymmetricEncryptor  encryptor;

    public int getKeyEncryption() {
        return keyEncryption;
    }

    public int getValueEncryption() {
        return valueEncryption;
    }


    /**
     * Defaults to keys stored as given and values encrypted to hex.
     */
    public EncryptPref(BasePref pref, SymmetricEncryptor encryptor) {
        this(pref,encryptor,KeyEncryption.KEEP,ValueEncryption.HEX);
    }

    public EncryptPref(BasePref pref, SymmetricEncryptor encryptor, @KeyEncryption int keyMode, @ValueEncryption int valueEncryption) {
        mPref = pref;
        this.encryptor = encryptor;
        this.valueEncryption = valueEncryption;
        this.keyEncryption = keyMode;
    }


    /**
     * Gives the key actually stored, and must give the same text on writes and reads. The ENCRYPT
     * modes find earlier entries only if the encryptor returns the same output for the same key
     * each time.
     */
    private String getCryptoKey(String key) {
        String encryptKey;

        switch (keyEncryption) {
            case KeyEncryption.MD5_16: {
                encryptKey = DigestUtil.digestShortMD5(key);
                break;
            }
            case KeyEncryption.MD5_32: {
                encryptKey = DigestUtil.digestMD5(key);
                break;
            }
            case KeyEncryption.ENCRYPT_HEX: {
                encryptKey = encryptor.encryptHexSafe(key);
                break;
            }
            case KeyEncryption.ENCRYPT_BASE64: {
                encryptKey = encryptor.encryptBase64Safe(key);
                break;
            }
            default: {
                encryptKey = key;
            }
        }

        return encryptKey;
    }

    public final EncryptPref putEncryptedString(String key, String value) {
        // getKey runs before the key mode, so anything BasePref adds to the key is also digested
        // or encrypted before the raw-key put.
        key = getCryptoKey(mPref.getKey(key));
        String encryptValue = value;
        // A null value is not encrypted and is passed to the store as null.
        if (value != null) {
            if (valueEncryption == ValueEncryption.HEX) {
                encryptValue = encryptor.encryptHexSafe(value);
            } else {
                encryptValue = encryptor.encryptBase64Safe(value);
            }
        }
        mPref.putStringWithRawKey(key, encryptValue);


        return this;
    }

    public final String getDecryptedString(String key, String defaultValue) {
        key = getCryptoKey(mPref.getKey(key));
        // Null marks an absent entry, which leads to the caller's default below.
        String encryptValue = mPref.getStringWithRawKey(key, null);
        if (encryptValue != null) {
            String decryptValue;
            if (valueEncryption == ValueEncryption.HEX) {
                decryptValue = encryptor.decryptHexSafe(encryptValue);
            } else {
                decryptValue = encryptor.decryptBase64Safe(encryptValue);
            }
            // The decryptor's result, including null, is returned as is; the default applies only
            // when nothing was stored.
            return decryptValue;
        }


        return defaultValue;
    }


    public final EncryptPref putEncryptedBoolean(String key, boolean value) {
        // Stored as text, e.g. true is encrypted as the string "true".
        return putEncryptedString(key, String.valueOf(value));
    }


    public final EncryptPref putEncryptedInt(String key, int value) {
        return putEncryptedString(key, String.valueOf(value));
    }

    public final EncryptPref putEncryptedLong(String key, long value) {
        return putEncryptedString(key, String.valueOf(value));
    }

    public final EncryptPref putEncryptedFloat(String key, float value) {
        return putEncryptedString(key, String.valueOf(value));
    }

    public final EncryptPref putEncryptedDouble(String key, double value) {
        return putEncryptedString(key, String.valueOf(value));
    }


    public final boolean getDecryptedBoolean(String key, boolean defValue) {
        String value = getDecryptedString(key, null);
        if (value != null) {
            // parseBoolean gives false for any text other than true, ignoring case, so it never
            // throws on odd values.
            return Boolean.parseBoolean(value);
        }
        return defValue;
    }

    public final int getDecryptedInt(String key, int defValue) {
        String value = getDecryptedString(key, null);
        if (value != null) {
            // Stored text that is not a valid int throws NumberFormatException, e.g. a value above
            // int range written by putEncryptedLong.
            return Integer.parseInt(value);
        }
        return defValue;
    }

    public final long getDecryptedLong(String key, long defValue) {
        String value = getDecryptedString(key, null);
        if (value != null) {
            // Throws NumberFormatException on text that is not a whole number, such as a value
            // written by putEncryptedFloat.
            return Long.parseLong(value);
        }
        return defValue;
    }

    public final float getDecryptedFloat(String key, float defValue) {
        String value = getDecryptedString(key, null);
        if (value != null) {
            // Parses the String.valueOf form written by putEncryptedFloat; text that is not a
            // number throws.
            return Float.parseFloat(value);
        }
        return defValue;
    }

    public final double getDecryptedDouble(String key, double defValue) {
        String value = getDecryptedString(key, null);
        if (value != null) {
            // Text written by putEncryptedInt or putEncryptedFloat also parses here, but text that
            // is not a number throws.
            return Double.parseDouble(value);
        }
        return defValue;
    }

}
