/*
 * Applies the same weak-reference guard as WeakRefHandler to the handleLastMessage hook of
 * LastMsgHandler. That hook is final here, so subclasses implement onLastMessageLively instead.
 */
package flow.frame.async;

import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有目标对象的{@link LastMsgHandler}
 *
 * @see WeakRefHandler
 */

public abstract class WeakRefLastMsgHandler<RefType> extends LastMsgHandler {

    private final WeakReference<RefType> ref;

    public WeakRefLastMsgHandler(RefType target) {
        this.ref = new WeakReference<>(target);
    }

    @Override
    final protected void handleLastMessage(Message msg) {
        // A collected target causes the message to be ignored.
        RefType t = ref.get();
        if (t != null) onLastMessageLively(t, msg);
    }

    /**
     * 当前对象未被回收时的message调用
     *
     * @param ref 目标对象的strong ref，引用内存保证在本方法中不会被回收，调用者无需调用get方法再行获取
     */
    protected abstract void onLastMessageLively(@NonNull RefType ref, Message msg);
}
