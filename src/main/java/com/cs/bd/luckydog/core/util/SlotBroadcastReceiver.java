package com.cs.bd.luckydog.core.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.receiver.BaseReceiver;
import flow.frame.receiver.BroadcastUtil;

/**
 * Tells the host that a slot reward was claimed. The slot screen runs in the service process and
 * the host listens in its own, so the broadcast is global.
 */
public class SlotBroadcastReceiver extends BaseReceiver {

    public static final String TAG = "SlotBroadcastReceiver";
    private static final String KEY_AWARD = "award";
    private static final String KEY_SLOT_SCENE = "slot_scene";

    /**
     * The constructor passes the same ACTION that send puts on its intents.
     */
    public SlotBroadcastReceiver() {
        super(TAG, ACTION);
    }

    /**
     * The award goes as its JSON text and is read back with WinAward.from.
     */
    public static void send(Context context, WinAward award, int slotScene) {
        // ACTION is declared at the end of the class but is set when the class loads, so it is
        // ready before any constructor or send runs.
        Intent intent = new Intent(ACTION);
        // award must not be null. onReceive parses this text with WinAward.from.
        intent.putExtra(KEY_AWARD, award.toString());
        intent.putExtra(KEY_SLOT_SCENE, slotScene);
        BroadcastUtil.get(context, false).send(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs first, for every intent, including those dropped below for lacking a readable
        // award.
        super.onReceive(context, intent);
        WinAward award = WinAward.from(intent.getStringExtra(KEY_AWARD));
        // A missing scene reads as null rather than as a made-up number.
        Integer slotScene = intent.hasExtra(KEY_SLOT_SCENE) ? intent.getIntExtra(KEY_SLOT_SCENE, 0) : null;
        // The scene is logged as null when the sender left it out.
        LogUtils.d(TAG, "onReceive: ", award, " slotScene=", slotScene);
        // An intent without a readable award is not a reward.
        if (award != null) {
            onRewarded(award, slotScene);
        }
    }

    /**
     * Called on the receiving side for every claimed slot reward; does nothing by default.
     */
    protected void onRewarded(WinAward award, @Nullable Integer slotScene) {

    }

    /**
     * Built from the class name so it does not collide with other receivers; send and the
     * constructor use the same value.
     */
    private static final String ACTION = SlotBroadcastReceiver.class.getCanonicalName() + ".ACTION";
}
