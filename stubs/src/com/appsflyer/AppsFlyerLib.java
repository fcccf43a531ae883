// Stand-in for the AppsFlyer SDK 4.x (com.appsflyer.AppsFlyerLib). There is no AppsFlyer server:
// every event it is asked to track is kept in memory (getTrackedEvents) for a run or a test to
// read, and logged when debug logging is on.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One tracked event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private final List<Event> mEvents = new ArrayList<>();
    private volatile boolean mDebugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debugLog) {
        mDebugLog = debugLog;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Event event = new Event(eventName,
                eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues));
        synchronized (mEvents) {
            mEvents.add(event);
        }
        if (mDebugLog) {
            Log.d(TAG, "trackEvent " + event);
        }
    }

    /** The events tracked so far, oldest first (a copy). */
    public List<Event> getTrackedEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }
}
