package com.cs.bd.luckydog.core.activity.slot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.SlotPossibility;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

/**
 * 老虎机弹窗页
 */
public class SlotActivity extends FunProxy {

    /**
     * Log tag of the slot popup.
     */
    public static final String TAG = "SlotActivity";

    /**
     * The possibility travels as JSON under ISloStrategyEvent.SLOT_POSSIBILITY; the launcher adds
     * NEW_TASK for a non-Activity context.
     */
    public static void startActivity(Context context, SlotPossibility possibility) {
        Intent intent = newIntent(context, SlotActivity.class);
        intent.putExtra(ISloStrategyEvent.SLOT_POSSIBILITY, possibility.toString());
        startActivity(context, intent);
    }

    @Override
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> funs) {
        super.onCreateFun(activity, context, funs);
        // The order matters: SlotDataFun.onCreate reads the possibility, and the strategy view's
        // onCreate starts the state machine, whose first state picks a slot from the data fun.
        SlotStrategyFun strategyFun = new SlotStrategyFun();
        // Reads the possibility from the intent that started this activity, so it is set before
        // the strategy view is made below.
        strategyFun.setupSlotPossibility(activity.getIntent());
        funs.add(strategyFun);
        funs.add(new SlotDataFun());
        // A new view object for each launch of the activity.
        funs.add(strategyFun.getSlotStrategy().newInstance());
    }
}
