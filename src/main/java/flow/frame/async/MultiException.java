/*
 * Collects several throwables into one exception; getMessage and printStackTrace cover each one in
 * insertion order.
 */
package flow.frame.async;

import flow.frame.util.DataUtil;

import java.util.LinkedList;
import java.util.List;

public class MultiException extends Exception {

    public static final String TAG = "MultiException";

    private List<Throwable> errors = new LinkedList<>();

    public MultiException() {
    }

    public Throwable getFirst() {
        return DataUtil.getFirst(errors);
    }

    public MultiException add(Throwable e) {
        errors.add(e);
        return this;
    }

    /**
     * Each entry is '#', its index, a bar of '=', then the class name and message with no
     * separator; an empty list gives an empty string, and a null message appends "null".
     */
    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Throwable error : errors) {
            sb.append('#').append(i).append(" =====================").append(error.getClass().getName()).append(error.getMessage());
            i++;
        }
        return sb.toString();
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
        for (Throwable error : errors) {
            error.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
