/*
 * Full-screen loading dialog with a spinning image that the user cannot cancel. Task code reaches
 * it through an Indicator whose show and hide map to this dialog's show and dismiss. show opens
 * the dialog only while the host activity exists and is not finishing, and it restarts the
 * rotation on each open. Detaching from the window clears the animation.
 */
package com.cs.bd.luckydog.core.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.async.Indicator;

public class LoadingDialog extends BaseDialog {
    public static final String TAG = "LoadingDialog";

    private Indicator mIndicator;
    private RotateAnimation rotateAnim;
    private ImageView mLoadView;

    public Indicator asIndicator() {
        return mIndicator;
    }

    public LoadingDialog(@NonNull ActivityProxy host) {
        super(host, R.style.FullScreenDialog);
        // Together with blockBackKey, outside touches and cancelling are disabled. The dialog
        // therefore closes only through dismiss, for example through the indicator's hide.
        blockBackKey();
        setContentView(R.layout.ld_dialog_loading);
        mLoadView = (ImageView) findViewById(R.id.imageView_dlg_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mIndicator = new Indicator() {
            @Override
            public boolean isShowing() {
                return LoadingDialog.this.isShowing();
            }

            @Override
            public void show() {
                LoadingDialog.this.show();
            }

            @Override
            public void hide() {
                LoadingDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating rotation once the dialog leaves the window.
        mLoadView.clearAnimation();
    }

    /**
     * Shows the dialog only while the host activity is alive, then starts the spinning animation.
     */
    @Override
    public void show() {
        Activity activity = mHost.getActivity();
        if (activity != null && !activity.isFinishing()) {
            super.show();
            // Built on the first show and reused afterwards. It makes one full turn about the
            // image's center every 1500 ms at constant speed and repeats forever.
            if(rotateAnim == null) {
                rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(1500);
                rotateAnim.setInterpolator(new LinearInterpolator());
                rotateAnim.setRepeatCount(Animation.INFINITE);
            }
            mLoadView.startAnimation(rotateAnim);
        }
    }
}
