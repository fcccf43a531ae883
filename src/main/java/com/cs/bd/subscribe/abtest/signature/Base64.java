/*
 * Delegates to android.util.Base64. Without padding, two input bytes encode to three characters
 * rather than four.
 */
package com.cs.bd.subscribe.abtest.signature;

/**
 * X-Signature 用的 URL 安全 Base64（字母表 -_，无填充，不换行）
 */
public class Base64 {

    public static String encodeBase64URLSafeString(byte[] data) {
        return android.util.Base64.encodeToString(data,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }
}
