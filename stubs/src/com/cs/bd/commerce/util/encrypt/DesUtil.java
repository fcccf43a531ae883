// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.encrypt.DesUtil):
// DES/ECB/PKCS5Padding keyed by the first 8 bytes of the UTF-8 key, cipher text as URL-safe
// Base64 without wrapping. Bad input gives null.
package com.cs.bd.commerce.util.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private static Cipher cipher(int mode, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    public static String encryptDesSafe(String key, String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, BASE64_FLAGS);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptDesSafe(String key, String cipherText) {
        try {
            byte[] in = Base64.decode(cipherText.trim(), BASE64_FLAGS);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
