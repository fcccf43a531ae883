/*
 * Starting state: prepare moves to LoadingState and returns true only when the network is
 * available; otherwise it stays idle and returns false.
 */
package flow.frame.ad.requester;

import flow.frame.util.FlowLog;
import flow.frame.util.NetUtil;

public class IdleState extends AdState {

    @Override
    String getState() {
        return AdRequester.State.IDLE;
    }

    @Override
    boolean prepare() {
        super.prepare();
        if (NetUtil.isNetWorkAvailable(mAdRequester.mContext)) {
            moveTo(LoadingState.class);
            return true;
        } else {
            FlowLog.d(mTag, "prepare: 当前网络状态不良，放弃加载");
            return false;
        }
    }
}
