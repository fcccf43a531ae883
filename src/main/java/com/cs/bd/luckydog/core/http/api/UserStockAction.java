/*
 * Runs a user-info request and a goods request as one merged action and returns both results
 * together as a pair of user info and goods list.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.v4.util.Pair;

import com.cs.bd.luckydog.core.http.MergeAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.util.List;

public class UserStockAction extends MergeAction<Pair<UserInfoV2, List<Goods>>> {

    private static final String TAG = "UserStockAction";

    public UserStockAction(int goodsParam) {
        super(TAG);
        merge(new UserInfoActionV2());
        merge(new GoodsAction(goodsParam));
    }

    @Override
    protected Pair<UserInfoV2, List<Goods>> prepareResult(MergedResult result) throws Exception {
        // Each result is fetched by the class of the action merged in the constructor, user info
        // first and goods second.
        return Pair.create(result.get(UserInfoActionV2.class), result.get(GoodsAction.class));
    }
}
