/*
 * Text view that shows the time left until an end point. It reposts itself as a Runnable every
 * refreshDelay milliseconds until the delta reaches zero, then clears its text and calls the
 * completion callback. A lazily created Strategy holds the end timestamp; the default measures
 * against SystemClock.elapsedRealtime, so changing the device clock does not shift a running
 * countdown. Attach resumes refreshing and detach pauses it without losing the end point.
 */
package com.cs.bd.luckydog.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;

/**
 * 倒计时文本组件，将剩余时间显示为文本，详情查看API
 * <p/>用法:
 * <p/>1.在布局文件中定义本控件
 * <p/>2.根据需求调用startCountDownByLength或startEndCountDown
 *
 */
public class CountDownTextView extends FontTextView implements Runnable {

    public final static String TAG = "CountDownTextView";
    /**
     * Sets only how often the UI updates. The remaining time is recomputed from the clock each
     * time, so a longer delay coarsens the display without drifting.
     */
    private long refreshDelay = DEFAULT_REFRESH_DELAY;
    private final static long DEFAULT_REFRESH_DELAY = 500;
    private Callback<CountDownTextView> mCompleteListener;
    /**
     * When null, defaultFormat renders HH:MM:SS.
     */
    private ResultCallback<Long, String> format;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    /**
     * endTimestamp is in the strategy's own clock base, and null means no countdown is set.
     */
    private abstract class Strategy {

        protected Long endTimestamp;

        @Nullable
        abstract Long getTimeDelta();

        abstract void setCountTimeLength(long timeLength);

        abstract void setCountTimeEnd(long timeEnd);

        void reset() {
            endTimestamp = null;
        }

        boolean hasSetup() {
            return endTimestamp != null;
        }
    }

    /**
     * Wall-clock variant: both the end and now come from System.currentTimeMillis, so changing the
     * device time moves the remaining time.
     */
    private class DeviceTimeStrategy extends Strategy {

        @NonNull
        @Override
        public Long getTimeDelta() {
            if (endTimestamp == null) {
                return null;
            }
            return endTimestamp - System.currentTimeMillis();
        }

        @Override
        public void setCountTimeLength(long timeLength) {
            setCountTimeEnd(System.currentTimeMillis() + timeLength);
        }

        @Override
        public void setCountTimeEnd(long timeEnd) {
            endTimestamp = timeEnd;
        }
    }

    private Strategy strategy;

    /**
     * Creates the boot-elapsed strategy on first use; once created it is kept for the view's
     * lifetime.
     */
    public Strategy getStrategy() {
        if (strategy == null) {
            strategy = new BootElapseTimeStrategy();
        }

        return strategy;
    }

    /**
     * using {@link SystemClock#elapsedRealtime()} instead of {@link System#currentTimeMillis()}
     */
    public void setUsingBootElapseTime() {
        if (strategy != null) {
            throw new IllegalStateException("setUsingBootElapseTime must be called before any other methods");
        }
        strategy = new BootElapseTimeStrategy();
    }

    /**
     * Stores the end on the elapsedRealtime clock. An absolute wall-clock end is converted once,
     * at set time, by its distance from now: an end 60000 ms after currentTimeMillis becomes
     * elapsedRealtime plus 60000.
     */
    private class BootElapseTimeStrategy extends Strategy {

        @Override
        public Long getTimeDelta() {
            if (endTimestamp == null) {
                return null;
            }
            long bootElapseTime = SystemClock.elapsedRealtime();
            return endTimestamp - bootElapseTime;
        }

        @Override
        public void setCountTimeLength(long timeLength) {
            endTimestamp = SystemClock.elapsedRealtime() + timeLength;
        }

        @Override
        public void setCountTimeEnd(long timeEnd) {
            setCountTimeLength(timeEnd - System.currentTimeMillis());
        }
    }

    public CountDownTextView setRefreshDelay(long delay) {
        refreshDelay = delay;
        return this;
    }

    /**
     * 刷新倒计时的UI
     */
    private void refresh() {
        // Does nothing when no end is set. A positive delta is drawn and the next refresh
        // scheduled. Zero or less resets and fires the callback once, because reset clears the
        // end.
        Long entDeltaTime = getStrategy().getTimeDelta();
        if (entDeltaTime != null) {
            if (entDeltaTime > 0) {
                ResultCallback<Long, String> format = this.format;
                setText(format != null ? format.onCall(entDeltaTime) : defaultFormat(entDeltaTime));
                postDelayed(this, refreshDelay);
            } else {
                reset();
                SimpleCallback.call(mCompleteListener, this);
            }
        }
    }

    /**
     * 重设倒计时
     */
    public void reset() {
        // Pending posts are removed first so a queued refresh cannot redraw after the reset.
        removeCallbacks(this);
        setText("");
        getStrategy().reset();
    }

    /**
     * 根据要倒计时的时间，启动倒计时
     *
     * @param countTime 要倒计时的时间:毫秒数(milliseconds)
     */
    public void startCountDownByLength(long countTime) {
        // Resetting first cancels the old schedule before the new end is stored; refresh then
        // draws at once and starts the cycle.
        reset();
        getStrategy().setCountTimeLength(countTime);
        refresh();
    }

    /**
     * 根据预设时间戳启动倒计时
     *
     * @param dateMills 预设时间戳(milliseconds)
     */
    public void startEndCountDown(long dateMills) {
        reset();
        getStrategy().setCountTimeEnd(dateMills);
        refresh();
    }

    @Override
    public void run() {
        refresh();
    }

    /**
     * 暂停时间计数的显示
     */
    public void pause() {
        // Cancels only the scheduled refresh while the end point keeps running, so resume shows
        // the time actually left.
        removeCallbacks(this);
    }

    /**
     * 继续时间计数的显示
     */
    public void resume() {
        refresh();
    }

    public void setCompleteCallback(Callback<CountDownTextView> callback) {
        mCompleteListener = callback;
    }

    /**
     * @return 是否正在倒计时
     */
    public boolean isCounting() {
        // An end that has passed but not yet been handled by refresh still counts as set for
        // hasCounting, while isCounting is already false.
        Long delta = getStrategy().getTimeDelta();
        if (delta != null) {
            return delta > 0;
        }
        return false;
    }

    /**
     * 判断是否已经设置倒计时
     */
    public boolean hasCounting() {
        return getStrategy().getTimeDelta() != null;
    }

    @Nullable
    public Long getCounting() {
        return getStrategy().getTimeDelta();
    }

    @SuppressLint("DefaultLocale")
    private String defaultFormat(long entDeltaTime) {
        long deltaTime = entDeltaTime;
        // Hours are not capped at 24 and leftover milliseconds are truncated: 90061000 ms gives
        // 25, 1 and 1, shown as 25:01:01, and 1999 ms shows 00:00:01.
        int h = (int) (deltaTime / 3600000L);
        int m = (int) (deltaTime % 3600000L / 60000L);
        int s = (int) (deltaTime % 60000L / 1000L);
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    public CountDownTextView setFormat(ResultCallback<Long, String> format) {
        this.format = format;
        return this;
    }
}
