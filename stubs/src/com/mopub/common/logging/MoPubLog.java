package com.mopub.common.logging;

/**
 * Stand-in for the MoPub MoPubLog: only its log levels.
 */
public class MoPubLog {
    public enum LogLevel {
        NONE, INFO, DEBUG
    }
}
