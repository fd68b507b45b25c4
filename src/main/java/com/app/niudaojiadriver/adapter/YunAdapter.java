/*
 * Fills grid cells with an icon and a name from each YunBean, reusing cell views through a
 * ViewHolder kept in the view tag.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.YunBean;

import java.util.List;

public class YunAdapter extends SetBaseAdapter<YunBean>{

	public YunAdapter(Context context, List<YunBean> list) {
		super(context, list);
	}

	private class ViewHolder {
		private ImageView imgView;
		private TextView textView;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gridview_yun, null);
			holder.imgView = (ImageView) contentView.findViewById(R.id.iv_icon);
			holder.textView = (TextView) contentView.findViewById(R.id.tv_icon);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		final YunBean yb = mList.get(position);
		// getResId must be a drawable resource id. It is set as the view background, not the image
		// source, so it is drawn to fill the ImageView's bounds.
		holder.imgView.setBackgroundResource(yb.getResId());
		holder.textView.setText(yb.getName());
		return contentView;
	}
}
