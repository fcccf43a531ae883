/*
 * Base for one HTTP call that builds an OkHttp request, runs it synchronously and turns the body
 * into a typed result. proceed fixes the order: beforeProceed, newRequest from the subclass, exec,
 * then onRespReceived. If onRespReceived returns a value, that value replaces the whole outcome.
 * Otherwise the status, body presence, non-empty text and parse result are checked in turn, and
 * each failure raises HttpException. asTask wraps proceed as a Task. asCacheableAction wraps this
 * action in a one-step MergeAction whose chain keeps the result.
 */
package com.cs.bd.luckydog.core.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.Task;
import flow.frame.http.HttpException;
import flow.frame.util.JSON;
import flow.frame.util.callback.ResultCallback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class AbsAction<T> {
    protected final String mTag;
    protected final Type mType;
    /**
     * Created lazily once per action instance. Volatile for the double-checked lock in getClient.
     */
    private volatile OkHttpClient client;
    /**
     * When true, a null parse result is returned instead of raising HttpException.
     */
    private volatile boolean mAcceptNullResult = false;

    public AbsAction(String tag, Type type) {
        mTag = tag;
        mType = type;
    }

    protected OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .build();
                }
            }
        }
        return client;
    }

    protected boolean isAcceptNullResult() {
        return mAcceptNullResult;
    }

    public AbsAction<T> setAcceptNullResult(boolean acceptNullResult) {
        mAcceptNullResult = acceptNullResult;
        return this;
    }

    public T proceed() throws Exception {
        beforeProceed();
        LogUtils.v(mTag, "[HttpLog] ", "start===================================================================");
        final Request request = newRequest();
        LogUtils.v(mTag, "[HttpLog] ", "Request URL:" + request.url());
        final Response response = exec(request);
        final ResponseBody body = response.body();

        // A non-null value here is returned at once, skipping the status and body checks, even for
        // a non-2xx response.
        T forcedResult = onRespReceived(response);
        if (forcedResult != null) {
            LogUtils.d(mTag, "[HttpLog] ", "强制拦截返回并将结果替换为:", forcedResult);
            return forcedResult;
        } else {
            if (!response.isSuccessful()) {
                String errMsg = "Resp is not successful";
                if (body != null) {
                    // The error body text is appended, e.g. "Resp is not successful: <body text>".
                    errMsg += ": " + collectFailBody(body);
                }
                throw new HttpException(errMsg);
            }
            if (body == null) {
                String errMsg = "get null body from request:" + request + ", code:" + response.code();
                LogUtils.e(mTag, "proceed: ", errMsg);
                throw new HttpException(errMsg);
            }

            // OkHttp lets a response body be read only once, so it is read here a single time and
            // reused for logging and parsing.
            String raw = body.string();
            if (TextUtils.isEmpty(raw)) {
                String errMsg = "get empty content from body, request:" + request;
                LogUtils.e(mTag, "proceed: ", errMsg);
                throw new HttpException(errMsg);
            }

            LogUtils.v(mTag, "[HttpLog] ", "body = ", raw);
            T result = parse(raw);
            LogUtils.v(mTag, "[HttpLog] ", "Response Body:" + result);
            LogUtils.v(mTag, "[HttpLog] ", "end===================================================================");
            // When null is not accepted, the exception message includes the raw text that failed
            // to parse.
            if (result == null && !mAcceptNullResult) {
                throw new HttpException("raw data " + raw + " could not be parsed into bean instance");
            }
            return result;
        }
    }

    protected abstract Request newRequest() throws Exception;

    protected Response exec(Request request) throws Exception {
        return getClient().newCall(request).execute();
    }

    protected T onRespReceived(Response response) {
        return null;
    }

    protected String collectFailBody(ResponseBody body) throws IOException {
        return body.string();
    }

    @SuppressWarnings("unchecked")
    protected T parse(@NonNull String raw) throws Exception {
        // A String result type skips JSON parsing and returns the raw text as is.
        if (mType == String.class) {
            return (T) raw;
        }
        return JSON.from(raw, mType);
    }

    public Task<Void, T> asTask() {
        return new Task<Void, T>() {
            @Override
            public T exec(Void input) throws Exception {
                return AbsAction.this.proceed();
            }
        };
    }

    public MergeAction<T> asCacheableAction() {
        return asCacheableAction(new ResultCallback<T, Boolean>() {
            @Override
            public Boolean onCall(T result) {
                // Default cache rule: any non-null result is kept.
                return result != null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public MergeAction<T> asCacheableAction(@NonNull ResultCallback<T, Boolean> cacheIf) {
        // The runtime class is captured because MergeAction stores each step's result keyed by its
        // action's class, and prepareResult reads it back by that same key.
        final Class action = getClass();
        return new MergeAction<T>(mTag) {

            @Override
            protected T prepareResult(MergedResult result) throws Exception {
                return (T) result.get(action);
            }

        }.merge(this, cacheIf);
    }

    /**
     * Hook that runs before the request is built. Throwing here aborts proceed.
     */
    protected void beforeProceed() throws Exception {

    }
}
