/*
 * Adds an empty progress callback to the no-op listener base, so subclasses also satisfy the
 * progress listener interface.
 */
package flow.frame.async;

/**
 * 这是一个{@link CoreTask.OnTaskProgressListener}的实现类，使用它时无需实现所有的接口方法，可以为使用CoreTask带来些许便利。
 */
public abstract class TaskProgressListenerImpl<Progress, Result> extends TaskListenerImpl<Result> implements CoreTask.OnTaskProgressListener<Progress, Result> {
    @Override
    public void onUpdateProgress(Progress progress) {

    }
}
