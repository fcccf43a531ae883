/*
 * Shows the indicator on start and hides it on success or failure, checking isShowing first so it
 * is never shown or hidden twice.
 */
package flow.frame.async;

public class IndicatorListener<Result> extends TaskListenerImpl<Result> {

    private Indicator indicator;

    public IndicatorListener(Indicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!indicator.isShowing()) {
            indicator.show();
        }
    }

    @Override
    public void onSuccess(Result result) {
        super.onSuccess(result);
        if (indicator.isShowing()) {
            indicator.hide();
        }
    }

    /**
     * A cancelled CoreTask also lands here, so cancelling hides the indicator too.
     */
    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        if (indicator.isShowing()) {
            indicator.hide();
        }
    }
}
