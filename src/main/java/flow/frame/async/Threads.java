package flow.frame.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main-thread posting and the shared background executor.
 */
public final class Threads {

    /**
     * Cached pool: threads are made as needed and reused while idle, with no upper bound. Daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "flow-thread-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private Threads() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Posts the runnable to the main thread, also when called from it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Always posts, so the runnable runs later even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /**
     * Default executor for background work.
     */
    public static Executor getExecutor() {
        return EXECUTOR;
    }

    /**
     * Runs the runnable in the background.
     */
    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
