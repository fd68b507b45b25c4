/*
 * Adapter for finished orders: UnPayOrderAdapter builds each row, and this class then overrides
 * the state label's text and background and hides the rl_qianshou block.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.OrderBean;

import java.util.List;

/**
 * List row for a finished order: the awaiting-sign-off row, marked finished and without the
 * contact action.
 */
public class HistoryOrderAdapter extends UnPayOrderAdapter {

	public HistoryOrderAdapter(Context context, List<OrderBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView tvOrderState = (TextView) view.findViewById(R.id.tv_order_state);
		// Applied after super.getView on every bind, so these values replace whatever the parent
		// wrote into a recycled row.
		tvOrderState.setText(R.string.no6_state_finish);
		tvOrderState.setBackgroundResource(R.drawable.shape_green_state_bg);
		view.findViewById(R.id.rl_qianshou).setVisibility(View.GONE);
		return view;
	}

}
