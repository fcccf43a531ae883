package com.cs.bd.luckydog.core.http.signature;

/**
 * Base64 for the request signature and the device query value: the URL-safe alphabet, with no
 * padding and no line breaks, so the text goes into a header or a query without escaping.
 */
public class Base64 {

    public static String encodeBase64URLSafeString(byte[] binaryData) {
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. For example, 1 byte gives 2
        // characters and 3 bytes give 4, with no '=' padding.
        return android.util.Base64.encodeToString(binaryData,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }
}
