package flow.frame.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that debounces: of the messages sent in a burst, only the last one is
 * handled, once its delay has passed.
 */
public abstract class LastMsgHandler extends Handler {

    /**
     * The one message code this handler acts on. Other messages are ignored.
     */
    private static final int MSG_LAST = 0x1a57;

    public LastMsgHandler() {
        // Bound to the main looper, so handleLastMessage runs on the main thread whichever thread
        // sends.
        super(Looper.getMainLooper());
    }

    /**
     * Drops any pending message and sends a new one after the delay.
     */
    public void sendMsgDelayed(long delayMs) {
        // Removing first is what makes only the last send of a burst count.
        removeMessages(MSG_LAST);
        sendEmptyMessageDelayed(MSG_LAST, delayMs);
    }

    /**
     * Drops anything pending.
     */
    public void clearAll() {
        // The null token removes every message and posted runnable, not only MSG_LAST.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LAST) {
            handleLastMessage(msg);
        }
    }

    protected abstract void handleLastMessage(Message msg);
}
