/*
 * Shows an about screen with the installed app's version name and the support phone, QQ and
 * website text taken from AppContext constants, plus a back control bound to the back row.
 */
package com.app.niudaojiadriver.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	/**
	 * 版本号
	 */
	@ViewInject(R.id.tv_version)
	private TextView tvVersion;

	/**
	 * qq号
	 */
	@ViewInject(R.id.tv_qq)
	private TextView tvQQ;

	/**
	 * 网址
	 */
	@ViewInject(R.id.tv_website)
	private TextView tvWebsite;

	/**
	 * 电话
	 */
	@ViewInject(R.id.tv_phone)
	private TextView tvPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Fills the views only after super.onCreate has run.
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		addBack(R.id.rl_back);

		PackageInfo appVersion = CommonUtil.getAppVersion(this
				.getApplicationContext());
		// A null version lookup skips this step, so the version view keeps the text set in its
		// layout.
		if (appVersion != null) {
			tvVersion.setText(appVersion.versionName);
		}

		tvPhone.setText(AppContext.KFMOBILE);
		tvQQ.setText(AppContext.KFQQ);
		tvWebsite.setText(AppContext.WEBSITE);
	}

}
