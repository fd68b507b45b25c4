/*
 * Adapter for DictionaryBean lists that reuses rows through a ViewHolder kept in the row's tag and
 * colours each row by the bean's selected flag.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.DictionaryBean;

import java.util.List;

/**
 * Row showing a dictionary entry's lookupValue; a selected entry is highlighted.
 */
public class DictionaryAdapter extends SetBaseAdapter<DictionaryBean> {

	public DictionaryAdapter(Context context, List<DictionaryBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With a null parent, the root layout parameters of the row layout are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dictionary, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DictionaryBean bean = mList.get(position);
		holder.tvName.setText(bean.getLookupValue());
		// Both branches set the text and background colours, since a recycled row may still carry
		// the other state's colours.
		if (bean.isSelected()) {
			holder.tvName.setTextColor(Color.parseColor("#FFFFFF"));
			holder.tvName.setBackgroundColor(Color.parseColor("#1E88E5"));
		} else {
			holder.tvName.setTextColor(Color.parseColor("#333333"));
			holder.tvName.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return convertView;
	}

	/**
	 * Kept in the row's tag so findViewById runs once per inflated row, not on every bind.
	 */
	private class ViewHolder {
		private TextView tvName;
	}
}
