/*
 * View function that forwards the four state-switching calls to a widget found by the ID given at
 * construction. The widget is looked up on first use and then cached, so the view hierarchy must
 * hold it by the time any show method is called.
 */
package com.cs.bd.luckydog.core.activity.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.widget.IStateView;

public abstract class SimpleStateView<T extends IDataFun> extends SimpleView implements IStateView {

    /**
     * Passed to findViewById to locate the state widget.
     */
    private final int mStateViewId;

    private IStateView stateView;

    public SimpleStateView(@LayoutRes int stateViewId) {
        mStateViewId = stateViewId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public IStateView getStateView() {
        if (stateView == null) {
            // Looked up once and reused. The cast requires that view to implement IStateView.
            stateView = (IStateView) findViewById(mStateViewId);
        }
        return stateView;
    }

    @Override
    public void showContent() {
        getStateView().showContent();
    }

    @Override
    public void showProgress() {
        getStateView().showProgress();
    }

    @Override
    public void showError() {
        getStateView().showError();
    }

    @Override
    public void showEmpty() {
        getStateView().showEmpty();
    }
}
