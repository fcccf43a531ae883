/*
 * Posts a redemption of one goods item to /api/v2/redeem, carrying the user's personal and payout
 * details. The constructor reads every value out of a RedeemParams once. prepareRequest writes
 * those values as a JSON body with snake_case keys. tellCode turns STOCK_NOT_ENOUGH into an
 * ApiException with a user-facing message and passes all other codes to the parent. The nested
 * annotations are source-only lint constraints naming the allowed account, gender, cost and mark
 * values.
 */
package com.cs.bd.luckydog.core.http.api;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import com.cs.bd.luckydog.core.http.MediaTypes;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 兑换商品（附带个人信息）
 */
public class RedeemActionV2 extends AbsCurrencyAction<RedeemRespV2> {

    private static final String TAG = "RedeemActionV2";

    private final int goodsId;
    private final String remark;
    @CostType
    private final int costType;
    private String nickName;
    private String email;
    @GenderType
    private int gender;
    private String country;
    private final String payAccount;
    @AccountType
    private final int payAccountType;
    /**
     * May be null; prepareRequest then leaves redeem_image out of the body.
     */
    private final List<String> redeemImage;

    // 0-paypal；1-支付宝；2-微信
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AccountType.PAYPAL, AccountType.ALIPAY, AccountType.WECHAT})
    public @interface AccountType {
        int PAYPAL = 0;
        int ALIPAY = 1;
        int WECHAT = 2;
    }

    // 1-男; 2-女
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GenderType.MAN, GenderType.WOMAN})
    public @interface GenderType {
        int MAN = 1;
        int WOMAN = 2;
    }

    //支付方式：0-混合扣费；1-仅金币；2-仅积分
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CostType.ALL, CostType.CASH, CostType.TOKEN})
    public @interface CostType {
        int ALL = 0;
        int CASH = 1;
        int TOKEN = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MarkType.CASHOUT, MarkType.TOKEN})
    public @interface MarkType {

        /**
         * 提现
         */
        String CASHOUT = "cashout";
        /**
         * 兑换产品
         */
        String TOKEN = "token";
    }

    public RedeemActionV2(RedeemParams params) {
        super(TAG, RedeemRespV2.class, "/api/v2/redeem");
        this.goodsId = params.getGoodsId();
        this.remark = params.getRemark();
        this.costType = params.getCostType();
        this.nickName = params.getNickname();
        this.email = params.getEmail();
        this.gender = params.getGender();
        this.country = params.getCountry();
        this.payAccount = params.getPayAccount();
        this.payAccountType = params.getPayAccountType();
        this.redeemImage = params.getRedeemImage();
    }

    @Override protected void prepareRequest(Request.Builder b) throws Exception {
        super.prepareRequest(b);
        JSONObject object = new JSONObject();
        object.put("goods_id", goodsId);
        object.put("remark", remark);
        object.put("cost_type", costType);
        // org.json removes a key whose value is null, so a null remark, nickname, email, country
        // or pay account is left out of the body rather than sent as JSON null.
        object.put("nick_name", nickName);
        object.put("email", email);
        object.put("gender", gender);
        object.put("country", country);
        object.put("pay_account", payAccount);
        object.put("pay_account_type", payAccountType);
        // Each string in the list becomes one array element.
        object.put("redeem_image", redeemImage != null ? new JSONArray(redeemImage) : null);

        LogUtils.i(TAG, "request body = " + object);
        b.post(RequestBody.create(MediaTypes.JSON, object.toString()));
    }

    @Override protected void tellCode(int code) throws Exception {
        // Checked before the parent, so out-of-stock carries this message and code instead of the
        // parent's handling.
        if (code == RespCode.STOCK_NOT_ENOUGH) {
            throw new ApiException("Out of stock back here tomorrow!", code);
        }
        super.tellCode(code);
    }

}
