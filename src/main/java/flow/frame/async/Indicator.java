/*
 * Show and hide contract that IndicatorListener drives around a task's run.
 */
package flow.frame.async;

public interface Indicator {
    void show();

    boolean isShowing();

    void hide();
}
