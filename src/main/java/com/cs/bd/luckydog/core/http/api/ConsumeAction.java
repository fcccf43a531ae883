/*
 * Spends balance on an order by posting its details as JSON to /api/v1/consume, and the parent
 * stamps the response with a currency symbol. Every field is copied from ConsumeParams at
 * construction, so later changes to the params object do not reach the request. Two server codes
 * become specific API errors before the generic code handling runs.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.ConsumeParams;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.util.LogUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ConsumeAction extends AbsCurrencyAction<ConsumeResponse> {

    private static final String TAG = " ConsumeAction";

    private long mOrderId;
    private String mPrice;
    private int mPriceType;
    private String mGoodsId;
    private int mGoodsType;
    private String mGoodsName;
    private String mDescription;
    private String mExtra;

    public ConsumeAction(ConsumeParams params) {
        super(TAG, ConsumeResponse.class, "/api/v1/consume");
        mOrderId = params.getOrderId();
        mPrice = params.getPrice();
        mPriceType = params.getPriceType();
        mGoodsId = params.getGoodsId();
        mGoodsType = params.getGoodsType();
        mGoodsName = params.getGoodsName();
        mDescription = params.getDescription();
        mExtra = params.getExtra();

        // Puts the inherited settlement step into forced mode for this request.
        setForceSettlement();
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        super.prepareRequest(builder);
        JSONObject requestBody = new JSONObject();
        requestBody.put("order_id", mOrderId);
        requestBody.put("price", mPrice);
        requestBody.put("price_type", mPriceType);
        requestBody.put("goods_id", mGoodsId);
        requestBody.put("goods_type", mGoodsType);
        requestBody.put("goods_name", mGoodsName);
        requestBody.put("description", mDescription);
        requestBody.put("extra", mExtra);
        LogUtils.i(TAG, "request body = " + requestBody);
        builder.post(RequestBody.create(MediaTypes.JSON, requestBody.toString()));
    }

    @Override
    protected void tellCode(int code) throws Exception {
        // 10016 and 10017 are checked before super.tellCode, so callers get these messages
        // together with the code in the ApiException. Every other code goes to the parent's
        // handling.
        if (code == 10016) {
            throw new ApiException("Insufficient balance, consumption failed.", code);
        } else if (code == 10017) {
            throw new ApiException("Consumed, consumption failed.", code);
        }
        super.tellCode(code);
    }
}
