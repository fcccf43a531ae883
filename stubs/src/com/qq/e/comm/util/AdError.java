package com.qq.e.comm.util;

/**
 * Stand-in for the GDT (Tencent ads) SDK's AdError: an error code and message.
 */
public class AdError {
    /** The SDK's no-fill code. */
    public static final int NO_AD = 5004;

    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
