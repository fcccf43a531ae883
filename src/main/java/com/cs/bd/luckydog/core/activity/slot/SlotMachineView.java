/*
 * A three-reel slot-machine widget built from RecyclerViews and driven by a small state machine
 * with idle and running states. Calling start while idle moves to running, carrying the data and
 * the three hit images. Running computes a target adapter position for each reel, waits
 * SLOT_SCROLL_TIME, then smooth-scrolls all reels. When the last reel's scroll goes idle, it
 * returns to idle and reports onCompleted with the data. Calling start while running does nothing,
 * because the base state's start is empty. Listener callbacks mark each phase; a no-op listener
 * stands in until setListener is called.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.db.earn.Slot;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlotMachineView extends LinearLayout {
    /**
     * Holds the current state; the callback given in the constructor links every state to this
     * view.
     */
    private final StateCtrl<AbsState> mCtrl;
    /**
     * True until the first spin; that spin sets absolute target positions, and later spins add
     * relative distances to them.
     */
    private boolean mIsFirstRun;
    private static final String TAG = "SlotMachine";

    public interface Listener {

        void onIdle();

        void onStartRunning();

        void onCompleted(Object data);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMark {
        String IDLE = "idle";
        String RUNNING = "running";
    }

    /**
     * Base state holding the back-reference to the view and its mark; its start does nothing, so
     * only IdleState reacts to start.
     */
    public static class AbsState extends StateCtrl.State {
        SlotMachineView mTarget;
        final String mStateMark;
        protected final String mTag;

        public AbsState(String stateMark) {
            mTag = TAG + "_" + stateMark;
            mStateMark = stateMark;
        }

        @Override public void onStart(@Nullable Object o) {
            super.onStart(o);
            LogUtils.d(mTag, "onStart: 进入状态：" + mStateMark);
        }

        void moveTo(@StateMark String stateMark) {
            moveTo(stateMark, null);
        }

        void moveTo(@StateMark String stateMark, @Nullable Object attachment) {
            // Marks are turned into state classes and handed to the view's controller, together
            // with the attachment passed to the next state's onStart.
            mTarget.mCtrl.moveTo(map(stateMark), attachment);
        }

        Class<? extends AbsState> map(@StateMark String stateMark) {
            switch(stateMark) {
                case StateMark.IDLE:
                    return IdleState.class;
                case StateMark.RUNNING:
                    return RunningState.class;
                default:
                    // Any mark other than idle or running is rejected.
                    throw new IllegalStateException();
            }
        }

        String getMark() {
            return mStateMark;
        }

        void setup(SlotMachineView view) {
            mTarget = view;
        }

        void start(Object data, int[] hitImgs) {}

        @Override public void onStop() {
            super.onStop();
            LogUtils.d(mTag, "onStop: 停止状态：" + mStateMark);
        }
    }

    public static class IdleState extends AbsState {

        public IdleState() {
            super(StateMark.IDLE);
        }

        @Override void start(Object data, int[] hitImgs) {
            super.start(data, hitImgs);
            // Data and hit images travel as one Pair, which RunningState.onStart unpacks.
            moveTo(StateMark.RUNNING, Pair.create(data, hitImgs));
        }

        @Override public void onStart(@Nullable Object o) {
            super.onStart(o);
            // mListener is never null, because it starts as EMPTY_LISTENER.
            mTarget.mListener.onIdle();
        }
    }

    public static class RunningState extends AbsState {

        private int[] mLastSmoothPosition = new int[3];
        private int[] mSmoothedPosition = new int[3];
        private int[] mSmoothMust = new int[3];

        public RunningState() {
            super(StateMark.RUNNING);
        }

        @Override public void onStart(@Nullable Object o) {
            super.onStart(o);
            // The attachment must be the Pair from IdleState.start: first holds the data, second
            // holds one hit image per reel.
            final Pair pair = (Pair) o;
            mTarget.mListener.onStartRunning();
            final int[] scrolls1 = (int[])pair.second;

            for(int i = 0; i < scrolls1.length; i++) {
                // Index of this reel's hit image in that reel's own shuffled image list.
                int hitDrawable = DataUtil.indexOf(mTarget.mAdapter[i].getSlots()
                        .toArray(), scrolls1[i]);
                LogUtils.i(mTag, "slot machine hitDrawable value:" + hitDrawable);
                if (mTarget.mIsFirstRun) {
                    // With N images, the reel runs 7 full turns plus 3 more per reel index. For
                    // example, if N = 10, reel i = 1 and the hit index is 4, the target is 70 + 4
                    // - 1 + 30 = 103.
                    mSmoothedPosition[i] = Slot.SLOT_IMGS.length * 7  + hitDrawable - 1  + Slot.SLOT_IMGS.length * 3 * i;
                } else {
                    // Forward distance from the last hit to the new hit, wrapped by N. For
                    // example, with N = 10, last index 8 and new index 3: 3 - 8 = -5, plus 10
                    // gives 5.
                    mSmoothMust[i] = hitDrawable - mLastSmoothPosition[i] >= 0 ? hitDrawable - mLastSmoothPosition[i] : hitDrawable - mLastSmoothPosition[i] + Slot.SLOT_IMGS.length;
                    // Adds to the previous target so the reel keeps moving forward. Continuing the
                    // example for reel 1 with N = 10: 103 + 70 + 5 + 30 = 208.
                    mSmoothedPosition[i] += Slot.SLOT_IMGS.length * 7  + mSmoothMust[i] + Slot.SLOT_IMGS.length * 3 * i;
                }
                // Remembered so the next spin measures its distance from this hit.
                mLastSmoothPosition[i] = hitDrawable;
            }

            final RecyclerView[] scrolls = mTarget.mScrolls;

            // Only the last reel, which has the furthest target, signals the end of a spin; old
            // listeners are cleared so that only one fires.
            scrolls[scrolls.length - 1].clearOnScrollListeners();
            scrolls[scrolls.length - 1].addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Returns to idle before onCompleted, so a listener that starts a new spin
                        // there finds the machine idle. The listener then removes itself so it
                        // fires once.
                        mTarget.getCurrent().moveTo(StateMark.IDLE);
                        mTarget.mListener.onCompleted(pair.first);
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            });

            // After the delay, all reels are scrolled in the same pass.
            scrolls[0].postDelayed(new Runnable() {
                @Override public void run() {
                    for (int i = 0; i < scrolls.length; i++) {
                        scrolls[i].smoothScrollToPosition(mSmoothedPosition[i]);
                    }
                }
            }, SLOT_SCROLL_TIME);
            // After this, later spins use the relative path.
            mTarget.mIsFirstRun = false;
        }
    }

    private static final int SLOT_COLS = 3;
    /**
     * Delay in milliseconds before the reels begin scrolling.
     */
    private static final long SLOT_SCROLL_TIME = 800;

    private RecyclerView[] mScrolls;
    private AutoScrollAdapter[] mAdapter;
    @NonNull private Listener mListener;
    private static final Listener EMPTY_LISTENER = new Listener() {
        @Override public void onIdle() {}
        @Override public void onStartRunning() {}
        @Override public void onCompleted(Object data) {}
    };

    public SlotMachineView(Context context) {
        this(context, null);
    }

    public SlotMachineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlotMachineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScrolls = new RecyclerView[SLOT_COLS];
        mAdapter = new AutoScrollAdapter[SLOT_COLS];
        mListener = EMPTY_LISTENER;
        {
            // Runs for each state instance, giving it this view before it is used.
            mCtrl = new StateCtrl<>(new Callback<AbsState>() {
                @Override public void onCall(AbsState val) {
                    val.setup(SlotMachineView.this);
                    LogUtils.d(TAG , "onCall: 初始化状态：", val.getMark());
                }
            });
            mIsFirstRun = true;
        }

        // The inflated layout must contain the three reel ids.
        View v = View.inflate(getContext(), R.layout.layout_slot_machine, null);
        mScrolls[0] = v.findViewById(R.id.rv_scroll1);
        mScrolls[1] = v.findViewById(R.id.rv_scroll2);
        mScrolls[2] = v.findViewById(R.id.rv_scroll3);

        initRecycleView();
        addView(v);
        // Entering idle calls onIdle on the empty listener, since setListener cannot have run yet.
        mCtrl.start(IdleState.class, null);
    }

    private void initRecycleView() {
        for (int i = 0; i < mScrolls.length; i++) {
            ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext());
            // Each reel gets its own slowed layout manager.
            manger.setSpeedSlow();
            mScrolls[i].setLayoutManager(manger);
        }

        for (int i = 0; i < mAdapter.length; i++) {
            List<Integer> imgs = new ArrayList<>();
            for (int j = 0; j < Slot.SLOT_IMGS.length; j++) {
                imgs.add(Slot.SLOT_IMGS[j]);
            }

            // Every reel gets its own shuffled order of the same images, so the same hit image
            // sits at different indexes on different reels.
            Collections.shuffle(imgs);

            mAdapter[i] = new AutoScrollAdapter(getContext(), imgs);
            mScrolls[i].setAdapter(mAdapter[i]);
        }
    }

    private AbsState getCurrent() {
        return mCtrl.getCurrent();
    }

    public void start(final RaffleResp data) {
        // The hit images come from the slot picked from the first award.
        int[] hitImgs = data.getFirstAward().pickSlot().getHitImgs();
        start(data, hitImgs);
    }

    /**
     * Passes the call to the current state; only the idle state acts on it.
     */
    public void start(final Object data, @Size(3) int[] hitImgs) {
        AbsState current = getCurrent();
        current.start(data, hitImgs);
    }

    public void setListener(@NonNull Listener listener) {
        mListener = listener;
    }

    public boolean isRunning() {
        return getCurrent().getMark().equals(StateMark.RUNNING);
    }

}
