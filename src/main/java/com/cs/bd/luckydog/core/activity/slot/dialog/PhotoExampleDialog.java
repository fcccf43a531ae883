/*
 * Shows an example photo in a full-screen dialog that closes when the image is tapped or when the
 * user touches outside the content.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

/**
 * <des>拍照操作的范例</des>
 * <p>
 * 当前类注释:拍照操作的范例
 *
 */
public class PhotoExampleDialog extends BaseDialog implements View.OnClickListener {
    private ImageView mExample;

    public PhotoExampleDialog(@NonNull ActivityProxy proxy) {
        super(proxy, R.style.FullScreenDialog);
        // Touching outside closes this dialog, unlike the other dialogs in this package.
        setCanceledOnTouchOutside(true);

        final View main = getLayoutInflater().inflate(R.layout.dialog_photo_example, null);
        mExample = (ImageView) main.findViewById(R.id.iv_example);
        mExample.setOnClickListener(this);
        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        // The content is sized to the full display in pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
        setContentView(main, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view leaves the dialog open.
        if (v == mExample){
            dismiss();
        }
    }
}
