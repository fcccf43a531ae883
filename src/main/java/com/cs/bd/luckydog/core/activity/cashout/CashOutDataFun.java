/*
 * Drives the cash-out screen's server calls and reports results to the ICashOutViewFun event.
 * Every resume reloads balance and stock. Stock checks and redemption use blocking, retryable
 * tasks. Redemption is a chain: upload the first image, fill the redeem params, then re-fetch
 * stock. The redeem request is sent only if the chosen goods is still listed with positive stock;
 * if the goods is listed with no stock, the recovery time is shown instead.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleDataFun;
import com.cs.bd.luckydog.core.http.api.ApiException;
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
import flow.frame.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CashOutDataFun extends SimpleDataFun implements ICashOutDataFun {

    public static final String TAG = "CashOutDataFun";

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, after super.onResume has run any callbacks deferred through
        // doOnResume.
        loadData();
    }

    @Override
    public void loadData() {
        //获取余额和库存信息
        postBlockRetryAction(new UserStockAction(1), new Callback<Pair<UserInfoV2, List<Goods>>>() {
            @Override
            public void onCall(Pair<UserInfoV2, List<Goods>> pair) {
                // pair.first is the user info and pair.second the goods list; both go straight to
                // the view.
                getEvent(ICashOutViewFun.class).displayCash(pair.first, pair.second);
            }
        });
    }

    @Override
    public void checkStock(Callback<List<Goods>> callback) {
        //检查库存
        postBlockRetryAction(new GoodsAction(1), new Callback<List<Goods>>() {
            @Override
            public void onCall(List<Goods> goodsList) {
                // Success just forwards the list; errors go to the handler below.
                callback.onCall(goodsList);
            }
        }, new ResultCallback<Throwable, Boolean>() {
            @Override
            public Boolean onCall(Throwable throwable) {
                // Only an ApiException with code 10013 is consumed. It fetches the recovery time
                // and returns true, so no retry dialog appears. Any other error returns false and
                // gets the standard retry dialog.
                if (throwable instanceof ApiException) {
                    int err = ((ApiException) throwable).mErr;
                    // 10013，没货时展示恢复时间
                    if (err == 10013) {
                        postBlockRetryAction(new GoodsRecoveryAction(), new Callback<GoodsRecovery>() {
                            @Override
                            public void onCall(GoodsRecovery goodsRecovery) {
                                // A null recovery result shows nothing.
                                if (goodsRecovery != null) {
                                    getEvent(ICashOutViewFun.class).showRecoveryTime(goodsRecovery);
                                }
                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onRedeem(final Context context, final Goods goods, final RedeemParams redeemParams) {
        // Both upload credentials come from the core params. If either is empty, the redeem stops
        // with only a log line and the user sees nothing.
        String apiKeyForUpload = LuckyDogCore.getInstance().getParams().getApiKeyForUpload();
        String apiSecretForUpload = LuckyDogCore.getInstance().getParams().getApiSecretForUpload();
        if (TextUtils.isEmpty(apiKeyForUpload) || TextUtils.isEmpty(apiSecretForUpload)) {
            LogUtils.e(TAG, "apiKey或者apiSecret为空，请检查初始化参数");
            return;
        }
        //上传图片
        final List<String> imageList = new ArrayList<>();
        //只上传第一张图片
        postBlockRetryAction(new ImgUploadAction(DataUtil.getFirst(redeemParams.getFileList())), new Callback<UploadResp>() {
            @Override
            public void onCall(UploadResp uploadResp) {
                // A null response or empty URL shows a submit-failure toast and stops the chain.
                if (uploadResp != null && !TextUtils.isEmpty(uploadResp.getUrl())) {
                    LogUtils.i(TAG, "uploadResp.getUrl() = " + uploadResp.getUrl());
                    // imageList is created fresh for each redeem call and holds only this uploaded
                    // URL.
                    imageList.add(uploadResp.getUrl());
                    // Mutates the caller's redeemParams, binding it to this goods with cost type
                    // 1, before stock is checked again.
                    redeemParams.setGoodsId(goods.getId())
                            .setRemark("cashout")
                            .setCostType(1)
                            .setRedeemImage(imageList);
                    //再次检测库存
                    postBlockRetryAction(new GoodsAction(1), new Callback<List<Goods>>() {
                        @Override
                        public void onCall(List<Goods> goodsList) {
                            // A null or empty list ends the chain with no feedback.
                            if (goodsList == null || goodsList.size() == 0) return;
                            Goods requestGoods = null;
                            // Takes the first entry whose id equals the chosen goods. If none
                            // matches, the chain ends silently.
                            for (int i = 0; i < goodsList.size(); i++) {
                                if (goods.getId() == goodsList.get(i).getId()) {
                                    requestGoods = goodsList.get(i);
                                    break;
                                }
                            }
                            if (requestGoods == null) {
                                return;
                            }
                            // Zero or negative stock shows the recovery time instead of
                            // submitting.
                            if (requestGoods.getStock() <= 0) {
                                postBlockRetryAction(new GoodsRecoveryAction(), new Callback<GoodsRecovery>() {
                                    @Override
                                    public void onCall(GoodsRecovery goodsRecovery) {
                                        if (goodsRecovery != null) {
                                            getEvent(ICashOutViewFun.class).showRecoveryTime(goodsRecovery);
                                        }
                                    }
                                });
                                return;
                            }
                            // Reached only after the upload and the stock check both succeed.
                            // Success calls displayComplete, and failures get the standard retry
                            // dialog.
                            postBlockRetryAction(new RedeemActionV2(redeemParams), new Callback<RedeemRespV2>() {
                                @Override
                                public void onCall(RedeemRespV2 redeemRespV2) {
                                    //提交成功
                                    getEvent(ICashOutViewFun.class).displayComplete();
                                }
                            });
                        }
                    });
                } else {
                    ToastUtil.show(context, R.string.luckydog_opinion_submit_fail);
                }
            }
        });
    }

    @Override
    public void getRecovery(final Callback<GoodsRecovery> callback) {
        // No error handler, so failures get the standard retry dialog.
        postBlockRetryAction(new GoodsRecoveryAction(), new Callback<GoodsRecovery>() {
            @Override
            public void onCall(GoodsRecovery goodsRecovery) {
                // Forwards the result as is, even when null.
                callback.onCall(goodsRecovery);
            }
        });
    }
}
