/*
 * Gives every CoreTask.TaskListener event an empty body, so subclasses override only the events
 * they need.
 */
package flow.frame.async;

/**
 * 这是一个{@link CoreTask.TaskListener}的实现类，使用它时无需实现所有的接口方法，可以为使用CoreTask带来些许便利
 */

public abstract class TaskListenerImpl<Result> implements CoreTask.TaskListener<Result> {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onDone() {

    }
}
