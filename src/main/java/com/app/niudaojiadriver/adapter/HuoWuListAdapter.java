/*
 * Adapter for HuoWuBean rows. Each bind fills a cached ViewHolder with the truck date, distance,
 * route, goods type, weight and car type, turning nulls into empty text, and wires btnQiang to the
 * listener given to setListener. Dates pass through formatDate and distances through
 * CommonUtil.dealDistance.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.HuoWuBean;
import com.app.niudaojiadriver.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 货源列表的一行。Row clicks belong to the activity's list; only the grab button is handled here,
 * and it hands the row's bean to mListener.update.
 */
public class HuoWuListAdapter extends SetBaseAdapter<HuoWuBean> {

	public HuoWuListAdapter(Context context, List<HuoWuBean> list) {
		super(context, list);
	}

	private class ViewHolder {
		private TextView tvTrucDate;
		private TextView tvDistance;
		private TextView tvStart;
		private TextView tvEnd;
		private TextView tvType;
		private TextView tvWeight;
		private TextView tvCarType;
		private Button btnQiang;
	}

	/**
	 * One formatter is shared by all rows; getView, and so formatDate, runs on the UI thread.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_huowulist, null);
			holder = new ViewHolder();
			holder.tvTrucDate = (TextView) convertView.findViewById(R.id.tv_trucdate);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_content);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tv_start);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tv_end);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type_content);
			holder.tvWeight = (TextView) convertView.findViewById(R.id.tv_weight_content);
			holder.tvCarType = (TextView) convertView.findViewById(R.id.tv_car_type_content);
			holder.btnQiang = (Button) convertView.findViewById(R.id.btn_qiang);
			// A focusable button inside the row would take the row's clicks away from the list.
			holder.btnQiang.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HuoWuBean bean = mList.get(position);
		holder.tvTrucDate.setText(formatDate(bean.getTruckDate()));
		holder.tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
		// City and address are joined with no separator, and a null part adds nothing: city null
		// with address "X" gives "X".
		holder.tvStart.setText(text(bean.getFromCityValue()) + text(bean.getFromAddressValue()));
		holder.tvEnd.setText(text(bean.getToCityValue()) + text(bean.getToAddressValue()));
		holder.tvType.setText(text(bean.getGoodsTypeValue()));
		// The unit is appended only to a non-empty weight, so "12" shows as "12吨" and null shows
		// nothing.
		holder.tvWeight.setText(TextUtils.isEmpty(bean.getWeight()) ? "" : bean.getWeight() + "吨");
		holder.tvCarType.setText(text(bean.getCarTypeValue()));

		// A fresh listener is set on every bind so that a recycled row's button refers to the bean
		// shown now, not the one it was first built for.
		holder.btnQiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The listener receives the HuoWuBean typed as Object and must cast it back.
					mListener.update(bean);
				}
			}
		});

		return convertView;
	}

	/**
	 * truckDate holds epoch milliseconds as a string; an empty or unreadable value shows as is.
	 */
	private String formatDate(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			// The text is parsed as a long count of milliseconds and formatted with sdf in the
			// device's default time zone.
			return sdf.format(new Date(Long.valueOf(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * Null becomes empty text, so the concatenations above never show the word null.
	 */
	private String text(String s) {
		return s == null ? "" : s;
	}

}
