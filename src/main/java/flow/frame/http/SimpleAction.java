/*
 * Builds requests by joining a base URL supplied by the subclass with a fixed relative path.
 * Subclasses add query parameters in prepareUrl, and the method, headers or body in
 * prepareRequest, which runs after the URL is set; without it the builder defaults to GET.
 */
package flow.frame.http;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class SimpleAction<Params, Result> extends AbsAction<Params, Result> {

	private static final String SLASH = "/";

	private final String path;

	/**
	 * @param relativePath http路径
	 */
	public SimpleAction(Type type, String relativePath) {
		super(type);
		// One leading slash is dropped, so "/user/info" is stored as "user/info" and later added
		// as two path segments.
		this.path = relativePath.startsWith(SLASH) ? relativePath.substring(1) : relativePath;
	}

	/**
	 * 提供请求Base地址
	 */
	protected abstract String getBaseUrl();

	/**
	 * 给接口reqeustBuilder配置额外的设置
	 *
	 * @param requestBuilder 构建器
	 */
	protected void prepareRequest(Request.Builder requestBuilder, Params params) throws Exception {
	}

	/**
	 * 预处理urlBuilder，如果想要本次reqeust携带参数，加入就好了
	 *
	 * @param urlBuilder 构建器
	 */
	protected void prepareUrl(HttpUrl.Builder urlBuilder, Params params) {
		// Overrides must call super, or the relative path is lost from the URL.
		urlBuilder.addPathSegments(path);
	}

	@Override
	protected Request newRequest(Params params) throws Exception {
		final String baseUrl = getBaseUrl();
		final HttpUrl parse = HttpUrl.parse(!baseUrl.endsWith(SLASH) ? baseUrl + SLASH : baseUrl);
		final HttpUrl.Builder urlBuilder = parse.newBuilder();
		prepareUrl(urlBuilder, params);
		final HttpUrl url = urlBuilder.build();
		final Request.Builder builder = new Request.Builder();
		builder.url(url);
		prepareRequest(builder, params);
		return builder.build();
	}

}
