/*
 * Opens SubscribeActivity in the official subscription style. Before the launch it hands the data,
 * params, public key, billing manager and two statistics adapters to SubscribeActivity through
 * static setters, so those inputs reach the activity through static state and only showStyle and
 * cfgType travel in the intent. Each adapter method forwards its arguments unchanged to the static
 * method of the same name on Statistics or Statistc59. A NoClassDefFoundError raised while loading
 * SubscribeActivity propagates to the caller, as the throws clause declares.
 */
package com.cs.bd.subscribe;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.officialstyle.activity.SubscribeActivity;
import com.cs.bd.subscribe.statistic.Statistics;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.statistic.StatisticsInterface;
import com.cs.bd.subscribe.statistic.pay.Statistc59;

/**
 * 启动官方样式界面的生命控制类
 */
public class OfficialScribeStyleProxy {

    /**
     * 启动官方订阅样式界面
     */
    public static void StartOfficialScribeActivity(Context context,
                                                   SubscribeData subscribeData,
                                                   SubscribeParams subscribeParams,
                                                   int showStyle,
                                                   String cfgType,
                                                   String publicKey,
                                                   BillingManager billingManager)
            throws NoClassDefFoundError {
        // The setters must run before startActivity so the values are in place when the activity
        // is created; because they are static, each launch overwrites what an earlier launch set.
        SubscribeActivity.setSubscribeData(subscribeData);
        SubscribeActivity.setSubscribeParams(subscribeParams);
        SubscribeActivity.setPublicKey(publicKey);
        SubscribeActivity.setBillingManager(billingManager);
        // The adapter lets SubscribeActivity report page shows, pay states, order queries, button
        // clicks and page closes through an interface instead of calling Statistics directly.
        SubscribeActivity.setStatistic(new StatisticsInterface() {
            @Override
            public void upSubPageShow(Context ctx, String arg1, String arg2, String arg3, String arg4, String arg5) {
                Statistics.upSubPageShow(ctx, arg1, arg2, arg3, arg4, arg5);
            }

            @Override
            public void upPayState(Context ctx, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8) {
                Statistics.upPayState(ctx, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
            }

            @Override
            public void upOrderQuery(Context ctx, String arg1, String arg2, String arg3, String arg4, String arg5) {
                Statistics.upOrderQuery(ctx, arg1, arg2, arg3, arg4, arg5);
            }

            @Override
            public void upBtClick(Context ctx, String arg1, String arg2, String arg3, String arg4, String arg5) {
                Statistics.upBtClick(ctx, arg1, arg2, arg3, arg4, arg5);
            }

            @Override
            public void upSubPageClose(Context ctx, String arg1, String arg2, String arg3, String arg4, String arg5) {
                Statistics.upSubPageClose(ctx, arg1, arg2, arg3, arg4, arg5);
            }
        });

        // Same pattern for the three Gp pay events, routed to Statistc59.
        SubscribeActivity.setStatistic59(new Statistics59Interface() {
            @Override
            public void uploadGpPayClick(Context ctx, String arg1, String arg2, String arg3) {
                Statistc59.uploadGpPayClick(ctx, arg1, arg2, arg3);
            }

            @Override
            public void uploadGpPaySuccess(Context ctx, String arg1, String arg2, String arg3) {
                Statistc59.uploadGpPaySuccess(ctx, arg1, arg2, arg3);
            }

            @Override
            public void uploadPayCheckSuccess(Context ctx, String arg1, String arg2, String arg3) {
                Statistc59.uploadPayCheckSuccess(ctx, arg1, arg2, arg3);
            }
        });
        Intent mIntent = new Intent(context, SubscribeActivity.class);
        // These two extras are the only values carried in the intent itself.
        mIntent.putExtra("showStyle", showStyle);
        mIntent.putExtra("cfgType", cfgType);
        // Needed because the context may not be an Activity; Android refuses startActivity from a
        // non-Activity context without FLAG_ACTIVITY_NEW_TASK.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);


    }


}
