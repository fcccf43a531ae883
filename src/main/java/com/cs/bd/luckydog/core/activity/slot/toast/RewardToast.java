/*
 * Shows a centered reward toast with an icon and an amount for an award unit, through one lazily
 * created shared instance. initToast builds the Toast and inflates its layout once; show refills
 * the icon and text on each call; cancelToast drops the Toast and its views so the next show
 * rebuilds them.
 */
package com.cs.bd.luckydog.core.activity.slot.toast;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.IAwardUnit;

/**
 * <br>Description: 奖励Toast
 */
public class RewardToast {
    // 单例
    private static RewardToast sInstance = null;

    private Toast mToast;
    private ImageView mIconView;
    private TextView mAmount;

    public static RewardToast getInstance() {
        if (sInstance == null) {
            sInstance = new RewardToast();
        }
        return sInstance;
    }

    private void initToast() {
        final Context mContext = LuckyDogCore.getInstance().getHostContext();
        if (mToast == null) {
            mToast = new Toast(mContext);
            // Centered with no offset.
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);

            View toastView = LayoutInflater.from(mContext).inflate(R.layout.layout_reward_toast, null);
            mIconView = toastView.findViewById(R.id.iv_icon);
            mAmount = toastView.findViewById(R.id.tv_amount);
            mToast.setView(toastView);
        }
    }

    public void show(@Nullable IAwardUnit unit) {
        initToast();
        // For a null unit the Toast is still built but nothing is shown.
        if (unit != null) {
            mIconView.setImageDrawable(unit.getValIcon(LuckyDogCore.getInstance().getHostContext()));
            // Both branches give the value's string form followed by "!", so a value of 50 shows
            // as "50!".
            mAmount.setText(unit.getValType() == 4 ?
                    String.format("%s", unit.getVal()) + "!" : unit.getVal() + "!");
            mToast.show();
        }
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
            mIconView = null;
            mAmount = null;
        }
    }
}
