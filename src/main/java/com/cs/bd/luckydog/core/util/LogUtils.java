package com.cs.bd.luckydog.core.util;

import flow.frame.util.FlowLog;

/**
 * The SDK's log calls (d, i, v, e with varargs, setEnable) are FlowLog's, so switching the SDK's
 * logs also switches the framework's.
 */
public class LogUtils extends FlowLog {

    /**
     * This reads the flag that setEnable sets, so it also reflects the framework's logs.
     */
    public static boolean isShowLog() {
        return isEnable();
    }
}
