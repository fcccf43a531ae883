/*
 * Fetches the goods list from /api/v1/goods through the currency action base, with forced
 * settlement, and filters it by the redeem way given to the constructor. parseData decodes the
 * list and returns a new list. It throws ApiException with code -10001 when the list is empty or
 * when filtering keeps nothing. The filter crosses types: a TOKEN request keeps CASH goods, and a
 * CASH request keeps TOKEN goods.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.IntDef;

import com.cs.bd.luckydog.core.http.bean.Goods;
import com.google.gson.reflect.TypeToken;

import flow.frame.util.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodsAction extends AbsCurrencyAction<List<Goods>> {
    private int mCurrentType;

    public static final String TAG = "GoodsAction";

    private static final Type TYPE = new TypeToken<List<Goods>>() {
    }.getType();

    public GoodsAction(int currentType) {
        super(TAG, TYPE, "/api/v1/goods");
        mCurrentType = currentType;
        setForceSettlement();
    }

    @Override
    protected List<Goods> parseData(String data) throws Exception {
        List<Goods> goodsList = (List<Goods>) JSON.from(data, mType);
        if (goodsList == null || goodsList.size() <= 0) {
            throw new ApiException("Error code : -10001", -10001);
        }
        List<Goods> goodsList2 = new ArrayList<>();
        // REDEEM_ALL copies every item and skips the empty-result check, which the earlier size
        // check already covers.
        if (mCurrentType == RedeemWay.REDEEM_ALL) {
            goodsList2.addAll(goodsList);
        } else {
            // With mCurrentType REDEEM_TOKEN (1), a good whose redeem way is 2 is kept and one
            // with 1 is dropped. Any type outside the three constants keeps nothing and ends in
            // the -10001 error.
            for (int i = 0; i < goodsList.size(); i++) {
                Goods goods = goodsList.get(i);
                if (RedeemWay.REDEEM_CASH == goods.getRedeemWay()
                        && mCurrentType == RedeemWay.REDEEM_TOKEN) {
                    goodsList2.add(goods);
                } else if (RedeemWay.REDEEM_TOKEN == goods.getRedeemWay()
                        && mCurrentType == RedeemWay.REDEEM_CASH) {
                    goodsList2.add(goods);
                }
            }
            if (goodsList2.size() == 0) {
                throw new ApiException("Error code : -10001", -10001);
            }
        }
        return goodsList2;
    }

    /**
     * Plain int constants, compared directly against both the constructor argument and
     * Goods.getRedeemWay.
     */
    @IntDef(value = {RedeemWay.REDEEM_ALL, RedeemWay.REDEEM_TOKEN, RedeemWay.REDEEM_CASH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedeemWay {
        int REDEEM_ALL = 0;
        int REDEEM_TOKEN = 1;
        int REDEEM_CASH = 2;
    }
}
