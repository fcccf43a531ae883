/*
 * Tests CoreTask through Task.async. The recorder listener turns the start, success or failure,
 * and done callbacks into strings in the events list, and the tests pump the main looper between
 * short sleeps until the expected event arrives. The second test blocks exec on a monitor,
 * destroys the LifeCycleImpl that auto bound the task to, and only then releases exec, so the late
 * result is replaced by a CancelException.
 */
package flow.frame.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import flow.frame.activity.LifeCycleImpl;

@RunWith(RobolectricTestRunner.class)
public class CoreTaskTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Each callback becomes one string, with a failure named by its exception class, so a whole
     * run can be compared as one list.
     */
    private CoreTask.TaskListener<String> recorder() {
        return new CoreTask.TaskListener<String>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String result) {
                events.add("success:" + result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                events.add("failure:" + throwable.getClass().getSimpleName());
            }

            @Override
            public void onDone() {
                events.add("done");
            }
        };
    }

    /** Runs the main looper until the task has delivered onDone. */
    private void awaitDone() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; on timeout the loop just ends, and the assert
        // that follows fails.
        for (int i = 0; i < 500 && !events.contains("done"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void successAndFailureReachListenersInOrder() throws Exception {
        new Task<String, String>() {
            @Override
            public String exec(String s) {
                return s + "!";
            }
        }.async().add(recorder()).exec("ok");
        awaitDone();
        assertEquals("[start, success:ok!, done]", events.toString());

        events.clear();
        // Kept in a variable so getException can be read after the run.
        CoreTask<String, Void, String> failing = new Task<String, String>() {
            @Override
            public String exec(String s) throws Exception {
                throw new IOException("down");
            }
        }.async();
        failing.add(recorder()).exec("x");
        awaitDone();
        assertEquals("[start, failure:IOException, done]", events.toString());
        // The exception that exec throws is stored as an IOException, not wrapped in another type.
        assertTrue(failing.getException() instanceof IOException);
    }

    @Test
    public void destroyedLifeCycleCancelsTaskWithCancelException() throws Exception {
        // Holds exec until the lifecycle is destroyed; the 2000 ms timeout still ends the wait if
        // the notify comes too early.
        final Object gate = new Object();
        CoreTask<Void, Void, String> task = new Task<Void, String>() {
            @Override
            public String exec(Void v) throws Exception {
                synchronized (gate) {
                    gate.wait(2000);
                }
                return "late";
            }
        }.async();
        LifeCycleImpl lifeCycle = new LifeCycleImpl();
        // Binds the task to lifeCycle before exec, so destroying the lifecycle cancels the task
        // while exec is still waiting.
        task.auto(lifeCycle, true).add(recorder());
        task.exec();
        shadowOf(Looper.getMainLooper()).idle();

        // The auto listener was dropped by the clear, so only the task itself reports the cancel.
        lifeCycle.onDestroy();
        // Releases exec only after the cancel, so its result arrives for a task that is already
        // cancelled.
        synchronized (gate) {
            gate.notifyAll();
        }
        // Polls up to 100 × 10 ms, about 1 s, for the cancel exception to be recorded.
        for (int i = 0; i < 100 && task.getException() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(task.getException() instanceof CancelException);
        // Only start was recorded: success with late, failure and done never reached the recorder.
        assertEquals("[start]", events.toString());
    }
}
