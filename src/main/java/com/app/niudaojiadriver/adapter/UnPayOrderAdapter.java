/*
 * Binds OrderBean items to rows of unpaid orders showing truck date, route, distance, goods
 * summary and offer. getView recycles rows through a ViewHolder kept in the view tag and rebinds
 * all fields each time. The detail button opens HistoryOrderDetailActivity with the bean as an
 * extra. Tapping the contact area opens a CallDialog for the order's cargo username.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.ui.HistoryOrderDetailActivity;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.widgt.dialog.CallDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnPayOrderAdapter extends SetBaseAdapter<OrderBean> {

	public UnPayOrderAdapter(Context context, List<OrderBean> list) {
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
		private Button btnDetail ;
	}
	
	/**
	 * Shared by all rows to format the truck date as local date-time text, so it is used only on
	 * the UI thread.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder holder = null;
		
		// Only new rows are inflated and have their children looked up; recycled rows reuse the
		// stored holder.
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
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OrderBean bean = mList.get(position);
		// No empty check is made here. The truck date must be a numeric millisecond string, or
		// Long.valueOf throws, and the distance goes to dealDistance as it arrives.
		holder.tvTrucDate.setText(sdf.format(new Date(Long.valueOf(bean.getTruckDate()))));
		holder.tvStart.setText(bean.getFromProvinceValue()+bean.getFromCityValue() + bean.getFromAddressValue());
		holder.tvEnd.setText(bean.getToProvinceValue()+bean.getToCityValue()+bean.getToAddressValue());
		holder.tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
		holder.tvType.setText(bean.getGoodsTypeValue()+ bean.getWeight()+"吨 "+bean.getNeedCarTypeValue());
		holder.tvRemark.setText(bean.getDescription());
		// The offer is shown as the raw string, with no unit suffix.
		holder.tvBaoJia.setText(bean.getOffer());
		
		// Listeners are reattached on each bind so a recycled row opens the bean now at this
		// position.
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,HistoryOrderDetailActivity.class);
				intent.putExtra("key_HistoryOrderDetailActivity_data", bean);
				mContext.startActivity(intent);
			}
		});
		
		// The call dialog opens directly, with no login check in this adapter.
		holder.rlContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new CallDialog(mContext,bean.getCargoUsername()).show();
			}
		});
		
		return convertView;
	}

}
