/*
 * Single-method callback for a back-key press that returns a boolean to its caller.
 */
package flow.frame.activity;

public interface OnBackKeyListener {
    boolean onBackKey();
}
