/*
 * Fetches the CustomAlarm shared under the TAG name and holds the id of the repeating config-fetch
 * alarm that AbConfig schedules.
 */
package com.cs.bd.luckydog.core.helper;

import android.content.Context;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;

public class AlarmProxy {

    /**
     * 用来定时拉取配置的 Alarm
     */
    public static final int ALARM_ID_LUCKY_DOG_CONFIG = 17;
    public static final String TAG = "LuckyDogSdk";

    public static CustomAlarm getAlarm(Context context) {
        return CustomAlarmManager.getInstance(context).getAlarm(TAG);
    }
}
