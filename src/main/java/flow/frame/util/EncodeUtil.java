/*
 * Converts byte arrays to and from Base64 text and lowercase or uppercase hex text. Hex encoding
 * pads each byte to two digits, and hex decoding reads those digit pairs back into bytes.
 */
package flow.frame.util;

import android.util.Base64;

public class EncodeUtil {

    public static String encodeBase64(byte... bytes) {
        //不要每行尾部带一个终止符 NO_WRAP
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static String encodeHex(byte... bytes) {
        return encodeHex(false, bytes);
    }

    public static String encodeHex(boolean isCaseChange, byte... bytes) {
        if (bytes.length == 0) {
            return "";
        }
        int len = bytes.length;
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            String tmp;
            if (isCaseChange) {
                // Masking with 0xFF maps negative bytes to 0–255, so -1 becomes ff rather than a
                // sign-extended value.
                tmp = Integer.toHexString(b & 0xFF).toUpperCase();
            } else {
                tmp = Integer.toHexString(b & 0xFF);
            }

            // A one-digit value gets a leading zero so each byte takes exactly two characters,
            // e.g. 10 becomes 0a.
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    public static byte[] decodeHex(String hex) {
        int length = hex.length();
        if (length == 0) {
            // Empty input gives null, not an empty array.
            return null;
        }
        // Halving rounds down, so an odd final digit is dropped: abc decodes only ab, giving one
        // byte.
        byte[] bArray = new byte[length / 2];
        for (int i = 0; i < bArray.length; i++) {
            // High digit times 16 plus low digit; a character that is not a hex digit throws
            // NumberFormatException.
            bArray[i] = (byte) (16 * Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) + Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return bArray;

    }
}
