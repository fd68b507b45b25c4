/*
 * Puts NameRenZhengFragment and CarRenZhengFragment, in that order, as the pages of a ViewPager
 * through TabPagerAdapter and the support FragmentManager.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.BaseFragment;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.TabPagerAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的认证: 实名认证 and 车辆认证 as tabs.
 */
public class MyRengZhengActivity extends BaseActivity {

	/**
	 * Title bar; CarRenZhengFragment anchors the car type popup under it.
	 */
	@ViewInject(R.id.rl_title)
	public RelativeLayout rlTitle;

	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;

	private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		initView();
	}

	private void initView() {
		// Cleared before the adds, so the pager always gets exactly these two pages.
		mFragments.clear();
		mFragments.add(new NameRenZhengFragment());
		mFragments.add(new CarRenZhengFragment());
		mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mFragments));
	}

}
