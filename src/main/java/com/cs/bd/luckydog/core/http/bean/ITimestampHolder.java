/*
 * Contract for beans that take a server timestamp and estimate the current time from it.
 */
package com.cs.bd.luckydog.core.http.bean;

public interface ITimestampHolder {

    void setTimestamp(long timestamp);

    long mapNowTimestamp();
}
