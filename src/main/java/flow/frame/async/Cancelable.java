/*
 * Single-method stop contract, implemented here by CoreTask and CancelableImpl.
 */
package flow.frame.async;

public interface Cancelable {
    void cancel();
}
