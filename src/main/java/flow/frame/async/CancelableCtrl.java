/*
 * Receives the Cancelable that a cancel action should reach; CoreTask passes itself.
 */
package flow.frame.async;

public interface CancelableCtrl {
    CancelableCtrl set(Cancelable cancelable);
}
