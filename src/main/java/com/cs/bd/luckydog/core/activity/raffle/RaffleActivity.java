/*
 * Launches the raffle screen and builds its parts. startActivity first looks up the bonus event's
 * award in the response and launches only if one exists. It passes the lottery, response and award
 * as string extras. onCreateFun registers the guide view part and the data part.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

public class RaffleActivity extends FunProxy {

    public static final String TAG = "RaffleActivity";
    public static final String KEY_LOTTERY = "lottery";
    public static final String KEY_RAFFLE_RESPONSE = "raffle_response";
    public static final String KEY_BONUS_AWARD = "bonus_award";

    public static boolean startActivity(Context context, Event lottery, Event bonus,
            RaffleResp response) {
        // If the response has no award for the bonus event's id, nothing is launched and false is
        // returned.
        final WinAward bonusAward = response.getAward(bonus.getId());

        if (bonusAward == null) {
            return false;
        }

        Intent i = newIntent(context, RaffleActivity.class);

        // Needed so the launch works from a context that is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // lottery
        i.putExtra(KEY_LOTTERY, lottery.toString());

        // response
        i.putExtra(KEY_RAFFLE_RESPONSE, response.toString());

        i.putExtra(KEY_BONUS_AWARD, bonusAward.toString());

        startActivity(context, i);

        return true;
    }

    @Override
    protected void onCreateFun(@NonNull Activity act, @NonNull Context context, List<Fun> funs) {
        super.onCreateFun(act, context, funs);

        // The guide view part is added before the data part, and the two are kept in the list in
        // that order.
        funs.add(new GuideRaffleView());
        funs.add(new RaffleDataFun());
    }
}
