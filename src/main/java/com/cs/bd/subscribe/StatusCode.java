/*
 * Result codes for the subscription SDK. Codes -2 to 8 mirror the Play billing response codes, and
 * codes 100 to 108 are SDK-side outcomes reported to the SDK user. Each constant holds a numeric
 * codeValue and a message, and getFromBillingResponse turns a raw billing response integer into
 * its constant.
 */
package com.cs.bd.subscribe;

public enum StatusCode {

    /*----billing response code----*/
    FEATURE_NOT_SUPPORTED(-2, "Requested feature is not supported by Play Store on the current device."),
    SERVICE_DISCONNECTED(-1, "Play Store service is not connected now - potentially transient state"),

    OK(0, "Success"),
    USER_CANCELED(1, "User pressed back or canceled a dialog"),
    SERVICE_UNAVAILABLE(2, "Network connection is down"),
    BILLING_UNAVAILABLE(3, "Billing API version is not supported for the type requested"),
    ITEM_UNAVAILABLE(4, "Requested product is not available for purchase"),
    DEVELOPER_ERROR(5, "Invalid arguments provided to the API. or does not have the necessary permissions in its manifest"),
    ERROR(6, "Fatal error during the API action"),
    ITEM_ALREADY_OWNED(7, "Failure to purchase since item is already owned "),
    ITEM_NOT_OWNED(8, "Failure to consume since item is not owned"),

    /*----to sdk user code----*/
    UNKNOWN_BILLING_RESPONSE(100, "未能识别的谷歌支付状态码"),
    SDK_NOT_INIT(101, "未初始化sdk，请先初始化sdk"),
    INVALID_PARAM(102, "传入的参数不合法"),
    CUSTOM_SENCE_CONFIG_NOT_FOUND(103, "场景配置不存在"),
    SUBSCRIBE_SWITCH_IS_COLOSE(104,"Ab订阅开关为关闭状态"),
    SUBSCRIBE_DATA_IS_NULL(105,"订阅数据为null"),
    USER_CLOSED_SUBSCRIBE(106,"用户关闭订阅界面"),
    NOT_HAVE_SUPPORT_SUBSCRIBE_ITEM(107,"没有支持购买的订阅服务类型数据"),
    OFFICIAL_STYLE_UNAVAILABLE(108,"官方样式不支持，请先接入官方订阅样式库");


    /**
     * NewBillingManager sends this value as a string in pay statistics, for example "0" for OK.
     */
    public final int codeValue;
    public final String msg;

    StatusCode(final int codeValue, String msg) {
        this.codeValue = codeValue;
        this.msg = msg;
    }

    /**
     * Only -2 through 8 map to their own constants; any other value, such as 9 or 101, falls
     * through to UNKNOWN_BILLING_RESPONSE, so this method never returns the SDK codes 101 to 108.
     */
    public static StatusCode getFromBillingResponse(int responseCode) {
        StatusCode result;
        switch (responseCode) {
            case -2:
                result = FEATURE_NOT_SUPPORTED;
                break;
            case -1:
                result = SERVICE_DISCONNECTED;
                break;
            case 0:
                result = OK;
                break;
            case 1:
                result = USER_CANCELED;
                break;
            case 2:
                result = SERVICE_UNAVAILABLE;
                break;
            case 3:
                result = BILLING_UNAVAILABLE;
                break;
            case 4:
                result = ITEM_UNAVAILABLE;
                break;
            case 5:
                result = DEVELOPER_ERROR;
                break;
            case 6:
                result = ERROR;
                break;
            case 7:
                result = ITEM_ALREADY_OWNED;
                break;
            case 8:
                result = ITEM_NOT_OWNED;
                break;
            default:
                result = UNKNOWN_BILLING_RESPONSE;
                break;
        }
        return result;
    }
}
