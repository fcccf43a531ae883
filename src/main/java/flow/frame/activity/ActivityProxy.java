package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import flow.frame.lib.ActivityLauncher;

/**
 * One page run inside a host Activity. The host (AbsProxyActivity) forwards its lifecycle,
 * activity results and back key here; the proxy exposes Activity-like calls to funs and dialogs
 * and passes its lifecycle on to every registered ILifeCycle.
 */
public class ActivityProxy extends LifeCycleImpl {

    /**
     * Intent that opens the given proxy class in the host activity.
     */
    public static Intent newIntent(Context context, Class<? extends ActivityProxy> clazz) {
        return ActivityLauncher.getInstance().newIntent(context, clazz);
    }

    public static void startActivity(Context context, Intent intent) {
        ActivityLauncher.getInstance().startActivity(context, intent);
    }

    private Activity mActivity;
    private Context mResContext;
    private final MultiResultResolver mResultResolver = new MultiResultResolver();
    private final List<OnBackKeyListener> mBackKeyListeners = new ArrayList<>();

    public ActivityProxy() {
    }

    /**
     * Called once by ProxyActivityHelper before any lifecycle callback.
     */
    public void onAttach(Activity activity, Context resContext) {
        // Every method below that touches the Activity or resource context throws
        // NullPointerException if called before this.
        mActivity = activity;
        mResContext = resContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Context that resolves this page's resources.
     */
    public Context getResContext() {
        return mResContext;
    }

    public Context getResApplicationContext() {
        return mResContext.getApplicationContext();
    }

    /**
     * Resources come from the resource context, not the Activity. Views, window and content come
     * from the Activity.
     */
    public Resources getResources() {
        return mResContext.getResources();
    }

    public Intent getIntent() {
        return mActivity.getIntent();
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return mActivity.findViewById(id);
    }

    public LayoutInflater getLayoutInflater() {
        return mActivity.getLayoutInflater();
    }

    public Window getWindow() {
        return mActivity.getWindow();
    }

    public void setContentView(@LayoutRes int layoutResId) {
        mActivity.setContentView(layoutResId);
    }

    public void setContentView(View view) {
        mActivity.setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mActivity.setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        mActivity.addContentView(view, params);
    }

    public void finish() {
        mActivity.finish();
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    public void addResultResolver(ResultResolver resolver) {
        mResultResolver.add(resolver);
    }

    public void addBackKeyListener(OnBackKeyListener listener) {
        // There is no duplicate check, so a listener added twice is asked twice.
        mBackKeyListeners.add(listener);
    }

    /**
     * @return true when a resolver handled the result
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        return mResultResolver.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the back key listeners in the order they were added; the first that returns true
     * consumes the key.
     *
     * @return true when the back key was consumed
     */
    public boolean onBackPressed() {
        // A copy is walked so a listener may add or remove listeners while handling the key.
        for (OnBackKeyListener listener : new ArrayList<>(mBackKeyListeners)) {
            if (listener.onBackKey()) {
                return true;
            }
        }
        return false;
    }
}
