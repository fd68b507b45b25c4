/*
 * Binds in-progress orders to rows whose layout follows the driver status. getView recycles views
 * through a ViewHolder in the row tag and calls checkState to set the status label, its badge and
 * the SONGHUO section's visibility. It then fills the route, date, goods and offer text. Click
 * handlers read the same driverStatus: the detail button opens WorkingOrderDetailActivity for
 * QUHUO or SongHuoOrderDetailActivity for SONGHUO. The songda area opens CaptureActivity, and both
 * contact areas need a login before offering a call.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.DriverStatus;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.ui.CaptureActivity;
import com.app.niudaojiadriver.ui.SongHuoOrderDetailActivity;
import com.app.niudaojiadriver.ui.WorkingOrderDetailActivity;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.CallDialog;
import com.app.niudaojiadriver.widgt.dialog.LoginDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkingOrderAdapter extends SetBaseAdapter<OrderBean> {

	public WorkingOrderAdapter(Context context, List<OrderBean> list) {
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
		private RelativeLayout rlQuHuoContact;
		private LinearLayout llSongHuo;
		private RelativeLayout rlSongHuoContact;
		private RelativeLayout rlSongHUoSongDa;
		private Button btnDetail;
	}
	
	/**
	 * One formatter per adapter for the truck date, kept on the UI thread where getView runs.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_workingorder, null);
			holder = new ViewHolder();
			holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.tvTrucDate = (TextView) convertView.findViewById(R.id.tv_trucdate);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tv_start);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tv_end);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_content);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type_content);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark_content);
			holder.tvBaoJia = (TextView) convertView.findViewById(R.id.tv_baojia_content);
			holder.rlQuHuoContact = (RelativeLayout) convertView.findViewById(R.id.rl_quhuo);
			holder.llSongHuo = (LinearLayout) convertView.findViewById(R.id.ll_songhuo);
			holder.rlSongHuoContact = (RelativeLayout) convertView.findViewById(R.id.rl_songhuo_contact);
			holder.rlSongHUoSongDa = (RelativeLayout) convertView.findViewById(R.id.rl_songda);
			holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OrderBean bean = mList.get(position);
		// Runs before the text fields are filled so the label and the SONGHUO section match this
		// bean.
		checkState(bean.getDriverStatus(),holder);
		// The truck date must be a numeric millisecond string; Long.valueOf throws otherwise.
		holder.tvTrucDate.setText(sdf.format(new Date(Long.valueOf(bean.getTruckDate()))));
		holder.tvStart.setText(bean.getFromProvinceValue()+bean.getFromCityValue() + bean.getFromAddressValue());
		holder.tvEnd.setText(bean.getToProvinceValue()+bean.getToCityValue()+bean.getToAddressValue());
		holder.tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
		holder.tvType.setText(bean.getGoodsTypeValue()+ bean.getWeight() + "吨 "+bean.getNeedCarTypeValue());
		holder.tvRemark.setText(bean.getDescription());
		holder.tvBaoJia.setText(bean.getOffer());
		
		// Each extra key pairs with its own target activity. A status that is neither QUHUO nor
		// SONGHUO makes this button do nothing.
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DriverStatus.QUHUO.getStatus().equals(bean.getDriverStatus())){
					Intent intent = new Intent(mContext,WorkingOrderDetailActivity.class);
					intent.putExtra("key_WorkingOrderDetailActivity_data", bean);
					mContext.startActivity(intent);
				}else if(DriverStatus.SONGHUO.getStatus().equals(bean.getDriverStatus())){
					Intent intent = new Intent(mContext,SongHuoOrderDetailActivity.class);
					intent.putExtra("key_SongHuoOrderDetailActivity_data", bean);
					mContext.startActivity(intent);
				}				
			}
		});
		
		// Starts CaptureActivity with no extras, so that screen receives no order data from this
		// row.
		holder.rlSongHUoSongDa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,CaptureActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		// Logged-out users get a LoginDialog instead of the call. The login flag is read at click
		// time, so logging in later takes effect without rebinding the row.
		holder.rlQuHuoContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PreManager.getIsLogin(mContext.getApplicationContext())){
					new LoginDialog(mContext).show();
				}else{
					new CallDialog(mContext,bean.getCargoUsername()).show();
				}
			}
		});
		
		// Follows the same flow as the QUHUO contact area and also calls the cargo username.
		holder.rlSongHuoContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PreManager.getIsLogin(mContext.getApplicationContext())){
					new LoginDialog(mContext).show();
				}else{
					new CallDialog(mContext,bean.getCargoUsername()).show();
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * 根据订单状态设置状态
	 * @param driverStatus
	 * @param holder
	 */
	private void checkState(String driverStatus,ViewHolder holder){
		// Both branches set the SONGHUO section's visibility because a recycled row may still
		// carry the other status's layout. Any other status leaves the row as it was last bound.
		if(DriverStatus.QUHUO.getStatus().equals(driverStatus)){
			holder.llSongHuo.setVisibility(View.GONE);
			holder.tvOrderState.setText(mContext.getResources().getString(R.string.no6_state_quhuo));
			holder.tvOrderState.setBackgroundResource(R.drawable.shape_text_state_bg);
		}else if(DriverStatus.SONGHUO.getStatus().equals(driverStatus)){
			holder.llSongHuo.setVisibility(View.VISIBLE);
			holder.tvOrderState.setText(mContext.getResources().getString(R.string.no6_state_songhuo));
			holder.tvOrderState.setBackgroundResource(R.drawable.shape_green_state_bg);
		}
	}
	
}
