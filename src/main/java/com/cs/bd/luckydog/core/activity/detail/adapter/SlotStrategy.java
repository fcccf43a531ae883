/*
 * Renders the slot-machine card in the event detail list and drives one spin from button press to
 * reward. A press asks the data side to raffle, and the data side then calls startSlot with the
 * response. startSlot either starts the machine at once or first plays a rewarded video, starting
 * the machine only after the video was watched to the end. Machine listener callbacks keep
 * isSlotRun, the detail view and the button text in step, and the finished result goes back to the
 * data side as the reward. Two lamp images pulse in opposite phases while the page is resumed.
 */
package com.cs.bd.luckydog.core.activity.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.detail.DetailView;
import com.cs.bd.luckydog.core.activity.detail.IDetailDataFun;
import com.cs.bd.luckydog.core.activity.detail.IDetailViewFun;
import com.cs.bd.luckydog.core.activity.slot.SlotMachineView;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.ad.ILuckyAdRequester;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.NoTouchListener;

import flow.frame.activity.LifeCycleImpl;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.VideoAdListener;
import flow.frame.adapter.AbsRecyclerItemType;
import flow.frame.adapter.SimpleRecyclerViewHolder;
import flow.frame.util.TimeUtils;
import flow.frame.util.callback.Callback;

/**
 * Handles only Event rows whose slot support flag is set. The view fields below are filled by
 * createViewHolder, so it must run before bindViewData or startSlot touches them.
 */
public class SlotStrategy extends AbsRecyclerItemType<Event> {

    public static final String TAG = "SlotStrategy";
    /**
     * Length in milliseconds of one fade step, so a lamp goes from dim to bright, or back, in 0.4
     * s.
     */
    private static final long BREATH_INTERVAL_TIME = 400;

    private final IDetailViewFun mViewFun;
    private final IDetailDataFun mDataFun;
    //用于展示激励视频广告的 Activity
    private final Activity mRealAct;
    private SlotMachineView mSlotMachine;
    private CountDownTextView mBtnPlay;
    /**
     * True between the machine's start and completion callbacks; bindViewData reads it so that a
     * rebind during a spin keeps the busy button state.
     */
    private boolean isSlotRun;

    private ImageView mLight; // 左旋灯
    private ImageView mLight2; // 右旋灯
    private AlphaAnimation mAnimationFadeIn; // 透明度渐变效果 点亮
    private AlphaAnimation mAnimationFadeOut; // 透明度渐变效果 熄灭

    public SlotStrategy(IDetailViewFun viewFun, IDetailDataFun dataFun, Activity realAct) {
        mViewFun = viewFun;
        mDataFun = dataFun;
        mRealAct = realAct;
    }

    @Override
    public boolean canHandle(Object data) {
        if (data instanceof Event) {
            return ((Event) data).isSupportSlot();
        }
        return false;
    }

    @Override
    public SimpleRecyclerViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_play_card, parent, false);

        mSlotMachine = view.findViewById(R.id.slot_matchine_view);
        // On start the button shows the disabled busy text and the detail view is told. On
        // completion the flag is cleared, the result goes to the data side and the button is
        // re-enabled.
        mSlotMachine.setListener(new SlotMachineView.Listener() {
            @Override
            public void onIdle() {
                LogUtils.i(TAG, "slot machine regular status");
            }

            @Override
            public void onStartRunning() {
                LogUtils.i(TAG, "slot machine running status");
                isSlotRun = true;
                mViewFun.onSlotRun(isSlotRun);
                refreshSpinBtnText();
            }

            @Override
            public void onCompleted(Object result) {
                LogUtils.i(TAG, "slot machine run complete status");
                isSlotRun = false;
                mViewFun.onSlotRun(isSlotRun);
                // The cast assumes the machine was started with the RaffleResp passed to
                // startSlot.
                mDataFun.onSlotReward((RaffleResp) result);
                refreshNormalBtnText();
            }
        });

        mLight = view.findViewById(R.id.iv_light);
        mLight2 = view.findViewById(R.id.iv_light2);

        ImageView viewBtnShadow = view.findViewById(R.id.view);
        viewBtnShadow.setOnTouchListener(new NoTouchListener());
        mBtnPlay = view.findViewById(R.id.btn_spin);
        mBtnPlay.setUsingBootElapseTime();
        refreshNormalBtnText();
        // A click only requests a raffle; the spin itself begins when startSlot is later called
        // with the response.
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataFun.raffleSlot();
            }
        });
        // When the daily-limit countdown runs out, the button returns to its enabled play-now
        // state.
        mBtnPlay.setCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(CountDownTextView value) {
                refreshNormalBtnText();
            }
        });

        ((DetailView)mViewFun).register(new LifeCycleImpl() {
            // Lamps restart on resume and are cleared on pause, so they pulse only while the page
            // is in the foreground. The cast requires the view interface to be a DetailView.
            @Override
            public void onResume() {
                super.onResume();
                startLightAnimation();
            }

            @Override
            public void onPause() {
                super.onPause();
                mLight.clearAnimation();
                mLight2.clearAnimation();
            }
        });
        return new SimpleRecyclerViewHolder(view);
    }

    @Override
    public void bindViewData(SimpleRecyclerViewHolder viewHolder, int position, Event data) {
        // Today's play record for this event; with no record the number of spins used is taken as
        // 0.
        Pair<Long, Integer> slotRecordPair = Configs.getInstance(getContext()).getEarnConfig().getEventRecord(data.mapNowTimestamp(), data.getId());
        final int countMax = data.getCountLimitation();
        final int countsDaily = slotRecordPair != null ? slotRecordPair.second : 0;

        LogUtils.i(TAG, "initSpinButton slot machine countsDaily (default 0 click):" + countsDaily);

        // Below the daily limit the button stays usable. For example, a limit of 5 with 2 used
        // shows the free-spin text followed by (3/5), while 0 used shows the plain play-now text.
        // During a spin the busy text is kept instead.
        if (countsDaily < countMax) {
            if (!isSlotRun) {
                mBtnPlay.setBackgroundResource(R.drawable.btn_spin_slot);
                if (countsDaily == 0) {
                    refreshNormalBtnText();
                } else {
                    mBtnPlay.setEnabled(true);
                    String spinStr =
                            getContext().getResources().getText(R.string.luckydog_dialog_btn_free_spin).toString();
                    mBtnPlay.setText(String.format("%s(%s/%s)", spinStr,
                            countMax - countsDaily, countMax));
                }
            } else {
                refreshSpinBtnText();
            }
        } else {
            LogUtils.i(TAG, "initSpinButton slot machine countsDaily >max(" + countMax +") timer task start");
            mBtnPlay.setEnabled(false);
            mBtnPlay.setBackgroundResource(R.drawable.dialog_btn_timeout);

            // At or over the limit the button is locked and counts down to the next day start. For
            // example, 6 hours before it, len is 21,600,000 ms; a non-positive length starts no
            // countdown.
            final long now = data.mapNowTimestamp();
            final long end = TimeUtils.getDayStart(now) + DateUtils.DAY_IN_MILLIS;
            final long len = end - now;
            if (len > 0) {
                mBtnPlay.setEnabled(false);
                mBtnPlay.startCountDownByLength(len);
            }
        }

        // Restarts the lamp pulse on each bind.
        startLightAnimation();
    }

    /**
     * Starts the spin for a raffle response, gated by the ad rule checked against the id of the
     * response's first event.
     */
    public void startSlot(RaffleResp raffleResp) {
        LogUtils.d(TAG, "startSlot: result = ", raffleResp);
        isSlotRun = false;
        mViewFun.onSlotRun(isSlotRun);

        final boolean canShowAd = SlotViewStrategies.needShowAd(getContext(),
                raffleResp, raffleResp.getFirstEvent().getId(), true);
        // No ad needed: the machine spins straight away with the response.
        if (!canShowAd) {
            mSlotMachine.start(raffleResp);
        } else {
            // A null requester means no video is ready: a not-ready toast is shown, a failure is
            // recorded and the machine does not spin.
            final ILuckyAdRequester mAdRequester = mDataFun.refreshSlotAd();
            if (mAdRequester != null) {
                final RaffleResp result = raffleResp;
                mAdRequester.auto(mViewFun).add(new VideoAdListener() {

                    @Override
                    public void onAdClosed(AdRequester requester) {
                        super.onAdClosed(requester);
                        LogUtils.d(TAG, "onAdClosed: 广告关闭");
                        // The requester is reset on every close. The machine spins only if the
                        // video finished, and only once the data side's resume work calls back, so
                        // an unfinished video leaves the machine idle.
                        mAdRequester.reset();
                        if (isOnceVideoFinished()) {
                            LogUtils.d(TAG, "onAdVideoFinished: 展示完成视频并关闭，开始刷新奖券");
                            mDataFun.doOnResume(new Callback<Void>() {
                                @Override
                                public void onCall(Void value) {
                                    mSlotMachine.start(result);
                                }
                            });
                        } else {
                            //视频未看完
                            LogUtils.d(TAG, "onAdClosed: 视频未播放完毕广告关闭");
                        }
                    }
                });
                // The video is shown on the real activity rather than on the list context.
                mAdRequester.show(mRealAct, getContext());

                Statistics.uploadDetailAdShowSuccess(getContext(), "1", mAdRequester.getAdId());
                // 统计内部ad_id广告
                Statistics.uploadInnerAdShowSuceess(getContext(),Configs.getInstance(getContext()).
                                getCtrlConfig().getServerDid());
            } else {
                //广告未就绪
                CustomToast.getInstance().showAdNotReadyToast();

                Statistics.uploadDetailAdShowFail(getContext(), "1");
            }
        }

        // The click statistic is sent on every call, whatever path was taken above.
        Statistics.uploadClickSlot(getContext(), "2");
    }

    /**
     * Idle state: enabled with the play-now text. refreshSpinBtnText is its busy counterpart,
     * disabled while the machine runs.
     */
    private void refreshNormalBtnText() {
        mBtnPlay.setEnabled(true);
        mBtnPlay.setText(R.string.luckydog_detail_btn_play_now);
    }

    private void refreshSpinBtnText() {
        mBtnPlay.setEnabled(false);
        mBtnPlay.setText(R.string.luckydog_dialog_btn_lucky);
    }

    /**
     * Builds a fresh fade-in and fade-out pair on each call. Each animation's end listener swaps
     * which lamp gets which, so the lamps keep alternating, one brightening from 0.1 to 1.0 alpha
     * while the other dims, every 400 ms until cleared.
     */
    private void startLightAnimation() {
        mAnimationFadeIn = new AlphaAnimation(0.1f, 1.0f);
        mAnimationFadeIn.setDuration(BREATH_INTERVAL_TIME);
        mAnimationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLight.startAnimation(mAnimationFadeOut);
                mLight2.startAnimation(mAnimationFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimationFadeOut = new AlphaAnimation(1.0f, 0.1f);
        mAnimationFadeOut.setDuration(BREATH_INTERVAL_TIME);
        mAnimationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLight.startAnimation(mAnimationFadeIn);
                mLight2.startAnimation(mAnimationFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The left lamp starts dimming and the right lamp brightening, which sets the opposite
        // phase.
        mLight.startAnimation(mAnimationFadeOut);
        mLight2.startAnimation(mAnimationFadeIn);
    }

}
