package flow.frame.async;

/**
 * Reported as the failure of a task that was cancelled.
 */
public class CancelException extends RuntimeException {

    /**
     * Unchecked, so it can pass through callbacks that declare no exceptions.
     */
    public CancelException() {
        super("Task cancelled");
    }
}
