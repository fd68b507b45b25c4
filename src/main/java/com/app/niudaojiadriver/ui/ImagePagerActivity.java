/*
 * Displays the image at the URL extra through ImageLoaderUtil and closes on a tap on the image or
 * on the back control.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看图片: the image at "image_url" full screen; a tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {

	public static final String KEY_URL = "image_url";

	@ViewInject(R.id.iv_image)
	private ImageView ivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		// A missing extra passes null as the URL to ImageLoaderUtil.
		ImageLoaderUtil.display(getIntent().getStringExtra(KEY_URL), ivImage);
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
