/*
 * Makes the gift card screen's network requests and passes results back through the
 * IGiftCardViewFun event. Each request runs through postBlockRetryAction with a callback. A redeem
 * chains three requests in order: it uploads the first chosen image, fetches the goods list again
 * to check that the chosen card still has stock, then submits the redeem with the uploaded URL.
 * Data reloads on every resume, so coming back to the screen refreshes both credit and cards.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
import com.cs.bd.luckydog.core.http.api.GoodsAction;
import com.cs.bd.luckydog.core.http.api.GoodsRecoveryAction;
import com.cs.bd.luckydog.core.http.api.ImgUploadAction;
import com.cs.bd.luckydog.core.http.api.RedeemActionV2;
import com.cs.bd.luckydog.core.http.api.UserStockAction;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UploadResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class GiftCardDataFun extends SimpleDataFun implements IGiftCardDataFun {
    public static final String TAG = "GiftCardDataFun";

    @Override
    public void onResume() {
        super.onResume();
        // Android calls onResume after onCreate, so this call also loads the data for the first
        // display.
        loadData();
    }

    @Override
    public void loadData() {
        IGiftCardViewFun viewFun = getEvent(IGiftCardViewFun.class);
        // UserStockAction(2) returns user info and goods together. The first half refreshes the
        // credit bar and the second fills the grid.
        postBlockRetryAction(new UserStockAction(2),
                new Callback<Pair<UserInfoV2, List<Goods>>>() {
                    @Override
                    public void onCall(Pair<UserInfoV2, List<Goods>> pair) {
                        viewFun.refreshCredit(pair.first);
                        viewFun.displayGiftCard(pair.second);
                    }
                });
    }

    @Override
    public void onRedeem(Context context, Goods goods, RedeemParams params, Callback<Void> callback) {
        String apiKey = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
        String apiSecret = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();

        // Without upload credentials the method only logs and returns, so neither the upload nor
        // the caller's callback runs.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            LogUtils.e(TAG, "apiKey或者apiSecret为空，请检查初始化参数");
            return ;
        }

        // The upload callback fills this with the single URL that is sent as the redeem image
        // list.
        List<String> imageList = new ArrayList<>();
        // Only the first file in the params list is uploaded.
        postBlockRetryAction(new ImgUploadAction(DataUtil.getFirst(params.getFileList())),
                new Callback<UploadResp>() {
                    @Override
                    public void onCall(UploadResp uploadResp) {
                        // A missing response or empty URL ends the flow with a failure toast, and
                        // the callback is not called.
                        if (uploadResp == null || TextUtils.isEmpty(uploadResp.getUrl())) {
                            ToastUtil.show(context, R.string.luckydog_opinion_submit_fail);
                            return ;
                        }
                        LogUtils.i(TAG, "uploadResp.getUrl() = " + uploadResp.getUrl());
                        imageList.add(uploadResp.getUrl());
                        params.setGoodsId(goods.getId())
                                .setRemark("token")
                                .setCostType(2)
                                .setRedeemImage(imageList);
                        // The goods list is fetched again so the stock check uses current server
                        // data instead of the item the user tapped.
                        postBlockRetryAction(new GoodsAction(2), new Callback<List<Goods>>() {
                            @Override
                            public void onCall(List<Goods> goodsList) {
                                Goods targetGoods = null;
                                if (goodsList != null && goodsList.size() > 0) {
                                    for (int i = 0; i < goodsList.size(); i++) {
                                        Goods candidate = goodsList.get(i);
                                        // Goods are matched by id. With no match targetGoods stays
                                        // null and nothing else happens: no toast and no callback.
                                        if (goods.getId() == candidate.getId()) {
                                            targetGoods = candidate;
                                            break;
                                        }
                                    }
                                }
                                if (targetGoods != null) {
                                    // Zero or negative stock shows the unable toast instead of
                                    // sending the redeem.
                                    if (targetGoods.getStock() <= 0) {
                                        ToastUtil.show(context, R.string.luckydog_gift_card_detail_unable);
                                    } else {
                                        postBlockRetryAction(new RedeemActionV2(params), new Callback<RedeemRespV2>() {
                                                    @Override
                                                    public void onCall(RedeemRespV2 redeemResp) {
                                                        // The caller is told of success only after the
                                                        // redeem request responds; the response content is
                                                        // not read.
                                                        SimpleCallback.call(callback);
                                                    }
                                                }
                                        );
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void getRecovery(Callback<GoodsRecovery> callback) {
        // Hands the recovery result to the caller unchanged.
        postBlockRetryAction(new GoodsRecoveryAction(), new Callback<GoodsRecovery>() {
            @Override
            public void onCall(GoodsRecovery goodsRecovery) {
                callback.onCall(goodsRecovery);
            }
        });
    }
}
