package flow.frame.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;

/**
 * Dialog shown in the host Activity of an ActivityProxy page.
 */
public class BaseDialog extends Dialog {

    protected final ActivityProxy mHost;

    public BaseDialog(@NonNull ActivityProxy host, @StyleRes int themeResId) {
        super(host.getActivity(), themeResId);
        mHost = host;
    }

    /**
     * The back key no longer closes the dialog.
     */
    protected void blockBackKey() {
        // Replaces any earlier key listener set on this dialog.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for both the down and up events of back, so the dialog never
                // cancels on it. Other keys keep their default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
