/*
 * Static logging facade over android.util.Log that stays silent until setEnable(true), because the
 * enable flag starts false. Each level method joins its varargs into one message via build,
 * prefixed with "[flag] " when a flag is given. A trailing Throwable argument is also treated as
 * the exception to report. print writes the message under the shared sTAG, splitting text longer
 * than LINE_LIMITED characters into consecutive chunks, and then dumps any throwable's stack
 * trace.
 */
package flow.frame.util;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志类
 *
 */
public class FlowLog {

    /**
     * Source-only IntDef, so lint restricts priority arguments to the android.util.Log level
     * constants; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({android.util.Log.VERBOSE,android.util.Log.INFO,android.util.Log.DEBUG, android.util.Log.WARN, android.util.Log.ERROR, android.util.Log.ASSERT })
    public @interface LogPriority{

    }

    public interface ILogRecorder {
        void log(@LogPriority int priority, String tag, String msg, Throwable throwable);
    }

    /**
     * 日志标签
     */
    private static String sTAG = "【FlowLog】";

    /**
     * 设置日志标签
     * @param TAG
     */
    public static void setTAG(String TAG)
    {
        // The tag is static and shared, so the new value applies to every later log call from any
        // caller.
        sTAG = TAG;
    }

    /**
     * 是否启用日志
     */
    private static boolean enable;

    /**
     * 设置启用日志
     *
     * @param enable
     */
    public static void setEnable(boolean enable) {
        FlowLog.enable = enable;
    }

    private static final int LINE_LIMITED = 3000;

    public static boolean isEnable() {
        return enable;
    }

    public static String getStackTraceString() {
        // A fresh Throwable captures the caller's current stack, which is returned as text without
        // anything being thrown.
        return android.util.Log.getStackTraceString(new Throwable());
    }

    private static String build(String flag, Object[] params) {
        TextBuilder builder = new TextBuilder();
        builder.setEmptyAsNullEnable(false);
        // A null or empty flag adds no bracketed prefix; for example, flag "net" becomes "[net] "
        // followed by TextBuilder's rendering of the params.
        if (!TextUtils.isEmpty(flag)) {
            builder.append("[").append(flag).append("] ");
        }
        return builder.append(params).toString();
    }

    /**
     * 打印日志(VERBOSE类型)<br/>
     *
     * <strong>参考</br>
     * {@link #print(int, String, String, Throwable)}</strong>
     * @param flag
     * @param params 日志
     */
    public static void v(String flag, Object... params) {
        if (isEnable() ) {
            String msg = build(flag,params);
            // Only the last vararg is checked: a Throwable placed there is still rendered into the
            // message by build, and is also passed to print for its stack trace.
            Object tailObj = DataUtil.getLast(params);
            print(android.util.Log.VERBOSE, flag, msg,tailObj instanceof Throwable ? (Throwable) tailObj:null);
        }
    }

    /**
     * 打印日志(INFO类型)<br/>
     *
     * <strong>参考</br>
     * {@link #print(int, String, String, Throwable)}</strong>
     *
     * @param flag
     * @param params 日志
     */
    public static void i(String flag, Object... params) {
        if (isEnable()) {
            String msg = build(flag,params);
            Object tailObj = DataUtil.getLast(params);
            print(android.util.Log.INFO, flag, msg,tailObj instanceof Throwable ? (Throwable) tailObj:null);
        }
    }


    /**
     * 打印日志(WARN类型)<br/>
     *
     * <strong>参考</br>
     * {@link #print(int, String, String, Throwable)}</strong>
     *
     * @param flag
     * @param params 日志
     */
    public static void w(String flag, Object... params) {
        if (isEnable()) {
            String msg = build(flag,params);
            Object tailObj = DataUtil.getLast(params);
            print(android.util.Log.WARN, flag, msg,tailObj instanceof Throwable ? (Throwable) tailObj:null);
        }
    }

    /**
     * 打印日志(DEBUG类型)<br/>
     *
     * <strong>参考</br>
     * {@link #print(int, String, String, Throwable)}</strong>
     *
     * @param flag
     * @param params 日志
     */
    public static void d(String flag, Object... params) {
        if (isEnable()) {
            String msg = build(flag,params);
            Object tailObj = DataUtil.getLast(params);
            print(android.util.Log.DEBUG, flag, msg,tailObj instanceof Throwable ? (Throwable) tailObj:null);

        }
    }

    /**
     *
     * @param flag
     * @param params 日志
     */
    public static void wtf(String flag, Object... params) {
        if (isEnable()) {
            String msg = build(flag,params);
            Object tailObj = DataUtil.getLast(params);
            // wtf logs at ERROR priority, the same level as e, not ASSERT.
            print(android.util.Log.ERROR, flag, msg,tailObj instanceof Throwable ? (Throwable) tailObj:null);

        }
    }



    /**
     * 打印日志(ERROR类型)<br/>
     *
     * <strong>参考</br>
     * {@link #print(int, String, String, Throwable)}</strong>
     * @param flag
     * @param params  日志
     */
    public static void e(String flag, Object... params) {
        if (isEnable()) {
            String msg = build(flag,params);
            Object tailObj = DataUtil.getLast(params);
            print(android.util.Log.ERROR, flag, msg,tailObj instanceof Throwable ? (Throwable) tailObj:null);

        }
    }

    /**
     * 打印异常日志
     *
     * @param e 日志
     */
    public static void e(Throwable e) {
        // A null throwable is skipped silently; the message is its toString and no flag is passed.
        if (isEnable() && e != null) {
            print(android.util.Log.ERROR, null, e.toString(), e);
        }
    }

    /**
     * 打印日志<br/>
     * <p>
     * 按给定级别打印日志, 日志阈值 {@value LINE_LIMITED} 个字符,并打印异常堆栈信息.
     * </p>
     *
     * @param msg
     * @param throwable
     */
    private static void print(@FlowLog.LogPriority int level, String tag, String msg, Throwable throwable) {
        int length = DataUtil.getSize(msg);
        if (length <= LINE_LIMITED) {
            // The tag argument is not consulted here: every line is written under sTAG, so the
            // caller's flag only appears inside the message text.
            android.util.Log.println(level, sTAG, msg);
        } else {
            // Ceiling division: a 7000-char message gives 7000/3000 = 2 plus 1 for the 1000-char
            // remainder, so 3 chunks cover [0,3000), [3000,6000) and [6000,7000).
            int num = length / LINE_LIMITED + ((length % LINE_LIMITED) > 0 ? 1 : 0);
            for (int i = 0; i < num; i++) {
                int left = i * LINE_LIMITED;
                int right = left + LINE_LIMITED;
                String line;
                if (right < length) {
                    line = msg.substring(left, right);
                } else {
                    line = msg.substring(left);
                }
                android.util.Log.println(level, sTAG, line);
            }
        }

        // The stack trace goes to standard error via printStackTrace, after all message chunks,
        // not through android.util.Log.
        if (throwable != null)
            throwable.printStackTrace();

    }

}
