/*
 * Adapts work that reports progress to the plain Task contract, where the parameter and a progress
 * controller travel together in a Params object. exec(Params) unpacks the pair and calls the
 * abstract two-argument exec. progressTask builds a CoreTask that runs the same work and passes
 * itself as the controller, so published progress goes to that CoreTask.
 */
package flow.frame.async;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

/**
 * 这是一个支持进度通知的{@link Task}
 * 相比于传统的Task, 它多了一个最后参数{@link ICtrl}. 您可以通过它支持在任务执行过程中执行进度更新，
 * 这样可以方便与Progress类型任务机制的衔接{@link CoreTask}
 */

public abstract class ProgressTask<Param, Progress, Result> extends Task<ProgressTask.Params<Param, Progress>, Result> {
    /**
     * 消耗任务
     *
     * @param params 参数
     * @return 任务的执行结果
     * @throws Exception 任务中的异常将会被直接抛出
     */
    @Override
    public final Result exec(Params<Param, Progress> params) throws Exception {
        // A null publisher is replaced by a controller that reports never cancelled and discards
        // progress, so implementations can always call ctrl without a null check.
        ICtrl<Progress> publisher = params.publisher == null ? new ICtrl<Progress>() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void publish(Progress progress) {

            }
        } : params.publisher;
        return exec(params.param, publisher);
    }

    /**
     * 消耗任务
     *
     * @param param  参数
     * @param ctrl   任务控制器，用以通知进度
     * @return 任务的执行结果
     * @throws Exception 任务中的异常将会被直接抛出
     */
    public abstract Result exec(Param param, @NonNull ICtrl<Progress> ctrl) throws Exception;

    /**
     * 将{@link ProgressTask}转换成一个一般的异步任务模型，该异步任务本身作为进度控制器传入
     */
    @SuppressLint("StaticFieldLeak")
    public CoreTask<Param, Progress, Result> progressTask() {
        return new CoreTask<Param, Progress, Result>() {
            @Override
            protected Result doInBack(final Param param) throws Throwable {
                // this is the CoreTask itself, which serves as the ICtrl for both cancellation
                // checks and progress publishing.
                return ProgressTask.this.exec(param, this);
            }
        };
    }

    /**
     * 该静态类用以作为{@link ProgressTask#exec(Params)}方法的参数封装
     */
    public static class Params<Param, Progress> {

        final Param param;
        final ICtrl<Progress> publisher;

        public Params(Param param, ICtrl<Progress> publisher) {
            this.param = param;
            this.publisher = publisher;
        }
    }

    public interface ICtrl<Progress> {
        /**
         * @return 此任务是否已被取消
         */
        boolean isCancelled();

        /**
         * 在任务执行过程中通知任务进度
         *
         * @param progress 进度数据
         */
        void publish(Progress progress);
    }
}
