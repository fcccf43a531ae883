/*
 * Builds and shows short or long toasts, returning the shown Toast so a caller can still cancel
 * it.
 */
package flow.frame.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows toasts and returns them.
 */
public class ToastUtil {

    public static Toast show(Context context, @StringRes int textRes) {
        Toast toast = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * Uses the long duration and literal text, unlike show.
     */
    public static Toast showLong(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }
}
