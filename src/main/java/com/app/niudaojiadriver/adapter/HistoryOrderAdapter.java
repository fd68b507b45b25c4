package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.DriverStatus;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.ui.HistoryOrderDetailActivity;
import com.app.niudaojiadriver.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * List row for a finished order. It shares the awaiting-sign-off row layout, without the contact
 * action, and opens the history detail screen.
 */
public class HistoryOrderAdapter extends SetBaseAdapter<OrderBean> {

	public HistoryOrderAdapter(Context context, List<OrderBean> list) {
		super(context, list);
	}

	private class ViewHolder {
		private TextView tvOrderState;
		private TextView tvTrucDate;
		private TextView tvStart;
		private TextView tvEnd;
		private TextView tvDistance;
		private TextView tvType;
		private TextView tvRemark;
		private TextView tvBaoJia;
		private RelativeLayout rlContact;
		private Button btnDetail;
	}

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_unpayorder, null);
			holder = new ViewHolder();
			holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.tvTrucDate = (TextView) convertView.findViewById(R.id.tv_trucdate);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tv_start);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tv_end);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_content);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type_content);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark_content);
			holder.tvBaoJia = (TextView) convertView.findViewById(R.id.tv_baojia_content);
			holder.rlContact = (RelativeLayout) convertView.findViewById(R.id.rl_qianshou);
			holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
			holder.rlContact.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderBean bean = mList.get(position);
		if(DriverStatus.DONE.getStatus().equals(bean.getDriverStatus())){
			holder.tvOrderState.setText(mContext.getResources().getString(R.string.no6_state_finish));
			holder.tvOrderState.setBackgroundResource(R.drawable.shape_green_state_bg);
		}else if(DriverStatus.UNPAY.getStatus().equals(bean.getDriverStatus())){
			holder.tvOrderState.setText(mContext.getResources().getString(R.string.no6_state_qianshou));
			holder.tvOrderState.setBackgroundResource(R.drawable.shape_text_state_bg);
		}
		// Empty values and the literal text "null" leave the date blank instead of failing in
		// Long.valueOf.
		if(!TextUtils.isEmpty(bean.getTruckDate()) && !"null".equals(bean.getTruckDate())){
			holder.tvTrucDate.setText(sdf.format(new Date(Long.valueOf(bean.getTruckDate()))));
		}else{
			holder.tvTrucDate.setText("");
		}
		holder.tvStart.setText(bean.getFromProvinceValue()+bean.getFromCityValue() + bean.getFromAddressValue());
		holder.tvEnd.setText(bean.getToProvinceValue()+bean.getToCityValue()+bean.getToAddressValue());
		holder.tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
		holder.tvType.setText(bean.getGoodsTypeValue()+ bean.getWeight()+"吨 "+bean.getNeedCarTypeValue());
		holder.tvRemark.setText(bean.getDescription());
		holder.tvBaoJia.setText(bean.getOffer());

		holder.btnDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,HistoryOrderDetailActivity.class);
				intent.putExtra(HistoryOrderDetailActivity.KEY_BEAN, bean);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
