/*
 * A Handler that keeps its target only through a weak reference. While the target is still
 * reachable, it forwards each message together with a strong reference to it.
 */
package flow.frame.async;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 这是一个{@link Handler}的封装类, 用于防止内存泄漏.
 * 它以弱引用持有目标对象, 目标对象被回收后, 收到的消息将不再被分发.
 */
public abstract class WeakRefHandler<RefType> extends Handler {
    /**
     * 弱引用变量
     */
    private WeakReference<RefType> ref;

    public WeakRefHandler(RefType target) {
        this.ref = new WeakReference<>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once the target has been collected, the message is dropped without any notice to
        // subclasses.
        RefType t = ref.get();
        if (t != null) onMessageLively(t, msg);
    }

    /**
     * 当前对象未被回收时的message调用
     *
     * @param ref 目标对象的strong ref，引用内存保证在本方法中不会被回收，调用者无需调用get方法再行获取
     */
    protected abstract void onMessageLively(@NonNull RefType ref, Message msg);
}
