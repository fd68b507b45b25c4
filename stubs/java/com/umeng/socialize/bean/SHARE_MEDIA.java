// Stand-in for the Umeng share SDK's SHARE_MEDIA (the share service cannot be had here): the share
// targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only five targets; the Umeng enum lists many more.
	 */
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
