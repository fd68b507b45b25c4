/*
 * Builds three fixed YunBean entries, shows them in a grid through YunAdapter, and maps the tapped
 * position to the Activity to open.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.niudaojiadriver.BaseFragment;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.adapter.YunAdapter;
import com.app.niudaojiadriver.bean.YunBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: a grid of the goods list, the goods map and road traffic.
 */
public class MainFragment extends BaseFragment {

	@ViewInject(R.id.gv_yun)
	private GridView gvYun;

	private List<YunBean> list = new ArrayList<YunBean>();
	private YunAdapter adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		// Cleared first so that running initView again on the same instance cannot add the three
		// entries a second time.
		list.clear();
		list.add(new YunBean(R.drawable.icon_yun_huowu, "找货源"));
		list.add(new YunBean(R.drawable.icon_yun_map, "货源地图"));
		list.add(new YunBean(R.drawable.icon_yun_lukuang, "路况"));
		adapter = new YunAdapter(getActivity(), list);
		gvYun.setAdapter(adapter);
		gvYun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Class<?> target = null;
				// The positions follow the order of the list.add calls above, so reordering the
				// list also requires changing these cases.
				switch (position) {
				case 0:
					target = HuoWuListActivity.class;
					break;
				case 1:
					target = HuoWuMapActivity.class;
					break;
				case 2:
					target = LuKuangActivity.class;
					break;
				}
				// A position with no case opens nothing.
				if (target != null) {
					Intent intent = new Intent(getActivity(), target);
					startActivity(intent);
				}
			}
		});
	}
}
