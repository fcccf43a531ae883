/*
 * Runs a batch of Callables once on an ExecutorService, blocks until all of them have finished,
 * and returns their results in the order they were added. Tasks are collected with add until
 * launch is called. launch latches the instance, so neither adding nor launching again is allowed
 * afterwards. Failures of individual tasks are gathered into one MultiException after every task
 * has completed.
 */
package flow.frame.async;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 这是一个任务启动器，可以批量的启动任务，并同步的等待所有的任务执行结束。所有任务的执行结果会被转存到结果集合中
 * 这个结果集合{@code List<T>}的索引必然是和{@link #add(Callable)}的顺序一致的
 */
public class TaskLauncher<T> {
    public static final String TAG = "TaskLauncher";

    private final List<Callable<T>> tasks;
    /**
     * 标识此任务集合是否已经启动过，防止重新启动产生的bug发生
     */
    private volatile boolean latched;

    /**
     * 获取任务列表的长度
     *
     * @return 任务列表当前的长度
     */
    public int size() {
        return tasks.size();
    }

    /**
     * 标识在只有一个任务的情况下是否以单线程的方式去启动该任务
     */
    private volatile boolean syncIfOnlyOneTask = true;

    /**
     * 建立一个空的任务组
     */
    public TaskLauncher() {
        tasks = new LinkedList<>();
    }

    /**
     * 建立一个指定任务数目的任务组
     *
     * @param capacity 指定任务组的大小
     */
    public TaskLauncher(int capacity) {
        this.tasks = new ArrayList<>(capacity);
    }

    /**
     * 如果启动时发现只有一个任务，就在当前线程中以同步的方式执行该任务，默认值是true
     *
     * @param syncIfOnlyOneTask 是否设置该行为
     * @return 自身引用，用于链式调用
     */
    public TaskLauncher<T> setSyncIfOnlyOneTask(boolean syncIfOnlyOneTask) {
        this.syncIfOnlyOneTask = syncIfOnlyOneTask;
        return this;
    }

    /**
     * 向任务组中添加一个任务
     *
     * @param task 一个将被{@code ExecutorService#invokeAll}的任务，需要注意当前方法和{@code #launch(ExecutorService)}方法不能并行
     * @return 自身引用，用于链式调用
     */
    public TaskLauncher add(Callable<T> task) {
        // Rejects any add once launch has latched the instance.
        if (latched) {
            throw new IllegalStateException();
        }
        tasks.add(task);
        return this;
    }

    /**
     * 启动当前的任务集合，所有的任务将被同步的执行，保证{@link #launch(ExecutorService)}执行后所有的任务都执行结束
     *
     * @param exeService 执行任务的线程池
     * @return 任务结果集合。
     * @throws Exception 当任何一个任务执行失败时（即任何一个任务集合内部捕获到一个异常时），则会将所有的异常经由{@code MultiException}抛出
     */
    public List<T> launch(ExecutorService exeService) throws Exception {
        if (latched) {
            throw new IllegalStateException("A task launcher could only be launched once");
        }
        latched = true;
        if (tasks.isEmpty()) {
            return Collections.emptyList();
        }
        // With one task and the flag set, the task runs on the calling thread, and its exception
        // is thrown directly rather than wrapped in MultiException.
        if (syncIfOnlyOneTask && tasks.size() == 1) {
            return Collections.singletonList(tasks.get(0).call());
        }
        List<T> result = new ArrayList<>();
        // invokeAll blocks until every task is done and returns futures in the task list's order,
        // which keeps results aligned with add order.
        List<Future<T>> futures = exeService.invokeAll(tasks);
        MultiException me = null;
        for (Future<T> f : futures) {
            try {
                result.add(f.get());
            } catch (ExecutionException e) {
                if (me == null) {
                    me = new MultiException();
                }
                // Only the cause is kept. Example: with three tasks where the second throws, all
                // three still run, the loop records one cause, and the throw below discards the
                // partial results.
                me.add(e.getCause());
            }
        }
        if (me != null) {
            throw me;
        }
        return result;
    }
}
