/*
 * Reads a URL from the intent and shows that image. When the URL is null or empty, it hides the
 * image and shows the empty text instead.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 取货二维码: shows the order's pickup QR image for the cargo owner to scan.
 */
public class MyScanActivity extends BaseActivity {

	public static final String KEY_URL = "key_MyScanActivity_url";

	@ViewInject(R.id.iv_qrcode)
	private ImageView ivQrCode;
	@ViewInject(R.id.tv_empty)
	private TextView tvEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		String url = getIntent().getStringExtra(KEY_URL);
		if (TextUtils.isEmpty(url)) {
			// Both visibilities are set in each branch, so the result does not depend on the
			// layout's defaults.
			ivQrCode.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
		} else {
			ivQrCode.setVisibility(View.VISIBLE);
			tvEmpty.setVisibility(View.GONE);
			ImageLoaderUtil.display(url, ivQrCode);
		}
	}

}
