/*
 * Dialog for editing the text of a share before sending it. setShareData must be called before the
 * dialog is first shown, because onCreate reads the image URL and content once: when both are
 * non-empty it loads the rounded image and pre-fills the editable text, and otherwise it only
 * shows a toast. The send button shares through the UmengSdkShareUtil passed in, and only for
 * Sina. After any click except one on the inner content area, the keyboard is hidden and the
 * dialog closes.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.utils.UmengSdkShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

public class ShareContentDialog extends Dialog implements View.OnClickListener {
    private EditText               etShareContent;
    private Button                 btnSend;
    private Context                context;
    private Button                 btnCancel;
    private ImageView              ivShareImg;
    private View                   lyShare;
    private View                   lyShareChild;
    private String                 shareUrl;
    private String                 shareContent;
    private UMediaObject           muMediaObject;
    private SHARE_MEDIA            share_media;
    private UmengSdkShareUtil      mUmengShare;
    private OnChangeNameClick      onChangeNameClick;

    public ShareContentDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mygame_share_edit);
        // Translucent status and navigation bars are only requested on KitKat and later, where
        // these window flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        ivShareImg = (ImageView) findViewById(R.id.iv_share_img);
        etShareContent = (EditText) findViewById(R.id.et_share_content);
        btnSend = (Button) findViewById(R.id.btn_share_send);
        btnCancel = (Button) findViewById(R.id.btn_share_cancel);
        lyShare = findViewById(R.id.ly_share);
        lyShareChild = findViewById(R.id.ly_share_child);

        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        lyShare.setOnClickListener(this);
        lyShareChild.setOnClickListener(this);

        // The image is checked before the content, so when both are missing only the image toast
        // appears.
        if (!(shareUrl == null || shareUrl.equals(""))) {
            if (!(shareContent == null || shareContent.equals(""))) {
                ImageLoaderUtil.disPlayRounded(shareUrl, ivShareImg, R.drawable.img_default_head, 20, null);
                etShareContent.setText(shareContent);
                etShareContent.setText(shareContent);
                // The cursor is placed after the pre-filled text so the user can carry on typing
                // at its end.
                etShareContent.setSelection(shareContent.length());
                // The keyboard stays hidden when the dialog opens, and the window resizes if the
                // keyboard appears later.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 隐藏输入法
            } else {
                Toast.makeText(context, "请先设置分享内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请先设置分享图片", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Only stores the values; the image and text reach the views only if this is called before
     * onCreate runs.
     */
    public void setShareData(String shareImgUrl, String shareContent,  SHARE_MEDIA share_media, UmengSdkShareUtil mUmengShare) {
        this.shareUrl = shareImgUrl;
        this.shareContent = shareContent;
        this.share_media = share_media;
        this.mUmengShare = mUmengShare;
    }


    public void setOnChangeNameClickListener(OnChangeNameClick onChangeNameClick) {
        this.onChangeNameClick = onChangeNameClick;
    }

    @Override
    public void onClick(View v) {
        // The cancel and outer-area branches are empty on purpose: they fall through to the shared
        // hide-and-dismiss at the end.
        if (v == btnCancel) {
        } else if (v == btnSend) {
            // The text is trimmed, so leading and trailing spaces typed by the user are not sent.
            final String content = etShareContent.getText().toString().trim();
            // For any media other than SINA, send shares nothing but still closes the dialog
            // below.
            if (share_media == SHARE_MEDIA.SINA) {
                // 调用微博分享
                mUmengShare.shareToMedis(share_media, content, shareUrl);
            }
        } else if (v == lyShare) {
        } else if (v == lyShareChild) {
            // 点击内容区域不关闭对话框
            return;
        } else {
            hideInputMethod();
            dismiss();
        }
        // Every branch except the inner content area reaches this point, so these clicks always
        // hide the keyboard and close the dialog.
        hideInputMethod();
        dismiss();
    }

    //隐藏输入法
    public void hideInputMethod() {
        // The token comes from the text field, so it is this dialog's window whose keyboard is
        // hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etShareContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface OnChangeNameClick {
        void onClick(String content);
    }

}
