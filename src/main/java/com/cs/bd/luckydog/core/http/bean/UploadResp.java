/*
 * Describes an uploaded file as returned in JSON: its url, content type, MD5 text, content length
 * as a long, and bucket. Only getters exist, so the values come solely from deserialization
 * through the SerializedName keys.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSONBean;

public class UploadResp extends JSONBean {
    @SerializedName("url")
    private String url;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("content_md5")
    private String contentMd5;
    @SerializedName("content_length")
    private long contentLength;
    @SerializedName("bucket")
    private String bucket;

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }


    public String getContentMd5() {
        return contentMd5;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getBucket() {
        return bucket;
    }
}
