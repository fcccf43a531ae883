package flow.frame.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fallback proxy when no page could be resolved: finishes the host right away.
 */
public class FinishProxy extends ActivityProxy {
    public static final String TAG = "FinishProxy";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first so registered lifecycles see onCreate before the host finishes.
        super.onCreate(savedInstanceState);
        finish();
    }
}
