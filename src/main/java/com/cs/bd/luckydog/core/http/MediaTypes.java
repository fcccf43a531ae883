/*
 * Shared OkHttp media types, all UTF-8, for form-encoded, JSON, plain text and multipart request
 * bodies.
 */
package com.cs.bd.luckydog.core.http;

import android.support.annotation.NonNull;

import okhttp3.MediaType;

public class MediaTypes {
    @NonNull
    public static final MediaType ENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    @NonNull
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    @NonNull
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    @NonNull
    public static final MediaType FROM = MediaType.parse("multipart/form-data; charset=utf-8");
}
