// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.CustomAlarmManager):
// hands out one CustomAlarm per name.
package com.cs.bd.commerce.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CustomAlarmManager {

    private static CustomAlarmManager sInstance;

    private final Map<String, CustomAlarm> mAlarms = new HashMap<>();

    public static synchronized CustomAlarmManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CustomAlarmManager();
        }
        return sInstance;
    }

    public synchronized CustomAlarm getAlarm(String name) {
        CustomAlarm alarm = mAlarms.get(name);
        if (alarm == null) {
            alarm = new CustomAlarm();
            mAlarms.put(name, alarm);
        }
        return alarm;
    }
}
