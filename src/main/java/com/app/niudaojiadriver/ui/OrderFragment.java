/*
 * Holds the five order-list tabs in a ViewPager and keeps all of them alive offscreen. Callers can
 * choose a tab by index with setType, either before the pager exists or after. The chosen index is
 * stored in type and applied in onActivityCreated, or at once if the adapter is already set.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.app.niudaojiadriver.BaseFragment;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.TabPagerAdapter;
import com.app.niudaojiadriver.widgt.TextFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页: five tabs, 0 unconfirmed, 1 pickup, 2 delivery, 3 awaiting sign-off, 4 history.
 */
public class OrderFragment extends BaseFragment {

	@ViewInject(R.id.vp_order)
	private ViewPager mViewPager;

	private List<TextFragment> tabs = new ArrayList<TextFragment>();

	/**
	 * The tab to show. MainActivity sets it before the view exists, so it is kept here and applied
	 * once the pager has its adapter.
	 */
	private int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clearing first means that recreating the view builds five pages again, instead of adding
		// five more.
		tabs.clear();
		tabs.add(new UnConfirmOrderFragment());
		tabs.add(new WorkingOrderFragment());
		tabs.add(new SongHuoOrderFragment());
		tabs.add(new UnPayOrderFragment());
		tabs.add(new HistoryOrderFragment());
		// A limit of four keeps every other tab in memory, so switching tabs does not rebuild
		// their lists.
		mViewPager.setOffscreenPageLimit(tabs.size() - 1);
		mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), tabs));
		mViewPager.setCurrentItem(type);
	}

	public void setType(int type) {
		// An index outside 0 to 4 is ignored and the previous type is kept.
		if (type < 0 || type > 4) {
			return;
		}
		this.type = type;
		// Before onActivityCreated the pager or its adapter is missing, so only the stored type
		// changes and is applied later.
		if (mViewPager != null && mViewPager.getAdapter() != null) {
			mViewPager.setCurrentItem(type);
		}
	}

}
