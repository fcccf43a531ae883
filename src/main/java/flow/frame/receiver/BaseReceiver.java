/*
 * Wraps a BroadcastReceiver with a name, an IntentFilter and a local/global flag, and forwards
 * register, unregister and send to BroadcastUtil.get(context, local). The filter is built in a
 * constructor, then passed to prepare so a subclass can add actions. register rejects a filter
 * with no actions, and the registered flag records the last register or unregister call. Calls to
 * register and unregister must be paired, and they must see the same local flag so both reach the
 * same manager.
 */
package flow.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import flow.frame.util.FlowLog;

/**
 * Desc 自由启动注册及注销全局广播以及本地广播监听;<p/>
 * 注册与注销请配对使用.
 *
 */

public abstract class BaseReceiver extends BroadcastReceiver {

    private final IntentFilter filter;
    private final String mName;
    /**
     * Set only after the underlying register call returns, so a register that throws leaves it
     * false; unregister clears it unconditionally.
     */
    private boolean registered;

    /**
     * 是否将广播设置为本地广播,此方法在构造函数中使用生效,
     *
     * @return
     */
    protected BaseReceiver setLocal() {
        // Read on every register, unregister and send call rather than stored at registration, so
        // flipping it between register and unregister sends the unregister to the other manager.
        this.local = true;
        return this;
    }

    private boolean local;

    public BaseReceiver(String name) {
        this(name, new IntentFilter());
    }

    public BaseReceiver(String name, String... actions) {
        this(name, BroadcastUtil.createFilter(actions));
    }

    public BaseReceiver(String name, IntentFilter filter) {
        mName = name;
        this.filter = filter;
        // Runs inside the base constructor, before any subclass field initializers, so an override
        // of prepare must not rely on subclass fields.
        prepare(filter);
    }

    protected void prepare(IntentFilter filter) {
        //do something | eg. filter.addAction(A);filter.addAction(B);
    }

    /**
     * @return
     * @desc 判定BroadCast是否已经注册
     */
    public boolean isRegistered() {
        return registered;
    }

    /**
     * 注册广播,在{@link Activity#onStart()} 或二者其对应的生命周期都可以进行注册.
     *
     * @param context
     */
    public void register(Context context) {
        FlowLog.d(mName, "register: ", getClass().getSimpleName());
        // A receiver built with BaseReceiver(name) and no prepare override reaches here with zero
        // actions and throws; nothing is registered and registered stays false.
        if (filter.countActions() == 0) throw new IllegalStateException("IntentFilter has no actions");
        BroadcastUtil.get(context, local).register(this, filter);
        registered = true;
    }

    /**
     * 注销这个广播,在{@link Activity#onStop()} 方法中处理即可.
     *
     * @param context
     */
    public void unregister(Context context) {
        FlowLog.d(mName, "unregister: ", getClass().getSimpleName());
        BroadcastUtil.get(context, local).unregister(this);
        registered = false;
    }

    /**
     * 发送广播
     *
     * @param context
     * @param action
     */
    private void send(Context context, String action) {
        BroadcastUtil.get(context, local).send(action);
    }

    /**
     * 发送广播
     *
     * @param context
     * @param intent
     */
    private void send(Context context, Intent intent) {
        BroadcastUtil.get(context, local).send(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
