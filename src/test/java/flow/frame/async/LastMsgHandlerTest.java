/*
 * Checks, on Robolectric's main looper clock, that repeated sendMsgDelayed calls give one
 * handleLastMessage call and that clearAll drops a pending one.
 */
package flow.frame.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LastMsgHandlerTest {

    @Test
    public void burstIsHandledOnceAfterDelayAndClearAllDropsIt() {
        // A one-element array lets the anonymous subclass raise a count that the test method
        // reads.
        final int[] handled = {0};
        LastMsgHandler handler = new LastMsgHandler() {
            @Override
            protected void handleLastMessage(Message msg) {
                handled[0]++;
            }
        };
        handler.sendMsgDelayed(100);
        handler.sendMsgDelayed(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A resend at 50 ms should restart the 100 ms delay, so nothing has run by 110 ms and
        // exactly one call has run by 160 ms.
        handler.sendMsgDelayed(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(0, handled[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, handled[0]);

        handler.sendMsgDelayed(100);
        handler.clearAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, handled[0]);
    }
}
