/*
 * Runs one blocking HTTP call per invocation on a lazily built OkHttp client. Subclasses turn
 * parameters into a Request, and proceed executes it. Failed, bodiless or empty responses are
 * rejected with HttpException, and any other body text goes to parse. The Type given at
 * construction decides between returning the raw text and JSON deserialization, and task() lets
 * the same call run as a Task.
 */
package flow.frame.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import flow.frame.async.Task;
import flow.frame.util.FlowLog;
import flow.frame.util.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 基于OkHttp的一个封装，提供了基础的返回数据解析。
 */
public abstract class AbsAction<Params, Result> {

	protected final String mTag = getClass().getSimpleName();

	/**
	 * Built on first use by getClient with double-checked locking; volatile so other threads see
	 * the fully built client.
	 */
	private volatile OkHttpClient client;
	protected final Type mType; // 用以最终反序列化返回的数据

	public AbsAction(Type type) {
		this.mType = type;
	}

	protected OkHttpClient getClient() {
		if (client == null) {
			synchronized (this) {
				if (client == null) {
					client = new OkHttpClient.Builder().build();
				}
			}
		}
		return client;
	}

	/**
	 * 完全使用子类的参数构建request实例，完全`同步`执行request对应的call, 并`阻塞`获取和处理返回的结果。
	 */
	public Result proceed(Params params) throws Exception {
		// The timestamp prefix ties together the log lines of a single call.
		final String logPrefix = "[HttpLog" + System.currentTimeMillis() + "] ";

		FlowLog.v(mTag, logPrefix, "start===================================================================");

		final Request request = newRequest(params);

		FlowLog.v(mTag, logPrefix, "Request URL:" + request.url());
		FlowLog.v(mTag, logPrefix, "Passed in params:" + params);

		final Response resp = getClient().newCall(request).execute();
		final ResponseBody body = resp.body();
		// Non-2xx codes become an HttpException carrying the error body text when a body exists.
		if (!resp.isSuccessful()) {
			final String errorMsg;
			if (body != null) {
				final String errorBody = collectFailBody(body);
				errorMsg = "Resp is not successful: " + errorBody;
			} else {
				errorMsg = "Resp is not successful";
			}
			throw new HttpException(errorMsg);
		}
		if (body == null) {
			final String errorMsg = "get null body from request:" + request + ", code:" + resp.code();
			FlowLog.e(mTag, "proceed: ", errorMsg);
			throw new HttpException(errorMsg);
		}
		// Reads the whole body as a string; an empty string is rejected before parsing.
		final String str = body.string();
		if (TextUtils.isEmpty(str)) {
			final String errorMsg = "get empty content from body, request:" + request;
			FlowLog.e(mTag, "proceed: ", errorMsg);
			throw new HttpException(errorMsg);
		}
		final Result result = parse(str);
		FlowLog.v(mTag, logPrefix, "Response Body:" + result);
		FlowLog.v(mTag, logPrefix, "end===================================================================");
		return result;
	}

	/**
	 * 收集返回的错误body，方便log。
	 */
	protected String collectFailBody(ResponseBody respBody) throws IOException {
		return respBody.string();
	}

	/**
	 * 解析收到的返回数据
	 */
	@SuppressWarnings("unchecked")
	protected Result parse(@NonNull String raw) throws Exception {
		// String.class returns the text unchanged; any other Type, such as a bean class, is
		// deserialized by JSON.from.
		return mType == String.class ? (Result) raw : JSON.from(raw, mType);
	}

	public Task<Params, Result> task() {
		return new Task<Params, Result>() {
			@Override
			public Result exec(Params params) throws Exception {
				// Delegates to proceed, so the Task blocks and throws just as proceed does.
				return proceed(params);
			}
		};
	}

	/**
	 * 根据params类型和具体值构建一个Request实例
	 */
	protected abstract Request newRequest(Params params) throws Exception;

}
