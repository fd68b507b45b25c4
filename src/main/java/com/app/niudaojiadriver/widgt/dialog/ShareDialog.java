/*
 * Bottom-sheet style picker that shares one prepared item to WeChat Moments, WeChat, Sina, QQ or
 * Qzone through UmengSdkShareUtil. The util is created in the constructor, and setShareData passes
 * content, image, title and target URL straight to it, so the data can be set before or after the
 * dialog is created. Each platform row starts its share and then closes the dialog. A click on the
 * inner content area keeps it open, and a click on the outer area only closes it.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.UmengSdkShareUtil;

/**
 * 分享对话框
 *
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View    lyShareWeixinCircle;
    private View    lyShareWeixin;
    private View    lyShareSina;
    private View    lyShareqq;
    private View    lyShareqzone;
    private View    lyShare;
    private View    lyShareChild;
    private UmengSdkShareUtil mUmengShare;

    public ShareDialog(Context context) {
        super(context, R.style.ShareDialog);
        // Created here rather than in onCreate so setShareData can be called before the dialog is
        // first shown.
        mUmengShare = new UmengSdkShareUtil(context);
        this.context = context;
    }

    /**
     * 设置分享数据
     *
     * @param shareContent 分享内容
     * @param shareImgUrl  图标url
     * @param shareTitle   分享标题
     */
    public void setShareData(String shareContent, String shareImgUrl, String shareTitle, String shareTarget) {
        // Nothing is stored on the dialog itself; each value goes straight to the share util,
        // which the click handlers later use.
        mUmengShare.setShareContent(shareContent);
        mUmengShare.setShareMedia(shareImgUrl);
        mUmengShare.setShareTitle(shareTitle);
        mUmengShare.setShareTargetUrl(shareTarget);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_umeng_share);
        // The flags are added only on KitKat and later, which is where translucent system bars
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        lyShareWeixinCircle = findViewById(R.id.ly_share_weixin_circle);
        lyShareWeixin = findViewById(R.id.ly_share_weixin);
        lyShareSina = findViewById(R.id.ly_share_sina);
        lyShareqq = findViewById(R.id.ly_share_qq);
        lyShareqzone = findViewById(R.id.ly_share_qzone);
        lyShare = findViewById(R.id.ly_share);
        lyShareChild = findViewById(R.id.ly_share_child);

        lyShareWeixinCircle.setOnClickListener(this);
        lyShareWeixin.setOnClickListener(this);
        lyShareSina.setOnClickListener(this);
        lyShareqq.setOnClickListener(this);
        lyShareqzone.setOnClickListener(this);
        // The outer area is also registered so that a tap on it reaches the else branch in onClick
        // and closes the dialog.
        lyShare.setOnClickListener(this);
        lyShareChild.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each platform branch starts its share and then falls through to the dismiss at the end,
        // so the picker closes once a platform is chosen.
        if (v == lyShareWeixinCircle) {
            mUmengShare.shareToWeiXinCircle();
        } else if (v == lyShareWeixin) {
            mUmengShare.shareToWeiXin();
        } else if (v == lyShareSina) {
            mUmengShare.shareToSina();
        } else if (v == lyShareqq) {
            mUmengShare.shareToQQ();
        } else if (v == lyShareqzone) {
            mUmengShare.shareToQQZone();
        } else if (v == lyShareChild) {
            // 点击内容区域不关闭对话框
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

}
