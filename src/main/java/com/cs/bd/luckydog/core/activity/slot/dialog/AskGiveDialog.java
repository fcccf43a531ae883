/*
 * Shows a full-screen dialog with leave and retry buttons that the user must answer, since
 * touching outside and the back key cannot close it. Callers attach callbacks through the
 * chainable doOnLeave and doOnRetry before showing it. A click on either button runs the matching
 * callback and then dismisses the dialog.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

/**
 * <des>用户选择离开或者重试</des>
 * <p>
 * 当前类注释:用户选择离开或者重试
 *
 */
public class AskGiveDialog extends BaseDialog implements View.OnClickListener {

    private LuckyFontTextView mLeave;
    private LuckyFontTextView mRetry;

    /**
     * Runs when the leave button is clicked, as set by doOnLeave; onRetry plays the same part for
     * the retry button.
     */
    private Callback<Void> onLeave;
    private Callback<Void> onRetry;

    public final static String TAG = "AskGiveDialog";

    public AskGiveDialog(@NonNull ActivityProxy proxy) {
        super(proxy, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        final View main = getLayoutInflater().inflate(R.layout.dialog_retry_or_leave, null);
        mLeave = main.findViewById(R.id.bt_leave);
        mRetry = main.findViewById(R.id.bt_retry);
        onKeyListener();
        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        // The content is sized to the screen's full pixel width and height, so the layout covers
        // the whole display.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
        setContentView(main, layoutParams);
        setCanceledOnTouchOutside(false);
        // Because the dialog is not cancelable, the back key cannot close it, and only the two
        // buttons dismiss it.
        setCancelable(false);
        mLeave.setOnClickListener(this);
        mRetry.setOnClickListener(this);

    }

    private void onKeyListener(){
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false passes every key to the dialog's default handling.
                return false;
            }
        });
    }

    public AskGiveDialog doOnLeave(Callback<Void> onLeave) {
        this.onLeave = onLeave;
        return this;
    }

    public AskGiveDialog doOnRetry(Callback<Void> onRetry) {
        this.onRetry = onRetry;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mLeave) {
            SimpleCallback.call(onLeave);
        } else if (v == mRetry) {
            SimpleCallback.call(onRetry);
        }
        // Dismissal comes after the matching callback has run, and it also happens for a click
        // from any other view.
        dismiss();
    }
}
