package flow.frame.activity;

import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * A true return ends dispatch in MultiResultResolver.
 */
public interface ResultResolver {
    /**　　
     *  The result code returned from child activity with RESULT_OK.
     *  返回与子活动RESULT_OK的结果码 　
     */
    int RESULT_OK = -1;

    /**　　
     *  Called when an activity you launched exits, giving you the requestCode
     *  you started it with, the resultCode it returned, and any additional
     *  data from it.  The <var>resultCode</var> will be
     *  {@link android.app.Activity#RESULT_CANCELED} if the activity explicitly returned that,
     *  didn't return any result, or crashed during its operation.
     *
     *  当启动的活动退出以后调用此函数，给您请求代码以启动它, 它返回结果码，
     *  以及其他从它添加数据。 <var>resultCode</var>
     *  如果活动显示返回,活动未返回任何结果,或者在它的操作过程中的崩溃,
     *  将是{@link android.app.Activity#RESULT_CANCELED}。
     *
     *  <strong>注意！这个函数的返回值并非通常的调用super而返回。</strong>
     *  返回 true 表示此请求源是本模块内,并且处理完毕,不需要再判断其他模块处理;
     *  返回 false 表示此请求源不是本模块内,请求其他可能有的处理;
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 结果附加数据
     *
     * @return 是否已处理
     *
     * @see android.app.Activity#onActivityResult
     */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
