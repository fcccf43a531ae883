/*
 * Collects a prize winner's redeem details in a full-screen form and hands them to a
 * caller-supplied callback as a RedeemParams. The constructor inflates the form, wires the clicks
 * and empties the image cache directory. Picking a photo is a round trip: selectImage starts a
 * chooser from the host activity, and the host forwards the result to onActivityResult. saveImg
 * then compresses the chosen image into the cache, and addPicture shows it as a removable
 * thumbnail. The submit click runs checkInformation, which calls handleRedeem only when every
 * field and at least one photo pass. The mFileList list backs both the thumbnail row and the
 * params sent on submit.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.util.task.CompressUriImgTask;
import com.cs.bd.luckydog.core.util.task.DecodeImgTask;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.FileUtil;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RedeemDialog extends BaseDialog implements View.OnClickListener {
    public static final String PRIVACY_URL = "http://static.example/privacy/privacy.html";
    /**
     * Request code that onActivityResult matches, so results of other requests made by the host
     * activity are ignored.
     */
    private static final int CODE_SELECT_IMAGE = 101010;// 选择图片

    /**
     * Size cap passed to the compress task, 1024 * 1024 = 1,048,576 bytes.
     */
    private static final long MAX_PICTURE_SIZE = 1024 * 1024;// 最大图片大小

    private static final String PICTURE_CACHE = "redeem_img";

    private static final String TAG = "RedeemDialog";

    private ActivityProxy mHost;

    private String mRedeemFrom;

    private ImageView mClose;

    private EditText mFirstName;

    private EditText mLastName;

    private EditText mEmail;

    private EditText mPayPal;

    private RadioButton mBtnMan;

    private RadioButton mBtnWoman;

    private Button mBtnSubmit;

    private ImageView mEmailOk;

    private ImageView mPayPalOk;

    private FrameLayout mContainerWinnerPhoto;

    private ImageView mWinnerPhoto;

    private ImageView mWinnerPhotoExample;

    private LayoutInflater mInflater;

    /**
     * Compressed photos currently attached, in the order they were added; the delete button on
     * each thumbnail removes its entry.
     */
    private List<File> mFileList = new ArrayList<>();

    /**
     * Receives the finished RedeemParams from handleRedeem; set through onRedeemCallBack.
     */
    private Callback<RedeemParams> onCallBack;

    private File mImgCacheDir;

    public RedeemDialog(@NonNull ActivityProxy host, String redeemFrom) {
        super(host, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.layout_gift_card_redeem, null);
        mHost = host;
        mRedeemFrom = redeemFrom;
        mClose = contentView.findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);
        mFirstName = contentView.findViewById(R.id.et_first_name);
        mLastName = contentView.findViewById(R.id.et_last_name);
        mEmail = contentView.findViewById(R.id.et_email);
        mEmailOk = contentView.findViewById(R.id.iv_email_ok);
        mPayPal = contentView.findViewById(R.id.et_paypal);
        mPayPalOk = contentView.findViewById(R.id.iv_paypal_ok);
        mBtnMan = contentView.findViewById(R.id.btnMan);
        mBtnWoman = contentView.findViewById(R.id.btnWoman);
        mContainerWinnerPhoto = contentView.findViewById(R.id.container_winner_photo);
        mWinnerPhoto = contentView.findViewById(R.id.iv_winner_photo);
        mWinnerPhoto.setOnClickListener(this);
        mWinnerPhotoExample = contentView.findViewById(R.id.iv_winner_photo_example);
        mWinnerPhotoExample.setOnClickListener(this);
        mBtnSubmit = contentView.findViewById(R.id.tv_btn);
        mBtnSubmit.setOnClickListener(this);
        DisplayMetrics displayMetrics = mHost.getResources().getDisplayMetrics();
        setContentView(contentView, new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
        Statistics.uploadRedeemShow(mHost.getResContext(), redeemFrom);
        // The cache directory is deleted and recreated on each construction, so images compressed
        // for an earlier dialog do not carry over. A failure to recreate it is only printed.
        mImgCacheDir = new File(getContext().getCacheDir(), PICTURE_CACHE);
        FileUtil.delete(mImgCacheDir);
        try {
            FileUtil.confirmDir(mImgCacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mInflater = LayoutInflater.from(getContext());
    }

    /**
     * 给文本设置超链接
     *
     * @param textView 包含文本的文本框
     * @param strLink  超链接文本
     */
    public void setHyperlink(TextView textView, String strLink) {
        // Colors and links only the first occurrence of strLink. If strLink is absent, the whole
        // text becomes the link. For example, in "Read privacy policy" with strLink "privacy
        // policy", start is 5 and end is 5 + 14 = 19.
        StringBuffer stringBuffer = new StringBuffer(textView.getText().toString());
        SpannableString spannableString = new SpannableString(stringBuffer);
        int len = strLink.length();
        int start = stringBuffer.indexOf(strLink);
        if (start == -1) { // 如果超链接字符串不存在
            start = 0;
            len = stringBuffer.length();
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF54B9FF"));
        Spannable span = spannableString;
        int end = start + len; // 超链接结束位置
        span.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接颜色

        // 设置 超链接可点击效果
        int finalStart = start;
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                gotoPrivacy();
            }
        }, finalStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(span);
        // 设置Textview的点击效果生效，否则无法点击超链接
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the privacy page in whatever app handles ACTION_VIEW for that address, launched
     * through the host.
     */
    private void gotoPrivacy() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(PRIVACY_URL);
        intent.setData(content_url);
        mHost.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view == mClose) {
            dismiss();
        } else if (view == mBtnSubmit) {
            // The submit statistic is sent on every click, whether or not validation passes.
            checkInformation();
            Statistics.uploadRedeemSubmitClick(mHost.getResContext(), mRedeemFrom);
        } else if (view == mWinnerPhoto) {
            selectImage();
        } else if(view == mWinnerPhotoExample) {
            showExampleDialog();
        }
    }

    /**
     * The checks run in a fixed order, and the first failure stops the rest. Empty first name,
     * last name or email gives one toast. An empty PayPal field only swaps in a hint, with no
     * toast. The PayPal tick is shown as soon as that field is filled, even if a later check
     * fails. A missing photo comes next, then email format, which also hides the email tick when
     * it fails.
     */
    private void checkInformation() {
        String firstName = mFirstName.getText() == null ? "" : mFirstName.getText().toString();
        String lastName = mLastName.getText() == null ? "" : mLastName.getText().toString();
        String email = mEmail.getText() == null ? "" : mEmail.getText().toString();
        String payPal = mPayPal.getText() == null ? "" : mPayPal.getText().toString();

        if(!isEmpty(firstName) && !isEmpty(lastName) && !isEmpty(email) ) {
            if(isEmpty(payPal)) {
                mPayPal.setHint(R.string.luckydog_redeem_paypal_missing_tips);
                return;
            }
            mPayPalOk.setVisibility(View.VISIBLE);

            if(mFileList.isEmpty()) {
                ToastUtil.show(mHost.getResContext(), R.string.luckydog_redeem_photo_missing_tips);
                return;
            }
            if(Utils.checkValidEmail(email)){
                mEmailOk.setVisibility(View.VISIBLE);
                handleRedeem();
            } else {
                ToastUtil.show(mHost.getResContext(), R.string.luckydog_invalid_email);
                mEmailOk.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.show(mHost.getResContext(), R.string.luckydog_information_empty);
        }
    }

    private void handleRedeem() {
        // The names are joined with no separator, so "Ann" and "Lee" become "AnnLee".
        String nickName = new StringBuffer().append(mFirstName.getText().toString())
                .append(mLastName.getText().toString()).toString();
        String email = mEmail.getText().toString();
        String payAccount = mPayPal.getText().toString();
        // Any state other than the woman button being checked, including neither button checked,
        // maps to 1.
        int gender = mBtnWoman.isChecked() ? 2 : 1;
        // The country is taken from the device's default locale, not from user input.
        String country = Locale.getDefault().getCountry().toUpperCase();

        RedeemParams redeemParams = new RedeemParams()
                .setNickName(nickName)
                .setEmail(email)
                .setGender(gender)
                .setCountry(country)
                .setPayAccount(payAccount)
                .setPayAccountType(0)// 0:Paypal账号
                .setFileList(mFileList);
        onCallBack.onCall(redeemParams);
    }

    public boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }


    public RedeemDialog onRedeemCallBack(Callback<RedeemParams> callback) {
        onCallBack = callback;
        return this;
    }

    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The result comes back to the host activity, not to this dialog, so the host must pass it
        // on to onActivityResult.
        mHost.getActivity().startActivityForResult(intent, CODE_SELECT_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_SELECT_IMAGE) {
            // A cancelled chooser can return null data, so the Uri is read only when data exists.
            // A bad result code or a missing Uri is only logged.
            Uri from = data == null ? null : data.getData();
            if (resultCode != Activity.RESULT_OK || from == null) {
                LogUtils.d(TAG, "onActivityResult: 获取图片失败");
            } else {
                saveImg(from);
            }
        }
    }

    private void saveImg(@NonNull Uri from) {
        LogUtils.d(TAG, "获取到图片Uri: " + from);
        // The name comes from the current time in milliseconds, for example "1700000000000.jpg"
        // inside the redeem_img cache directory.
        File saveCacheFile = new File(mImgCacheDir, String.format("%s.jpg", String.valueOf(System.currentTimeMillis())));
        CompressUriImgTask.Params params = new CompressUriImgTask.Params(from, saveCacheFile).setMaxFileSize(MAX_PICTURE_SIZE);
        new CompressUriImgTask().async().auto(mHost, true).indicator(null).add(new TaskListenerImpl<File>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                LogUtils.d(TAG, "saveImg() -> failure");
                // Failure is routed through onSelectImage with null, so the user sees the same
                // error toast as for a missing file.
                onSelectImage(null);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                LogUtils.d(TAG, "saveImg() -> success");
                onSelectImage(file);
            }
        }).exec(params);
    }

    public void onSelectImage(@Nullable File file) {
        // A null result or a path that is not a regular file shows an error toast, and nothing is
        // added.
        if (file == null || !file.isFile()) {
            CustomToast.getInstance().showToast(R.string.luckydog_opinion_image_error);
        } else {
            addPicture(file);
        }
    }

    public void addPicture(File file) {
        if(file == null) {
            return;
        }
        View itemView =  mInflater.inflate(R.layout.layout_redeem_picture, mContainerWinnerPhoto, false);
        loadDataToView(itemView, file);

        mFileList.add(file);
        mContainerWinnerPhoto.addView(itemView, getParams());
        // INVISIBLE rather than GONE keeps the picker's space in the container while the thumbnail
        // covers it.
        mWinnerPhoto.setVisibility(View.INVISIBLE);
    }

    private ViewGroup.LayoutParams getParams() {
        // Each thumbnail cell is a 68 dp square, a little larger than the 64 dp bitmap decoded by
        // loadBitmap.
        int wh = DrawUtils.dip2px(68);
        return new ViewGroup.LayoutParams(wh, wh);
    }

    private void loadDataToView(View itemView, File imgFile) {
        ImageView imageView = itemView.findViewById(R.id.iv_picture);
        // Decoding runs asynchronously, so the thumbnail view is added at once and the bitmap is
        // filled in when the task succeeds. A failed decode leaves it empty.
        loadBitmap(imgFile, new TaskListenerImpl<Bitmap>(){
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                imageView.setImageBitmap(bitmap);
            }
        });
        itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the list entry and the view and shows the picker again. The cached
                // file stays on disk until the next dialog clears the directory.
                mFileList.remove(imgFile);
                mContainerWinnerPhoto.removeView(itemView);
                mWinnerPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    public void loadBitmap(File file, TaskListenerImpl<Bitmap> callback) {
        // Decodes to a target of 64 dp by 64 dp, converted to pixels.
        int wh = DrawUtils.dip2px(64);
        DecodeImgTask.Params uploadParams = new DecodeImgTask.Params(file, wh, wh);
        new DecodeImgTask().async().auto(mHost, true).add(callback).exec(uploadParams);
    }

    private void showExampleDialog() {
        PhotoExampleDialog dialog = new PhotoExampleDialog(mHost);
        dialog.show();
    }

}
