/*
 * Uploads a single image file as multipart form data to /api/v1/upload, building on
 * FileUploadAction's URL, api_key, header and client. prepareUrl adds fixed dir, sp and bucket
 * query parameters. prepareRequest guesses the MIME type from the file path and posts the file,
 * with its name, under the "file" form field.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.bean.UploadResp;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传照片
 */
public class ImgUploadAction extends FileUploadAction<UploadResp> {
    /**
     * Read only when the request is prepared, not here, so the file must still exist at that
     * point.
     */
    private final File mImageFile;

    public static final String TAG = "ImgUploadAction";

    private static final String FILE_KEY = "file";

    public ImgUploadAction(File imageFile) {
        super(TAG, UploadResp.class, "/api/v1/upload");
        mImageFile = imageFile;
    }

    @AnyThread
    @Override
    protected void prepareUrl(@NonNull HttpUrl.Builder url) {
        super.prepareUrl(url);
        url.addQueryParameter("dir", "feedback");
        url.addQueryParameter("sp", "s3");
        url.addQueryParameter("bucket", "game-feedback");
    }

    @AnyThread
    protected void prepareRequest(@NonNull Request.Builder request) throws Exception {
        super.prepareRequest(request);
        String mimeType = Utils.guessMimeType(mImageFile.getAbsolutePath());
        LogUtils.d(TAG, "prepareRequest: mimeTyp=" + mimeType);
        // If MediaType.parse cannot read the guessed type it returns null, and the part is sent
        // without its own content type.
        RequestBody requestBody = new MultipartBody.Builder()
                .addFormDataPart(FILE_KEY, mImageFile.getName(),
                        RequestBody.create(MediaType.parse(mimeType), mImageFile))
                .build();
        request.post(requestBody);
    }
}
