/*
 * Builds a dialog that asks the user whether to give up, with leave and stay buttons. The caller
 * supplies all click handling through setLeaveListener and setStayListener. The dialog attaches no
 * handler of its own and never dismisses itself.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

/**
 * 询问是否放弃的弹框
 */
public class AskGiveUpDialog extends BaseDialog {
    private LuckyFontTextView mLeave;
    private LuckyFontTextView mStay;

    public AskGiveUpDialog(@NonNull ActivityProxy proxy) {
        super(proxy, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);

        final View main = getLayoutInflater().inflate(R.layout.dialog_ask_give_up, null);
        mLeave = (LuckyFontTextView) main.findViewById(R.id.btn_leave);
        mStay = (LuckyFontTextView) main.findViewById(R.id.btn_stay);
        onKeyListener();
        setContentView(main);
    }

    private void onKeyListener(){
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Events whose key code is 4 are consumed, and every other key is passed on, so
                // that key never reaches the dialog's default handling.
                if(keyCode == 4){
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * This replaces any listener already on the leave button. The listener must dismiss the dialog
     * itself if the dialog should close.
     */
    public void setLeaveListener(View.OnClickListener leaveListener) {
        this.mLeave.setOnClickListener(leaveListener);
    }

    public void setStayListener(View.OnClickListener stayListener) {
        this.mStay.setOnClickListener(stayListener);
    }
}
