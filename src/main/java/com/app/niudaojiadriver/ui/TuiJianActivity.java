/*
 * Shows the two recommend fragments as pages of a ViewPager, built once when the activity is
 * created.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.BaseFragment;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.TabPagerAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐: 推荐司机 and 推荐货主 as tabs.
 */
public class TuiJianActivity extends BaseActivity {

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
		// Clearing first ensures the list holds only these two pages.
		mFragments.clear();
		mFragments.add(new TuiJianSiJiFragment());
		mFragments.add(new TuiJianHuoZhuFragment());
		// The order in the list is the tab order; the activity's support fragment manager owns the
		// pages.
		mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mFragments));
	}

}
