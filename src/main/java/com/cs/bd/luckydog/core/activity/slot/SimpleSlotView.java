package com.cs.bd.luckydog.core.activity.slot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.activity.slot.toast.RewardToast;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.CreditBar;

import flow.frame.activity.OnBackKeyListener;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

/**
 * View of the slot popup: the slot machine, its action button, the credit bar, the exchange
 * proportion and a close button. The slot part stays hidden until a state calls showSlot, so the
 * reward-first and reward-once styles can show their dialog first.
 */
public abstract class SimpleSlotView extends SimpleView implements ISlotViewEvent, View.OnClickListener {

    /**
     * Log tag given by the concrete view, so each slot style logs under its own name.
     */
    private final String mTag;

    private View mSlotContent;
    private SlotMachineView mSlotMachineView;
    private CountDownTextView mActionButton;
    private View mCloseButton;
    private CreditBar mCreditBar;
    private TextView mProportion;

    public SimpleSlotView(String tag) {
        mTag = tag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot);
        mSlotContent = findViewById(R.id.layout_slot_content);
        mSlotMachineView = findViewById(R.id.slot_matchine_view);
        mCreditBar = findViewById(R.id.creditBar);
        mProportion = findViewById(R.id.tv_slot_proportion);
        mCloseButton = findViewById(R.id.iv_slot_close);
        mCloseButton.setOnClickListener(this);

        mActionButton = findViewById(R.id.btn_slot_action);
        // The background is picked once here; if the bubble-dragon flag changes after creation,
        // the button is not repainted.
        mActionButton.setBackgroundResource(LuckyDogCore.getInstance().getParams().isBubbleDragon()
                ? R.drawable.btn_spin_slot_bubble : R.drawable.btn_spin_slot2);
        // The action button's clicks also arrive in onClick, which here reacts only to the close
        // button.
        mActionButton.setOnClickListener(this);
        // The countdown end is forwarded to onCountDownFinished, so a subclass reacts by
        // overriding that method.
        mActionButton.setCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(CountDownTextView view) {
                onCountDownFinished();
            }
        });

        // The back key closes the popup like the close button, reported as "2".
        getHost().addBackKeyListener(new OnBackKeyListener() {
            @Override
            public boolean onBackKey() {
                onClose("2");
                // Returning true consumes the key, so the host's own back handling does not run;
                // whether the popup closes is left to onClose.
                return true;
            }
        });

        // Both loads answer later through setCredit and setProportion, which need the views found
        // above.
        getEvent(ISlotDataEvent.class).reloadCredit();
        getEvent(ISlotDataEvent.class).fetchProportion();
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseButton) {
            onClose("1");
        }
    }

    /**
     * Closes the popup; from is "1" for the close button and "2" for the back key.
     */
    protected void onClose(String from) {
        // A subclass that overrides onClose and skips this call keeps the activity open.
        LogUtils.d(mTag, "onClose: ", from);
        getHost().finish();
    }

    /**
     * The action button's countdown has ended.
     */
    public void onCountDownFinished() {
        LogUtils.d(mTag, "onCountDownFinished: ");
    }

    @Override
    public void onAdRewarded() {
        LogUtils.d(mTag, "onAdRewarded: ");
    }

    @Override
    public void onNoAd() {
        CustomToast.getInstance().showAdNotReadyToast();
    }

    @Override
    public void onSlotRewardSaved(RaffleResp slotResult) {
        RewardToast.getInstance().show(slotResult.getFirstAward());
    }

    @Override
    public String getCurrentStyle() {
        return String.valueOf(getEvent(ISloStrategyEvent.class).getSlotStrategy().getAbStyle());
    }

    @Override
    public void setCredit(@Nullable UserInfoV2 userInfo) {
        // A null user info is passed on as it is; the credit bar decides what to show for it.
        mCreditBar.refresh(userInfo);
    }

    @Override
    public void setProportion(List<Goods> goodsList) {
        // The first gift card shows what tokens are worth, e.g. "1000 tokens = $10".
        Goods goods = DataUtil.getFirst(goodsList);
        // With no first item, the text keeps the visibility it has in the layout.
        if (goods != null) {
            mProportion.setText(getResContext().getString(R.string.luckydog_slot_proportion,
                    goods.getPointPrice(), goods.getCurrencySymbol() + goods.getPrice()));
            mProportion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reveals the slot part of the popup.
     */
    public void showSlot() {
        // Nothing in this class hides the slot part again once it is shown.
        mSlotContent.setVisibility(View.VISIBLE);
    }

    public SlotMachineView getSlotMachineView() {
        return mSlotMachineView;
    }

    public CountDownTextView getActionButton() {
        return mActionButton;
    }
}
