/*
 * Defines a unit of work as a single exec call from parameter to result, and offers adapters that
 * run it in other forms. These are: bound to a fixed parameter, as a CoreTask on an executor, as a
 * Runnable, Callable or FutureTask, behind a caching wrapper, or driven by a TaskRequester. Every
 * adapter calls back into exec, so a subclass implements only that method. The static from
 * factories build tasks out of a fixed value or a Callable.
 */
package flow.frame.async;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import flow.frame.async.requester.TaskRequester;
import flow.frame.util.FlowLog;
import flow.frame.util.callback.ResultCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * 这是一个比{@link CoreTask}更简单的做异步任务的模型，使用它，您可以快速的做一个几个异步任务衔接的任务模型，
 * 相比于{@link CoreTask}，它使用简单，并且不依赖于Context。
 */

public abstract class Task<Param, Result> {
    /**
     * 消耗任务
     *
     * @param param 参数
     * @return 任务的执行结果
     * @throws Exception 任务中的异常将会被直接抛出
     */
    public abstract Result exec(Param param) throws Exception;

    /**
     * 获取缓存任务，您可以使用它将此任务转换为一个可缓存式任务
     *
     * @param listener 事件监听者
     * @return {@link CacheableTask}
     */
    public CacheableTask<Param, Result> cache(@Nullable ResultCallback<Result, Boolean> listener) {
        return new CacheableTask<>(this, listener);
    }

    /**
     * 使用简单任务承载一个带参的Task
     *
     * @return 返回一个无参数的Task
     */
    public Task<Void, Result> simple(final Param param) {
        // The returned task ignores its own Void argument and always runs this task with the
        // parameter captured here.
        return new Task<Void, Result>() {
            @Override
            public Result exec(Void aVoid) throws Exception {
                return Task.this.exec(param);
            }
        };
    }

    /**
     * 获取默认线程池的异步任务模型
     *
     * @return {@link CoreTask}
     */
    public CoreTask<Param, Void, Result> async() {
        // Uses the shared executor from Threads; the returned CoreTask only wraps the work, and
        // TaskRequester.launch is one caller that starts it with exec.
        return async(Threads.getExecutor());
    }

    /**
     * 获取一个异步任务
     *
     * @param executor 任务使用的线程池
     * @return {@link CoreTask}
     */
    @SuppressLint("StaticFieldLeak")
    public CoreTask<Param, Void, Result> async(@Nullable Executor executor) {
        // doInBack delegates to exec, so an exception from exec reaches the CoreTask as the
        // Throwable of its background step.
        return new CoreTask<Param, Void, Result>() {
            @Override
            protected Result doInBack(Param param) throws Throwable {
                return Task.this.exec(param);
            }
        }.setExecutor(executor);
    }

    /**
     * 将任务包装成一个{@link Runnable}，该任务的执行结果将被无视
     *
     * @param param 参数
     * @return {@link Runnable}，该runnable对象将自己捕获异常并记录
     */
    public Runnable runnable(final Param param) {
        return new Runnable() {
            @Override
            public void run() {
                // Catches every Exception, runtime ones included, and only logs it at debug level;
                // the result is dropped, and Errors still propagate.
                try {
                    exec(param);
                } catch (Exception e) {
                    FlowLog.d(TAG, "runnable-> ", e);
                }
            }
        };
    }

    /**
     * 将任务包装成一个{@link Callable}
     *
     * @param param 参数
     * @return {@link Callable}，该对象的{@link Callable#call()}返回值就是任务的执行结果
     */
    public Callable<Result> callable(final Param param) {
        return new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                // Unlike runnable, exceptions from exec propagate to the caller of call.
                return exec(param);
            }
        };
    }

    /**
     * 将任务转化为一个{@link RunnableFuture},该对象是{@link Callable}和{@link Runnable}的融合体，
     * 可用于将此任务添加到{@link java.util.concurrent.ExecutorService}中执行（使用{@link java.util.concurrent.ExecutorService#submit(Runnable)}）
     *
     * @return {@link RunnableFuture}
     */
    public RunnableFuture<Result> future(Param param) {
        // FutureTask runs the callable when run is invoked and keeps the result or exception for
        // get, which reports a failure as ExecutionException.
        return new FutureTask<>(callable(param));
    }

    /**
     * 为此任务生成一个请求者
     *
     * @return {@link TaskRequester}
     */
    public TaskRequester<Result> requester() {
        // A null tag makes TaskRequester build one from its own class tag and hash code.
        return requester(null);
    }

    /**
     * 为此任务生成一个请求者
     *
     * @param tag 该请求者的日志标签，一般是用于调试的
     * @return {@link TaskRequester}
     */
    public TaskRequester<Result> requester(@Nullable String tag) {
        return new TaskRequester<>(tag, this);
    }

    /**
     * @return 构建一个无需执行的Task，其执行结果将是result
     */
    public static <Result> Task<Void, Result> from(final Result result) {
        return new Task<Void, Result>() {
            @Override
            public Result exec(Void aVoid) throws Exception {
                // The value is captured once and returned by every exec, so a mutable object is
                // shared between calls.
                return result;
            }
        };
    }

    /**
     * @return 将一个{@link Callable}转换成Simple Task执行
     */
    public static <Result> Task<Void, Result> from(final Callable<Result> callable) {
        return new Task<Void, Result>() {
            @Override
            public Result exec(Void aVoid) throws Exception {
                return callable.call();
            }
        };
    }

    public static final String TAG = "Task";
}
