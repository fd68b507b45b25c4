/*
 * Collects the share content, title, target URL and image URL through setters, then shares through
 * the system chooser; each shareTo method picks the media whose name titles the chooser, and Sina
 * goes through ShareContentDialog, which receives this util.
 */
package com.app.niudaojiadriver.utils;

import android.content.Context;
import android.content.Intent;

import com.app.niudaojiadriver.widgt.dialog.ShareContentDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares through Android's send chooser. Sina first lets the user edit the text.
 */
public class UmengSdkShareUtil {

	private Context context;
	private String shareContent;
	private String shareImgUrl;
	private String shareTitle;
	private String shareTargetUrl;

	public UmengSdkShareUtil(Context context) {
		this.context = context;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(String imgUrl) {
		this.shareImgUrl = imgUrl;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareTargetUrl(String shareTargetUrl) {
		this.shareTargetUrl = shareTargetUrl;
	}

	public void shareToWeiXinCircle() {
		send(SHARE_MEDIA.WEIXIN_CIRCLE, shareContent);
	}

	public void shareToWeiXin() {
		send(SHARE_MEDIA.WEIXIN, shareContent);
	}

	public void shareToSina() {
		ShareContentDialog dialog = new ShareContentDialog(context);
		dialog.setShareData(shareImgUrl, shareContent, SHARE_MEDIA.SINA, this);
		dialog.show();
	}

	public void shareToQQ() {
		send(SHARE_MEDIA.QQ, shareContent);
	}

	public void shareToQQZone() {
		send(SHARE_MEDIA.QZONE, shareContent);
	}

	public void shareToMedis(SHARE_MEDIA media, String content, String imgUrl) {
		send(media, content);
	}

	/**
	 * The chooser lists every app that takes plain text; the media only sets its title.
	 */
	private void send(SHARE_MEDIA media, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		// The text is the content, a space, then the target URL, so set both before sharing.
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + shareTargetUrl);
		Intent chooser = Intent.createChooser(intent, media.name());
		// NEW_TASK lets the chooser start even when the context is not an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

}
