/*
 * Adapter over DownListBean entries that starts with its own empty list, filled later through
 * updateData. Rows reuse the dictionary row layout, and only the text colour marks the selected
 * entry.
 */
package com.app.niudaojiadriver.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.DownListBean;

import java.util.ArrayList;

/**
 * The entries of a drop-down list; the selected one is highlighted.
 */
public class GongHuiAdapter extends SetBaseAdapter<DownListBean> {

	public GongHuiAdapter() {
		// No Context is kept; getView inflates from the parent's context instead.
		super(null, new ArrayList<DownListBean>());
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dictionary, null);
		}
		DownListBean bean = mList.get(position);
		// With no ViewHolder, the text view is looked up again on every bind.
		TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
		tvName.setText(bean.getName());
		tvName.setTextColor(bean.getIsSelected() ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
		return contentView;
	}

}
