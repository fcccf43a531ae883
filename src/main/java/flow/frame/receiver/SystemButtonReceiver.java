/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and maps the intent's "reason" extra to a HomeBtn code
 * passed to onSystemButtonClick. A home reason gives HOME, while recent-apps and assist both give
 * RECENT. Lock and unknown reasons produce no callback.
 */
package flow.frame.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desc 监听Home键以及最近应用键
 *
 */
public class SystemButtonReceiver extends BaseReceiver {
    public static final String TAG = "SystemButtonReceiver";

    public SystemButtonReceiver() {
        super(TAG, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra can be absent, giving null; the constant-first equals calls below then all
        // return false and nothing fires.
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            //short press "home" key,press home key
            onSystemButtonClick(context, HomeBtn.HOME);
        } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            //long press "home" key,press recent apps key
            onSystemButtonClick(context, HomeBtn.RECENT);
        } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
            //locked key pressed
        } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
            //assist button key pressed
            onSystemButtonClick(context, HomeBtn.RECENT);
        }
    }

    /**
     * Override hook; id is HOME or RECENT, and RECENT also arrives for the assist reason.
     */
    protected void onSystemButtonClick(Context context, @HomeBtn int id) {
        //do something
    }

    /**
     * SOURCE retention means the annotation only lets lint check arguments; at runtime ids are
     * plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HomeBtn.HOME, HomeBtn.RECENT})
    public @interface HomeBtn {
        /** 表示Home按钮 */
        int HOME = 0;
        /** 表示home左侧的按钮 */
        int RECENT = 1;
    }

    /**
     * The extra key read from the intent, followed by the reason values it is compared against.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
}
