/*
 * A flag only: cancel sets an atomic boolean that polling code reads through isCleared, and it
 * interrupts nothing.
 */
package flow.frame.async;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancelableImpl implements Cancelable {
    private final AtomicBoolean cleared = new AtomicBoolean(false);

    public CancelableImpl() {

    }

    public boolean isCleared() {
        return cleared.get();
    }

    @Override
    public void cancel() {
        cleared.set(true);
    }
}
