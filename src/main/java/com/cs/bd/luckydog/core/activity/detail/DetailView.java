/*
 * Runs the detail screen: a top bar, a credit bar and a list of winner notice, lottery cards and
 * slot, all filled through the IDetailViewFun calls. The list content, slot start and per-item
 * refreshes are passed to DetailAdapter, and credit changes go to the credit bar. The data side is
 * fetched with getEvent(IDetailDataFun.class) and handed to the adapter so item strategies can
 * reach it. The mIsInterrupt flag, set only by onSlotRun, is the one piece of state that several
 * handlers read.
 */
package com.cs.bd.luckydog.core.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.cashout.CashOutActivity;
import com.cs.bd.luckydog.core.activity.detail.adapter.DetailAdapter;
import com.cs.bd.luckydog.core.activity.feedback.FeedbackActivity;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardActivity;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CreditBar;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.OnBackKeyListener;
import flow.frame.util.callback.Callback;

public class DetailView extends SimpleView implements IDetailViewFun {

    public static final String TAG = "DetailView";

    private CreditBar mCreditBar;
    private DetailAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private LinearSmoothScroller mSmoothScroller;
    /**
     * While true, the return button, feedback button and back key do nothing beyond their returned
     * flag, and list touches are swallowed by mListener.
     */
    private boolean mIsInterrupt;
    /**
     * Returning true from onInterceptTouchEvent claims every gesture for this listener, whose
     * onTouchEvent ignores it. While attached, neither the items nor the list's own drag scrolling
     * respond to the user.
     */
    private RecyclerView.OnItemTouchListener mListener = new RecyclerView.OnItemTouchListener() {

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setReturnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsInterrupt) {
                    Statistics.uploadDetailClickBack(getResContext());
                    getHost().finish();
                }
            }
        });

        topBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsInterrupt) {
                    FeedbackActivity.startActivity(getResContext());
                }
            }
        });

        // Mirrors the return button: the back click is recorded only when not interrupted, and the
        // returned flag is true exactly while interrupted.
        getHost().addBackKeyListener(new OnBackKeyListener() {
            @Override
            public boolean onBackKey() {
                if (!mIsInterrupt) {
                    Statistics.uploadDetailClickBack(getResContext());
                    return false;
                }
                return true;
            }
        });

        mCreditBar = findViewById(R.id.creditBar);
        mCreditBar.setOnTokenClick(new Callback<CreditBar>() {
            @Override
            public void onCall(CreditBar value) {
                Statistics.uploadDetailClickToken(getResContext());

                // When a client redeem activity class is configured it replaces the built-in page
                // and the host activity finishes; otherwise the gift card page opens on top.
                Class redeemAct = LuckyDogCore.getInstance().getParams().parseClientRedeemAct();

                if (redeemAct != null) {
                    LogUtils.d(TAG, "onCall: 触发客户端自定义兑换页面");
                    Intent intent = new Intent(getActivity(), redeemAct);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    GiftCardActivity.startActivity(getResContext());
                }
            }
        });
        // Follows the same route as the token click; only the recorded statistic and the fallback
        // page (cash-out instead of gift card) differ.
        mCreditBar.setOnCashClick(new Callback<CreditBar>() {
            @Override
            public void onCall(CreditBar value) {
                Statistics.uploadDetailClickCash(getResContext()); // 记录点击
                Class redeemAct = LuckyDogCore.getInstance().getParams().parseClientRedeemAct();

                if (redeemAct != null) {
                    LogUtils.d(TAG, "onCall: 触发客户端自定义兑换页面");
                    Intent intent = new Intent(getActivity(), redeemAct);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    CashOutActivity.startActivity(getResContext());
                }
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView_detail);
        mManager = new LinearLayoutManager(getResContext());
        mRecyclerView.setLayoutManager(mManager);
        // The adapter gets both this view and the data side, so its item strategies can call in
        // either direction.
        mAdapter = new DetailAdapter(this, getEvent(IDetailDataFun.class), getActivity());
        // calculateSpeedPerPixel returns milliseconds per pixel. When the activity and the given
        // metrics share a density, this is 0.8, so a 1000 px scroll takes about 800 ms.
        // SNAP_TO_START lines the target item up with the list's top edge.
        mSmoothScroller = new LinearSmoothScroller(getResContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return getActivity().getResources().getDisplayMetrics().density * 0.8f / displayMetrics.density;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };


        mRecyclerView.setAdapter(mAdapter);

        // The show event is recorded once per onCreate, after the layout is fully wired.
        Statistics.uploadDetailShow(getResContext());
    }

    @Override
    public void display(Events events) {
        mAdapter.refresh(events);
    }

    @Override
    public void startSlot (RaffleResp raffleResp) {
        mAdapter.startSlot(raffleResp);
    }

    /**
     * With true, the list scrolls back to position 0 and then starts blocking touches. With false,
     * the blocking listener is removed so items respond again.
     */
    @Override
    public void onSlotRun (boolean isInterrupt) {
        mIsInterrupt = isInterrupt;

        if (mIsInterrupt) {
            mSmoothScroller.setTargetPosition(0);
            mManager.startSmoothScroll(mSmoothScroller);
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.addOnItemTouchListener(mListener);
        } else {
            mRecyclerView.removeOnItemTouchListener(mListener);
        }
    }

    /**
     * Skips the full rebind while the adapter holds no items.
     */
    @Override
    public void notifyList() {
        if (!mAdapter.isEmpty()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshCredit(@Nullable UserInfoV2 userInfo) {
        mCreditBar.refresh(userInfo);
    }

    /**
     * notifyItemChanged is posted to a later pass of the message loop. RecyclerView rejects such
     * notifications while it is computing a layout or scroll.
     */
    @Override
    public void refreshLotteryItem(final int position) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(position);
            }
        });
    }
}
