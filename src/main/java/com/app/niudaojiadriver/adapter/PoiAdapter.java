/*
 * Adapter for map search results: it inflates adapter_poi with the adapter's own context and fills
 * in the name and address on each bind.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * A found place: its name and address.
 */
public class PoiAdapter extends SetBaseAdapter<PoiInfo> {

	public PoiAdapter(Context context, List<PoiInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			// Inflates with mContext, so this adapter needs a non-null context, unlike
			// GongHuiAdapter, which uses the parent's.
			contentView = LayoutInflater.from(mContext).inflate(R.layout.adapter_poi, null);
		}
		PoiInfo info = mList.get(position);
		((TextView) contentView.findViewById(R.id.tv_name)).setText(info.name);
		((TextView) contentView.findViewById(R.id.tv_address)).setText(info.address);
		return contentView;
	}

}
