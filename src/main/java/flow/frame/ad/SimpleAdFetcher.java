package flow.frame.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.util.FlowLog;
import flow.frame.util.NetUtil;

/**
 * 广告fetcher，持有当前的广告request，供外界消耗；
 * 广告被消耗或过期后会自动发起新的广告请求。
 */
public class SimpleAdFetcher<T extends AdRequester> extends AdRequester.Listener {

    final protected Context mContext;
    final private int mAdId;
    final private String mTag;
    private Callback<T> mCallback;

    public interface Callback<T extends AdRequester> {
        // 创建新的ad请求
        T newRequest(Context context, int adId);

        // 广告加载成功后的回调,callback可以在这里广告是否要做一些加载后的处理
        void onLoaded(T requester);

        boolean canPrepare();
    }

    // 存储当前的request
    private T mRequester;

    public SimpleAdFetcher(String tag,
                           Context context,
                           int adId,
                           @NonNull Callback<T> callback) {
        mTag = tag;
        mContext = context;
        mAdId = adId;
        mCallback = callback;
    }

    /**
     * 初始化，创建request并为其注册监听
     */
    @NonNull
    public T get() {
        if (mRequester == null) {
            mRequester = mCallback.newRequest(mContext, mAdId);
            setup(mRequester);
        }
        return mRequester;
    }

    protected void setup(final AdRequester requester) {
        requester.add(this);
    }

    // 广告加载成功后通知callback
    @Override
    public void onAdLoaded(AdRequester ad, LoadedAd loadedAd) {
        // Only the requester currently held by this fetcher may reach the callback. A stale
        // requester that still reports here is destroyed instead, so its ad is never handed out
        // twice.
        super.onAdLoaded(ad, loadedAd);
        // 如果传出来的requester和预授不一样，这就说明，这个requester已经没有用了，可以直接销毁。
        if (ad != mRequester) {
            FlowLog.d(mTag, "onAdLoaded: 返回的请求并非当前请求，判定状态非法，执行销毁");
            ad.destroy();
        } else {
            FlowLog.d(mTag, "onAdLoaded: 广告加载成功");
            mCallback.onLoaded((T) ad);
        }
    }

    @Override
    public void onAdFailed(AdRequester ad, int error) {
        // A failure of the current requester leaves it in place. A later prepare() or tryConsume()
        // reuses it rather than creating a new one.
        super.onAdFailed(ad, error);
        // 如果传出来的requester和预授不一样，这就说明，这个requester已经没有用了，可以直接销毁。
        if (ad != mRequester) {
            FlowLog.d(mTag, "onAdFailed: 返回的请求并非当前正在进行的请求，判定状态非法，执行销毁");
            ad.destroy();
        } else {
            FlowLog.d(mTag, "onAdFailed: " + ad + "加载失败，等待下次调用prepared,原因 = " + error);
        }
    }

    /**
     * This calls get(), so merely asking creates and registers a requester if none exists.
     */
    public boolean hasLoaded() {
        return get().isLoaded();
    }

    public boolean isLoading() {
        return get().isLoading();
    }

    public interface Consumer<T extends AdRequester> {
        // 消耗包裹的广告，返回是否消耗成功；若将goNext[0]置为true，则不再发起下一次广告请求
        boolean consume(T ad, @Size(1) boolean[] goNext);
    }

    // 提供外界对广告真正的消耗权
    @SuppressWarnings("UnusedReturnValue")
    public boolean tryConsume(Consumer<T> consumer) {
        // get() always creates a requester when none is held, so the null check only guards
        // against newRequest returning null.
        final T ad = get();
        if (ad != null && ad.isLoaded() && consumer != null) {
            // This is a one-element out-parameter. The consumer sets noNext[0] to true to skip the
            // follow-up request; it stays false otherwise.
            boolean[] noNext = new boolean[1];
            boolean success = consumer.consume(ad, noNext);
            if (success) {
                // 消耗后无论如何都要清除ad
                ad.remove(this);
                // The listener is removed and the reference dropped, but the requester is not
                // destroyed. The consumer now owns the consumed ad.
                mRequester = null;
                if (noNext[0]) {
                    FlowLog.d(mTag, "tryConsume: 成功消耗掉已加载好的广告，但是判定不需要加载下一条广告");
                    return true;
                } else {
                    FlowLog.d(mTag, "tryConsume: 成功消耗掉已加载好的广告，并且发起下一次广告请求");
                    prepare();
                    return true;
                }
            }
        }
        // If nothing was consumed (not loaded, null consumer, or the consumer returned false), the
        // current requester is still asked to prepare.
        prepare();
        return false;
    }

    /**
     * 检查当前request是否已经wasted
     */
    public boolean checkWasted() {
        // Only a loaded requester is tested for waste. The wasted one is dropped without destroy()
        // or remove(this), so later callbacks from it hit the stale-requester branch above.
        if (mRequester != null && mRequester.isLoaded() && mRequester.checkWasted()) {
            FlowLog.d(mTag, "checkWasted: 广告", mRequester, "已经过期，销毁后立即发起新的请求");
            mRequester = null;
            prepare();
            return true;
        }
        return false;
    }

    // 保证始终有个正在loading当中的可以消耗的广告
    public void prepare() {
        // Both gates return silently. Nothing retries automatically, so the next prepare() or
        // tryConsume() call must try again.
        if (!NetUtil.isNetWorkAvailable(mContext)) {
            // 当前网络状态不良，不发起请求
            FlowLog.d(mTag, "canRequest: 当前网络状态不良，不发起请求");
            return;
        }
        if (!mCallback.canPrepare()) {
            FlowLog.d(mTag, "canRequest: 当前广告已经被Callback禁用，无法加载");
            return;
        }
        get().prepare();
    }

    /**
     * Unlike consumption, this destroys the requester. The next get() builds a fresh one.
     */
    public void clear() {
        final T ad = mRequester;
        if (ad != null) {
            ad.destroy();
            mRequester = null;
        }
    }
}
