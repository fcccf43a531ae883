package com.cs.bd.subscribe;

/**
 * 订阅状态查询结果回调，见 {@link SubscribeHelper#querySubsPurchasesStatus}
 */
public interface ISubscribeStatusListener {

    /**
     * @param status 1.未订阅  2.正常订阅   3.账号保留   4.已取消续订仍然在有效期内
     * @param days   账号保留的天数，只在 status 为 3 时有效，其它情况为 -1
     */
    void queryCompleted(int status, int days);
}
