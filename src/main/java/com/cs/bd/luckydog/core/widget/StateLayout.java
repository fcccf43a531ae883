/*
 * Frame layout that switches between the XML content, a progress overlay, an error overlay and an
 * empty overlay using a StateCtrl state machine. Each public show call is passed to the current
 * State, which asks the controller to move only when it is not already in the requested state. The
 * callback given to the controller calls setup on each state it receives, which binds the state to
 * this layout. The overlay states inflate and add their views during setup. States read the
 * layout's resource ids, hideContentBeforeProgress flag and refresh callback directly. The machine
 * starts in ContentState once XML inflation has finished.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cs.bd.luckydog.core.R;

import flow.frame.async.Indicator;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class StateLayout extends FrameLayout implements IStateView {

	public static final String TAG = "ProgressLayout";
	private static final boolean DEF_HIDE_CONTENT_BEFORE_PROGRESS = true;
	private static final int DEF_PROGRESS_LAYOUT = R.layout.layout_loading;

	/**
	 * Overlay states inflate their view and add it to this layout inside setup.
	 */
	private final StateCtrl<State> stateCtrl = new StateCtrl<>(new Callback<State>() {
		@Override
		public void onCall(State state) {
			state.setup(StateLayout.this);
		}
	});
	int progressLayout;
	int errLayout;
	int errRefreshBtn;
	int emptyLayout;
	int emptyRefreshBtn;
	boolean hideContentBeforeProgress;

	public StateLayout(@NonNull Context context) {
		this(context, null);
	}

	public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.StateLayout);
		{
			// Both defaults are usable, so progress works even when the XML sets no attributes.
			hideContentBeforeProgress = a.getBoolean(R.styleable.StateLayout_hideContentBeforeProgress,
					DEF_HIDE_CONTENT_BEFORE_PROGRESS);
			progressLayout = a.getResourceId(R.styleable.StateLayout_progressLayout,
					DEF_PROGRESS_LAYOUT);
			// Optional layouts default to -1. The matching state's setup treats any id <= 0 as
			// missing and throws IllegalStateException, so showError or showEmpty need errLayout
			// or emptyLayout to be set.
			errLayout = a.getResourceId(R.styleable.StateLayout_errLayout, -1);
			errRefreshBtn = a.getResourceId(R.styleable.StateLayout_errRefreshBtn, -1);
			emptyLayout = a.getResourceId(R.styleable.StateLayout_emptyLayout, -1);
			emptyRefreshBtn = a.getResourceId(R.styleable.StateLayout_emptyRefreshBtn, -1);
		}
		// The values are already copied into fields, so the TypedArray can be returned here.
		a.recycle();
	}

	private Indicator indicator;
	private Callback<StateLayout> hideAction;

	public Indicator getIndicator() {
		// The anonymous callback is a new object on every call, so each call to this overload
		// builds a new Indicator.
		return getIndicator(new Callback<StateLayout>() {
			@Override
			public void onCall(StateLayout result) {
				result.showContent();
			}
		});
	}

	public Indicator getIndicator(@Nullable final Callback<StateLayout> hideAction) {
		// The cached Indicator is reused only while the same hideAction reference is passed in; a
		// different reference replaces both the action and the Indicator.
		if (this.hideAction != hideAction || indicator == null) {
			this.hideAction = hideAction;
			indicator = new Indicator() {
				@Override
				public boolean isShowing() {
					// Reports showing only while the current state is ProgressState, whichever way
					// it got there.
					return stateCtrl.getCurrent() instanceof ProgressState;
				}

				@Override
				public void show() {
					stateCtrl.getCurrent().showProgress();
				}

				@Override
				public void hide() {
					// Hiding does not change state itself; it runs hideAction with this layout,
					// and the no-arg overload's action calls showContent.
					SimpleCallback.call(hideAction, StateLayout.this);
				}
			};
		}
		return indicator;
	}

	public StateLayout setRefreshCallback(Callback<Void> runnable) {
		// The same callback is run when either the error overlay or the empty overlay is clicked.
		mRefreshCallback = runnable;
		return this;
	}

	private Callback<Void> mRefreshCallback;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Starting here, after the XML children exist, gives the show methods a current state to
		// delegate to.
		stateCtrl.start(ContentState.class);
	}

	@Override
	public void showContent() {
		stateCtrl.getCurrent().showContent();
	}

	@Override
	public void showProgress() {
		stateCtrl.getCurrent().showProgress();
	}

	@Override
	public void showError() {
		stateCtrl.getCurrent().showError();
	}

	@Override
	public void showEmpty() {
		stateCtrl.getCurrent().showEmpty();
	}

	public static class State extends StateCtrl.State {
		protected StateLayout layout;

		void setup(StateLayout layout) {
			this.layout = layout;
		}

		public void showContent() {
			// The instanceof guards make a show call for the state already current a no-op.
			if (!(this instanceof ContentState)) {
				moveTo(ContentState.class);
			}
		}

		public void showProgress() {
			if (!(this instanceof ProgressState)) {
				moveTo(ProgressState.class);
			}
		}

		void showError() {
			if (!(this instanceof ErrorState)) {
				moveTo(ErrorState.class);
			}
		}

		void showEmpty() {
			if (!(this instanceof EmptyState)) {
				moveTo(EmptyState.class);
			}
		}
	}

	public static class ProgressState extends State {
		private View progressView;

		@Override
		void setup(StateLayout layout) {
			super.setup(layout);
			// The default progressLayout is a real id, so this throws only when the attribute
			// resolves to an id <= 0.
			if (layout.progressLayout <= 0) {
				throw new IllegalStateException();
			}
			progressView = LayoutInflater.from(layout.getContext()).inflate(layout.progressLayout, layout, false);
			// A clickable overlay consumes touches, so views beneath it do not react while loading
			// is shown.
			progressView.setClickable(true);
			progressView.setLongClickable(true);
			progressView.setFocusableInTouchMode(true);
			layout.addView(progressView);
		}

		@Override
		public void onStart(@Nullable Object data) {
			super.onStart(data);
			progressView.setVisibility(VISIBLE);
		}

		@Override
		public void onStop() {
			super.onStop();
			progressView.setVisibility(INVISIBLE);
		}
	}

	public static class ContentState extends State {
		// Child visibilities saved on leaving, restored on return
		private final SparseIntArray visibleMap = new SparseIntArray();

		@Override
		public void onStart(@Nullable Object data) {
			super.onStart(data);
			// On the first start nothing has been saved, so the XML visibilities are left as they
			// are.
			if (visibleMap.size() == 0) {
				return;
			}
			int count = layout.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = layout.getChildAt(i);
				// Children are matched by hashCode; a child with no saved entry keeps its current
				// visibility.
				int hash = child.hashCode();
				if (visibleMap.indexOfKey(hash) >= 0) {
					child.setVisibility(visibleMap.get(hash));
				}
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			// Records every child's visibility, overlay views included, before the content state
			// is left.
			int count = layout.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = layout.getChildAt(i);
				visibleMap.put(child.hashCode(), child.getVisibility());
			}
			// Children are hidden only on a move to ProgressState with the flag set; moves to
			// error or empty leave the content visible under the overlay, which was added after
			// it.
			if (nextState == ProgressState.class && layout.hideContentBeforeProgress) {
				count = layout.getChildCount();
				for (int i = 0; i < count; i++) {
					layout.getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public static class ErrorState extends State implements View.OnClickListener {
		private View errView;

		@Override
		void setup(StateLayout layout) {
			super.setup(layout);
			if (layout.errLayout <= 0) {
				throw new IllegalStateException();
			}
			errView = LayoutInflater.from(layout.getContext()).inflate(layout.errLayout, layout, false);
			// A refresh button id > 0 makes that child the click target; otherwise the whole error
			// view triggers the refresh.
			if (layout.errRefreshBtn > 0) {
				errView.findViewById(layout.errRefreshBtn).setOnClickListener(this);
			} else {
				errView.setOnClickListener(this);
			}
			layout.addView(errView);
		}

		@Override
		public void onStart(@Nullable Object data) {
			super.onStart(data);
			errView.setVisibility(VISIBLE);
		}

		@Override
		public void onStop() {
			super.onStop();
			errView.setVisibility(INVISIBLE);
		}

		@Override
		public void onClick(View v) {
			// The refresh callback is read at click time, so a callback set after the overlay was
			// built is still used.
			SimpleCallback.call(layout.mRefreshCallback);
		}
	}

	public static class EmptyState extends State implements View.OnClickListener {
		private View emptyView;

		@Override
		void setup(StateLayout layout) {
			super.setup(layout);
			if (layout.emptyLayout <= 0) {
				throw new IllegalStateException();
			}
			emptyView = LayoutInflater.from(layout.getContext()).inflate(layout.emptyLayout, layout, false);
			// Click handling here follows the same rule as the error overlay.
			if (layout.emptyRefreshBtn > 0) {
				emptyView.findViewById(layout.emptyRefreshBtn).setOnClickListener(this);
			} else {
				emptyView.setOnClickListener(this);
			}
			layout.addView(emptyView);
		}

		@Override
		public void onStart(@Nullable Object data) {
			super.onStart(data);
			emptyView.setVisibility(VISIBLE);
		}

		@Override
		public void onStop() {
			super.onStop();
			emptyView.setVisibility(INVISIBLE);
		}

		@Override
		public void onClick(View v) {
			SimpleCallback.call(layout.mRefreshCallback);
		}
	}

}
