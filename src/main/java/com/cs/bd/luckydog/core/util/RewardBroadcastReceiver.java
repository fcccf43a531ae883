package com.cs.bd.luckydog.core.util;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.receiver.BroadcastUtil;

/**
 * Announces every reward the SDK grants, for hosts that listen for {@link #ACTION}. The broadcast
 * has the same shape as SlotBroadcastReceiver's: the award as its JSON text (read back with
 * WinAward.from) and where it was won.
 */
public class RewardBroadcastReceiver {

    /**
     * The action is built from the class name, so renaming or moving the class changes the action
     * hosts must listen for.
     */
    public static final String ACTION = RewardBroadcastReceiver.class.getCanonicalName() + ".ACTION";
    public static final String KEY_AWARD = "award";
    /**
     * 1 the slot screen, 3 the scratch-card screen.
     */
    public static final String KEY_FROM = "from";

    public static void send(Context context, WinAward award, int from) {
        Intent intent = new Intent(ACTION);
        // award must not be null. Its toString is the JSON text that WinAward.from reads back.
        intent.putExtra(KEY_AWARD, award.toString());
        intent.putExtra(KEY_FROM, from);
        // This is the same send call SlotBroadcastReceiver uses, so both broadcasts travel the
        // same way.
        BroadcastUtil.get(context, false).send(intent);
    }
}
