/*
 * Renders each event whose isSupportSlot is false as a scratch card showing the draws left, a
 * cover, the first award, and a countdown for the 20-minute cooldown after the last draw. Tapping
 * the card opens the event page only once the cooldown has passed, and tapping the refresh view
 * asks the data side to refresh that one lottery. Each created holder registers pause and resume
 * hooks on DetailView for its countdown. When a countdown completes, the item is rebound; by then
 * the cooldown has ended, so the countdown is hidden.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.detail.DetailView;
import com.cs.bd.luckydog.core.activity.detail.IDetailDataFun;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.db.earn.Lottery;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.EventAward;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.widget.CountDownTextView;

import flow.frame.activity.LifeCycleImpl;
import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.SimpleRecyclerViewHolder;
import flow.frame.util.callback.Callback;

public class LotteryStrategy extends AbsRecyclerItemType<Event> implements View.OnClickListener {

    public final static String TAG = "LotteryStrategy";
    private final IDetailViewFun mViewFun;
    private final IDetailDataFun mDataFun;

    public LotteryStrategy(IDetailViewFun viewFun, IDetailDataFun dataFun) {
        mViewFun = viewFun;
        mDataFun = dataFun;
    }

    @Override
    public boolean canHandle(Object data) {
        return data instanceof Event && !((Event) data).isSupportSlot();
    }

    @Override
    public SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        // The cast requires the view side to be a DetailView. One lifecycle listener is registered
        // for every holder created, and it keeps that card's countdown in step with the screen's
        // pause and resume.
        final ScratchCardLayout cardLayout = (ScratchCardLayout) inflater.inflate(R.layout.activity_detail_item_lottery, parent, false);
        ((DetailView)mViewFun).register(new LifeCycleImpl(){
            @Override
            public void onPause() {
                super.onPause();
                cardLayout.pauseCountDown();
            }

            @Override
            public void onResume() {
                super.onResume();
                cardLayout.resumeCountDown();
            }

        });
        final SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(cardLayout);
        // The position is read when the countdown completes, not at creation, so it is still right
        // after items move. The holder goes in as the countdown view's tag.
        cardLayout.setCountDownCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(@Nullable CountDownTextView value) {
                final int position = holder.getAdapterPosition();
                LogUtils.d(TAG,"onCall: ", position, "到达倒计时结束，重新刷新该item");
                if(cardLayout != null) {
                    // Deferred so the notification does not arrive during a pass the adapter is
                    // busy with. The rebind then finds start <= now and resets the countdown.
                    cardLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter().notifyItemChanged(position);
                        }
                    });

                }
            }
        }, holder);
        return holder;
    }

    @Override
    public void bindViewData(SimpleRecyclerViewHolder viewHolder, int position, Event event) {
        ScratchCardLayout cardLayout = (ScratchCardLayout) viewHolder.getView();
        // Draws left = limit minus used count: a limit of 5 with 2 used shows "3/5", and no record
        // shows "5/5".
        int initialCount = event.getCountLimitation();
        Pair<Long, Integer> eventRecord = Configs.getInstance(getContext()).getEarnConfig().getEventRecord(event.mapNowTimestamp(), event.getId());
        int syrCount;
        if(eventRecord == null) {
            syrCount = initialCount;
        } else {
            syrCount = initialCount - eventRecord.second;
        }
        TextView refreshCountView = viewHolder.getViewById(R.id.tv_lottery_count);
        refreshCountView.setText(syrCount + "/" + initialCount );

        // The holder carries the event, and the refresh view carries the holder, so onClick can go
        // from view to holder to event.
        viewHolder.setTag(event);
        cardLayout.setRefreshButtonClickListener(this, viewHolder);

        Lottery lottery = event.pickLottery();
        cardLayout.setCoverImg(lottery.mCover);

        EventAward firstAward = event.getFirstAward();
        cardLayout.setCoinCount(firstAward.getValIcon(getContext()), firstAward);

        // The cooldown ends 20 minutes after the last draw. A draw made 5 minutes ago gives start
        // - now = 15 minutes (900000 ms) left on the countdown. If the cooldown has passed, the
        // countdown and refresh view are hidden.
        long lastLotteryTime = Configs.getInstance(getContext()).getCtrlConfig().getLastLotteryTime(event.getId());
        long start = lastLotteryTime + 20* DateUtils.MINUTE_IN_MILLIS;
        long now = event.mapNowTimestamp();
        if(start > now){
            long endCountDownByLength = start - now;
            cardLayout.setEndCountDownByLength(endCountDownByLength);
        } else {
            cardLayout.resetEndCountDown();
        }
    }

    /**点击刷新按钮*/
    @Override
    public void onClick(View v) {
        SimpleRecyclerViewHolder holder = (SimpleRecyclerViewHolder) v.getTag();
        Event event = (Event) holder.getTag();
        // The adapter position at click time is used, so a refresh targets the item's current slot
        // in the list.
        int adapterPosition = holder.getAdapterPosition();
        mDataFun.refreshLottery(adapterPosition, event);
    }

    /**点击卡片本身*/
    @Override
    protected void onItemClick(SimpleRecyclerViewHolder holder, View itemView, Event eventLottery, int position) {
        long lastLotteryTime = Configs.getInstance(getContext()).getCtrlConfig().getLastLotteryTime(eventLottery.getId());
        long start = lastLotteryTime + 20* DateUtils.MINUTE_IN_MILLIS;
        long now = eventLottery.mapNowTimestamp();
        // The comparison is strict: a tap at exactly the end of the cooldown, or any tap during
        // it, does nothing.
        if(now > start) { // 冷却期过了，开始触发页面跳转
            mDataFun.openPage(eventLottery);
        }
    }

}
