/*
 * Contract for views that switch between empty, error, progress and content states.
 */
package com.cs.bd.luckydog.core.widget;

public interface IStateView {
    void showEmpty();
    void showError();
    void showProgress();
    void showContent();
}
