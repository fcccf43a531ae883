/*
 * Shows a full-screen notice with one continue button. Both that button and the back key run the
 * onExit callback and then dismiss, so either way the user closes it leads to the same exit path.
 * Touching outside does nothing.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

/**
 * <des>提示弹框，点击继续或返回键时回调onExit</des>
 * <p>
 * 当前类注释:提示弹框，点击继续或返回键时回调onExit
 *
 */
public class InformDialog extends BaseDialog implements View.OnClickListener {
    private Button mContinue;
    /**
     * Set through the chainable onExit method, and run before each close from the button or the
     * back key.
     */
    private Callback<Void> onExit;

    public final static String TAG = "InformDialog";

    public InformDialog(@NonNull ActivityProxy proxy) {
        super(proxy, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        final View main = getLayoutInflater().inflate(R.layout.layout_gift_card_continue, null);
        this.mContinue = main.findViewById(R.id.tv_btn);
        mContinue.setOnClickListener(this);
        setKeyCodeBackListener();
        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
        setContentView(main, layoutParams);
    }

    private void setKeyCodeBackListener(){
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed here, so the dialog's own cancel handling never sees
                // it. The event action is not checked, so the first back event delivered triggers
                // the exit.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SimpleCallback.call(onExit);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public InformDialog onExit(Callback<Void> onExit) {
        this.onExit = onExit;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mContinue) {
            SimpleCallback.call(onExit);
        }
        // Any clicked view dismisses the dialog, but only the continue button runs onExit.
        dismiss();
    }
}
