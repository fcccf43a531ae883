/*
 * Holds a status code and purchase list that are passed to billing listeners; isValid checks
 * whether a product ID is among the purchases of a successful result.
 */
package com.cs.bd.subscribe.billing;

import android.text.TextUtils;

import com.cs.bd.subscribe.StatusCode;

import java.util.List;

/**
 * 查询到的商品信息的结果
 */
public class PurchasesResult {

    private final List<Purchase> mPurchaseList;
    private final StatusCode mResponseCode;

    public PurchasesResult(StatusCode responseCode, List<Purchase> purchasesList) {
        mPurchaseList = purchasesList;
        mResponseCode = responseCode;
    }

    public StatusCode getResponseCode() {
        return mResponseCode;
    }

    public List<Purchase> getPurchasesList() {
        return mPurchaseList;
    }

    public boolean isSuccess() {
        return StatusCode.OK == mResponseCode;
    }

    /**
     * 当前商品已被激活
     * @param sProductID 要校验的商品ID
     * @return 返回是否激活, true为激活
     */
    public boolean isValid(String sProductID) {
        // Returns false for an empty ID, a null list or any non-OK status, so failed results built
        // with a null list never report a product as active. Example: an OK result with purchases
        // for skus a and b gives isValid("b") true and isValid("c") false.
        if (!TextUtils.isEmpty(sProductID) && mPurchaseList != null && isSuccess()) {
            for (Purchase purchase : mPurchaseList) {
                if (sProductID.equals(purchase.getSku())) {
                    return true;
                }
            }
        }
        return false;
    }

}
