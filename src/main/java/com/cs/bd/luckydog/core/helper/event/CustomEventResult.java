/*
 * Holds the outcome of a custom event query or raffle launch: the sequence number, one of the Msg
 * strings, the matched Event, the raffle response and an error code. It is read back from JSON
 * using the SerializedName keys. Success and lottery failure are judged by comparing msg with Msg
 * constants, so a result parsed from JSON answers those checks the same way as one built in code.
 */
package com.cs.bd.luckydog.core.helper.event;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomEventResult extends JSONBean {
    public static final String TAG = "CustomEventResult";

    @SerializedName("sequence")
    private int sequence;

    @SerializedName("msg")
    private String msg;

    @SerializedName("event")
    private Event event;

    @SerializedName("resp")
    private RaffleResp resp;

    @SerializedName("errorCode")
    private int errorCode;

    /**
     * Parses JSON written with the same keys. The Nullable annotation allows a null return when
     * the text cannot be parsed.
     */
    @Nullable
    public static CustomEventResult from(String s) {
        return JSON.from(s, CustomEventResult.class);
    }

    /**
     * No-argument constructor for building instances from JSON.
     */
    public CustomEventResult() {
    }

    public CustomEventResult(int sequence, String msg, Event event, RaffleResp resp) {
        // errorCode defaults to 0. In the helper, only LOTTERY_FAILED results pass a real code.
        this(sequence, msg, event, resp, 0);
    }

    public CustomEventResult(int sequence, String msg, Event event, RaffleResp resp, int errCode) {
        this.sequence = sequence;
        this.msg = msg;
        this.event = event;
        this.resp = resp;
        this.errorCode = errCode;

        // Every result built through this constructor is logged at debug level.
        LogUtils.d(TAG, "CustomEventResult: 构建自定义活动数据:", this);
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isSuccessful() {
        // Calling equals on the constant means a null msg gives false instead of throwing.
        return Msg.SUCCESS.equals(msg);
    }

    public String getMsg() {
        return msg;
    }

    public RaffleResp getResp() {
        return resp;
    }

    public Event getEvent() {
        return event;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isLotteryFailed() {
        return Msg.LOTTERY_FAILED.equals(msg);
    }

    /**
     * SOURCE retention means the annotation is gone at runtime. Callers use only its String
     * constants, compared with equals.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Msg {
        /**
         * 查询数据失败
         */
        String BAD_NETWORK_OR_NO_DATA = "Bad network or no data";

        /**
         * 传入的sequence不存在
         */
        String SEQUENCE_NOT_EXISTS = "Event for specified sequence does not exist";

        /**
         * 抽奖异常
         */
        String LOTTERY_FAILED = "There is a problem with the lottery. See the error code for details.";

        /**
         * 调用launch接口时，抽奖失败
         */
        String RAFFLE_FAILED = "Raffle failed due to server error";

        /**
         * 成功
         */
        String SUCCESS = "Claim successfully";

        /**
         * 未配置
         */
        String NOT_SETUP = "LuckyDogSdk has not been setup";

        /**
         * AIDL查询问题
         */
        String ERR_AIDL = "Something goes wrong while requiring data via AIDL";

        /**
         * 序列化问题
         */
        String ERR_SERIALIZE = "Unable to retrieve instance from json";
    }
}
