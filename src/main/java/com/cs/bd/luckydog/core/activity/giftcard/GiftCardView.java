/*
 * Builds the gift card screen, with a credit bar above a two-column grid of cards, and runs the
 * dialog sequence from card detail to redeem form to confirmation. Tapping a card opens the detail
 * dialog, and an out-of-stock card first waits for the recovery time to be fetched. Choosing
 * redeem opens the form, whose submission calls onRedeem on the data side. On success an inform
 * dialog appears, and closing it reloads the data. The last point total and recovery time are kept
 * in fields and passed into each detail dialog, and activity results go to the redeem form while
 * it is showing.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.dialog.GiftCardDetailDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CreditBar;
import com.cs.bd.luckydog.core.widget.RecycleViewDivider;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.ResultResolver;
import flow.frame.adapter.CoreRecyclerAdapter;
import flow.frame.util.callback.Callback;

import java.util.List;

/**
 * 礼品卡的界面
 */
public class GiftCardView extends SimpleView implements IGiftCardViewFun, ResultResolver {
    public static final String TAG = "GiftCardView";

    private CreditBar mCreditBar;
    private GiftCardAdapter mGiftCardAdapter;
    private GiftCardDetailDialog mDetailDialog;
    private RedeemDialog mRedeemDialog;
    /**
     * Point total from the latest refreshCredit. It is passed to the detail dialog and keeps its
     * old value when userInfo is null.
     */
    private int mTotalToken;
    /**
     * Set only when an out-of-stock card is tapped and never reset, so a later tap on an in-stock
     * card passes the earlier value. A non-zero value makes the detail dialog's OK reload the
     * data.
     */
    private long mRecoveryTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);

        TopBar topBar = findViewById(R.id.topBar);
        topBar.setReturnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mCreditBar = findViewById(R.id.creditBar);
        RecyclerView recyclerView = findViewById(R.id.recyclerView_gift_card);
        recyclerView.setLayoutManager(new GridLayoutManager(getResContext(), 2));
        recyclerView.addItemDecoration(new RecycleViewDivider(getResContext(), R.drawable.divide_shape_10dp, false));
        recyclerView.setHasFixedSize(true);
        mGiftCardAdapter = new GiftCardAdapter(getResContext());
        mGiftCardAdapter.setOnItemClickListener(new CoreRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                final Goods card = mGiftCardAdapter.getItem(position);
                // The location label is the card's 1-based position, so the third card reports "3"
                // to statistics and to the dialog.
                final String id = String.valueOf(position + 1);
                // For an out-of-stock card the dialog opens only after the recovery request
                // answers, so it gets the fetched recovery time.
                if (card.getStock() <= 0) {
                    getEvent(IGiftCardDataFun.class).getRecovery(new Callback<GoodsRecovery>() {
                        @Override
                        public void onCall(GoodsRecovery goodsRecovery) {
                            if (goodsRecovery != null) {
                                mRecoveryTime = goodsRecovery.getRecoveryTime();
                            }
                            showDetailDialog(card, id);
                        }
                    });
                } else {
                    showDetailDialog(card, id);
                }
            }
        });
        recyclerView.setAdapter(mGiftCardAdapter);

        Statistics.uploadRedeemShow(getActivity());
        // Registering here is what lets onActivityResult below receive results, which the redeem
        // form relies on.
        getHost().addResultResolver(this);
    }

    @Override
    public void displayGiftCard(List<Goods> entrancesList) {
        mGiftCardAdapter.display(entrancesList);
        mGiftCardAdapter.notifyDataSetChanged();
        // Sends one show event per card, labeled by 1-based position; three cards send "1", "2"
        // and "3".
        for (int i = 0; i < entrancesList.size(); i++) {
            Statistics.uploadGiftCardShow(getActivity(), String.valueOf(i + 1));
        }
    }

    @Override
    public void refreshCredit(UserInfoV2 userInfo) {
        if (userInfo != null) {
            mTotalToken = userInfo.getPoint();
            mCreditBar.refresh(userInfo);
        }
    }

    private void showDetailDialog(final Goods goods, String location) {
        mDetailDialog = new GiftCardDetailDialog(getHost(), goods, location, mTotalToken, mRecoveryTime);
        mDetailDialog.setRedeemCallback(new Callback<Void>() {
            @Override
            public void onCall(Void data) {
                showRedeemDialog(goods);
            }
        });
        mDetailDialog.setOkCallback(new Callback<Void>() {
            @Override
            public void onCall(Void data) {
                // OK reloads the data only once a recovery time has been fetched at some point.
                if (mRecoveryTime != 0) {
                    getEvent(IGiftCardDataFun.class).loadData();
                }
            }
        });
        mDetailDialog.show();
        Statistics.uploadGiftCardClick(getActivity(), location);
    }

    private void showRedeemDialog(final Goods goods) {
        mRedeemDialog = new RedeemDialog(getHost(), "1");
        mRedeemDialog.onRedeemCallBack(new Callback<RedeemParams>() {
            @Override
            public void onCall(RedeemParams redeemParams) {
                getEvent(IGiftCardDataFun.class).onRedeem(getResContext(), goods, redeemParams,
                        new Callback<Void>() {
                            @Override
                            public void onCall(Void aVoid) {
                                showInformDialog();
                            }
                        });
            }
        });
        mRedeemDialog.show();
    }

    private void showInformDialog() {
        InformDialog mInformDialog = new InformDialog(getHost());
        mInformDialog.onExit(new Callback<Void>() {
            @Override
            public void onCall(Void aVoid) {
                getEvent(IGiftCardDataFun.class).loadData();
                // The detail dialog stays open behind the confirmation and closes only when the
                // inform dialog exits.
                mDetailDialog.dismiss();
            }
        });
        mDetailDialog.setCurBack(true);
        mInformDialog.show();
        // The redeem form closes as soon as the confirmation appears.
        mRedeemDialog.dismiss();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while the redeem form is showing, and returning true reports
        // them as handled. Otherwise false is returned.
        if (mRedeemDialog != null && mRedeemDialog.isShowing()) {
            mRedeemDialog.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }
}
