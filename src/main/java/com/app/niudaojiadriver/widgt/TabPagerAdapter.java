/*
 * Feeds a ViewPager with fragments from a list kept by reference, with page positions matching
 * list order, and takes page titles from the fragments that are TextFragments.
 */
package com.app.niudaojiadriver.widgt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.niudaojiadriver.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<? extends BaseFragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * A TextFragment's title, for a PagerTabStrip over the pages.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		BaseFragment fragment = fragments.get(position);
		// Any other fragment gets a null title.
		return fragment instanceof TextFragment ? ((TextFragment) fragment).getTitle() : null;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
