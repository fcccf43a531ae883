/*
 * Turns a StatisticParams into one operation record with log sequence 103 and uploads it off the
 * calling thread. uploadSqe103StatisticData drops any event whose option code is empty. Otherwise
 * it queues a task that joins the fields in a fixed column order with the shared "||" separator.
 * The task then hands the text to the inherited upload helper, using the parameters' function ID
 * as the process ID. The OC_ option codes and the two extra separators are protected constants for
 * subclasses.
 */
package com.cs.bd.luckydog.core.statistic;

import android.os.Process;
import android.text.TextUtils;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.util.LogUtils;

/**
 * 对应统计项103，统计的基类
 */
public class BaseSeq103OperationStatistic extends AbsBaseStatistic {

    /**
     * Passed as the log ID on every upload from this class, while the function ID fills the
     * process-ID slot.
     */
    public static final int OPERATION_LOG_SEQ = 103;
    protected static final String ASSOCIATED_OBJ_SEPARATE = ";";
    protected static final String SENDER_OBJ_SEPARATE = "#";


    /** 静默上限不刷新操作显示(主动) */
    protected static final String OC_DILUTE_NOT_REFRESH = "rs_not_refresh";

    /** 请求广告情况（被动，每次一实例化广告） */
    protected static final String OC_DILUTE_AB_SUCCESS = "rs_ab_request";

    /** 查看一次广告耗时（主动）： */
    protected static final String OC_SCREEN_MOPUB_DUR = "mopub_refresh_dur";

    /** 上锁屏情况 */
    protected static final String OC_DILUTE_REQUEST_NUM = "rs_id_request";

    /** 锁屏持续时间 */
    protected static final String OC_SCREEN_BRI_DUR = "screen_bri_dur";




    /** 静默页广告展示 */
    protected static final String OC_SHOW_AD = "ad_f000";

    /** 点击静默页广告 */
    protected static final String OC_CLICK_AD = "ad_a000";

    /** 弹出静默页面(凌晨不弹出) */
    protected static final String OC_SHOW_LOCKER = "f000_locker";

    /** 点击静默页关闭按钮 */
    protected static final String OC_CLOSE_LOCKER = "close_locker";

    /** 首次启动引导页F000 */
    protected static final String OC_GUIDE_FRIST_F000 = "guide_frist_f000";

    /** 第二次启动引导页F000 */
    protected static final String OC_GUIDE_SECOND_F000 = "guide_second_f000";

    /** 广告被删除 */
    protected static final String OC_AD_DELETE = "ad_del";

    /** 右键展示F000 */
    protected static final String OC_RIGHT_LOCKER_F000 = "right_locker_f000";

    /** 打开关于页 */
    protected static final String OC_SET_ABOUT_A000 = "set_about_a000";

    /** 打开关于页 */
    protected static final String OC_SET_ABOUT_F000 = "set_about_f000";

    /** 数据额度tongzhi */
    protected static final String OC_DATA_NOTI = "noti_data";

    /** 按过额度继续浏览 */
    protected static final String OC_DATA_REQ = "req_data";


    /** 锁屏界面滑动解锁 */
    protected static final String OC_UNLOCK = "slide_unlock";

    /** 点击关闭按钮 */
    protected static final String OC_CLICK_CLOSE_BUTTON = "close_bu_cli";

    /** 插入USB */
    protected static final String OC_USB_IN = "in_data_line";

    /** 拔出USB */
    protected static final String OC_USB_OUT = "pu_data_line";

    /** 右键展示 */
    protected static final String OC_RIGHT_SHOW = "right_show";

    /** 铁丝微滑关闭按钮 */
    protected static final String OC_IRON_CLOSE = "iron_close";

    /** 铁丝微滑完成按钮 */
    protected static final String OC_IRON_FINISH = "iron_finish";

    /** 参数接收失败 */
    protected static final String OC_PARM_ERROR = "parm_error";

    /** 主题避让 */
    protected static final String OC_PARM_THEME_AVOID = "theme_avoid";




    /**
     * Returns at once, because the record is built and sent later on an executor thread. Callers
     * therefore get no upload result, and the params object is read after this method returns. A
     * null or empty option code makes the call a no-op with nothing queued.
     */
    protected static void uploadSqe103StatisticData(final StatisticParams params) {

        if (TextUtils.isEmpty(params.mOptionCode)) {
            return;
        }

        final boolean isWeridProduct = params.mIsWeridProduct;
        CustomThreadExecutorProxy.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Lowers the priority of the thread running the task, so statistics work yields to
                // foreground work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                StringBuffer sb = new StringBuffer();
                // When the flag is set, a millisecond timestamp becomes an extra leading column,
                // and every later column shifts right by one in those records.
                if (isWeridProduct) {//4、9、90、39、53
                    long time = System.currentTimeMillis();
                    sb.append(time);
                    sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                }
                // Columns in order are function ID, sender, option code, result, entrance, tab
                // category, position, associated object, ad ID and remark. StringBuffer appends
                // unset String fields as the text "null". Example: funId 1781, sender "m", code
                // "slot_a000", result 1, position "1", aId "v", remark "1" and nothing else set
                // give 1781||m||slot_a000||1||null||null||1||null||v||1.
                sb.append(params.mFunID);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mSender);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mOptionCode);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mOptionResults);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mEntrance);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mTabCategory);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mPosition);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mAssociatedObj);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mAId);
                sb.append(AbsBaseStatistic.STATISTICS_DATA_SEPARATE_STRING);
                sb.append(params.mRemark);
                // No extra values are passed, so the helper's varargs array is empty.
                uploadStatisticData(params.mContext, OPERATION_LOG_SEQ, params.mFunID, sb);

                // Verbose log of the same fields with labels, written after the upload call has
                // returned.
                LogUtils.v(
                        AbsBaseStatistic.LOG_TAG,
                        "uploadStatisticData(" + " /功能点ID : " + params.mFunID
                                + "   /统计对象(mapId) : " + params.mSender
                                + "   /操作代码 : " + params.mOptionCode
                                + "   /操作结果 : " + params.mOptionResults
                                + "   /入口 : " + params.mEntrance
                                + "   /Tab分类 : " + params.mTabCategory
                                + "   /位置 : " + params.mPosition
                                + "   /关联对象 : " + params.mAssociatedObj
                                + "   /广告ID : " + params.mAId
                                + "   /备注 : " + params.mRemark + " )");
            }
        });
    }



}
