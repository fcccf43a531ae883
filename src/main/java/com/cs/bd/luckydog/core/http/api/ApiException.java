package com.cs.bd.luckydog.core.http.api;

/**
 * A server result code other than success, or a semantic failure of a result. mErr holds the
 * server code, or {@link #NO_CODE} when the failure did not come with one.
 */
public class ApiException extends Exception {

    /**
     * mErr of a failure without a server code; no {@link RespCode} uses it.
     */
    public static final int NO_CODE = -1;

    /**
     * The server code, or NO_CODE.
     */
    public final int mErr;

    public ApiException(String msg) {
        this(msg, NO_CODE);
    }

    public ApiException(String msg, int err) {
        super(msg);
        mErr = err;
    }

    /**
     * False for null and for any other Throwable. For example, isErr(new ApiException("x"),
     * NO_CODE) is true.
     */
    public static boolean isErr(Throwable t, int err) {
        return t instanceof ApiException && ((ApiException) t).mErr == err;
    }
}
