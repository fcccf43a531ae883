package flow.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Host Activity of an ActivityProxy: forwards its lifecycle, activity results and back key to the
 * proxy.
 */
public abstract class AbsProxyActivity extends Activity {

    /**
     * Whether the activity was rebuilt from saved state; set by subclasses.
     */
    protected boolean mRecreated;

    /**
     * Must return a proxy from onCreate on, because every callback below calls into it without a
     * null check.
     */
    @NonNull
    public abstract ActivityProxy getProxy();

    public abstract boolean hasProxy();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super runs first so the Activity is fully created before the proxy sets its content.
        getProxy().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getProxy().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getProxy().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getProxy().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getProxy().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getProxy().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The proxy's boolean result is ignored here, since super has already run.
        getProxy().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity's own handling runs only when the proxy did not consume the key.
        if (!getProxy().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
