/*
 * Binds goods orders to list rows that show route, time, distance, goods and price, together with
 * a status label and three buttons. getView reuses a row's child views through a ViewHolder kept
 * as the row tag, then rebinds every field from the bean at that position. The detail button opens
 * UnConFirmOrderDetailActivity with the bean as an extra. Change-price and delete clicks go to the
 * UpdateListener given to setListener, and are ignored while none is set.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.CheckDriverOrderStatus;
import com.app.niudaojiadriver.bean.GoodsOrderBean;
import com.app.niudaojiadriver.ui.UnConFirmOrderDetailActivity;
import com.app.niudaojiadriver.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnConfrimOrderAdapter extends SetBaseAdapter<GoodsOrderBean> {

	public UnConfrimOrderAdapter(Context context, List<GoodsOrderBean> list) {
		super(context, list);
	}

	
	/**
	 * One formatter per adapter turns epoch-millisecond strings into local date-time text.
	 * SimpleDateFormat is not thread-safe, so it must only be used from the UI thread where
	 * getView runs.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Receives change-price and delete clicks; it stays null until setListener is called.
	 */
	private UpdateListener mListener;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder holder = null;
		
		// Only a fresh row is inflated and has its children looked up; recycled rows take the
		// holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_uncomfirorder, null);
			holder = new ViewHolder();
		
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_content);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tv_end);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark_content);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tv_start);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type_content);
			holder.tvYunFei = (TextView) convertView.findViewById(R.id.tv_baojia_content);
			holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
			holder.btnChangePrice = (Button) convertView.findViewById(R.id.btn_gaijia);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final GoodsOrderBean bean = mList.get(position);
		
		// HAVEGRAB and ISOVER share one label and hide the change-price button, while HAVENOTGRAB
		// shows another label and the button. Any other status leaves the label, background and
		// button as the recycled row last set them.
		if(CheckDriverOrderStatus.HAVEGRAB.getStatus().equals(bean.getStatus()) || CheckDriverOrderStatus.ISOVER.getStatus().equals(bean.getStatus())){
			holder.tvStatus.setText("确定他人");
			holder.tvStatus.setBackgroundResource(R.drawable.shape_text_state_bg);
			holder.btnChangePrice.setVisibility(View.GONE);
		}else if(CheckDriverOrderStatus.HAVENOTGRAB.getStatus().equals(bean.getStatus())){
			holder.tvStatus.setText("已抢单");
			holder.tvStatus.setBackgroundResource(R.drawable.shape_green_state_bg);
			holder.btnChangePrice.setVisibility(View.VISIBLE);
		}
		
		// Distance may arrive empty or as the literal text "null"; both clear the field.
		if(!TextUtils.isEmpty(bean.getFromToDistance()) && !"null".equals(bean.getFromToDistance())){
			holder.tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
		}else{
			holder.tvDistance.setText("");
		}
		
		// When present, the truck date must be a string of digits in milliseconds, since
		// Long.valueOf throws NumberFormatException on other text.
		if(bean.getTruckDate() != null && !TextUtils.isEmpty(bean.getTruckDate())){
			holder.tvTime.setText(sdf.format(new Date(Long.valueOf(bean.getTruckDate()))));
		}else{
			holder.tvTime.setText("");
		}
		
		holder.tvStart.setText(bean.getFromProvinceValue()+bean.getFromCityValue() + bean.getFromAddressValue());
		holder.tvEnd.setText(bean.getToProvinceValue()+bean.getToCityValue()+bean.getToAddressValue());
		// Pieces are joined with no separator, so weight "10" yields the goods type, then "10吨 ",
		// then the car type.
		holder.tvType.setText(bean.getGoodsTypeValue()+bean.getWeight()+"吨 "+ bean.getCarTypeValue());
		holder.tvYunFei.setText(bean.getOffer()+"元");
		holder.tvRemark.setText(bean.getDescription());
		// Listeners are attached on every bind, not only at inflate, so a recycled row acts on the
		// bean now shown in it.
		holder.btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,UnConFirmOrderDetailActivity.class);
				intent.putExtra("key_unconfirmorderdetail_data", bean);
				mContext.startActivity(intent);
			}
		});
		
		
		holder.btnChangePrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.update(bean);
				}
			}
		});
		
		// Delete passes only the grab id, while change-price passes the whole bean.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.delete(bean.getGrabId());
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Replaces any earlier listener; passing null makes the change-price and delete buttons do
	 * nothing.
	 */
	public void setListener(UpdateListener listener){
		this.mListener = listener;
	}
	
	private class ViewHolder{
		private TextView tvDistance;
		private TextView tvStart;
		private TextView tvEnd;
		private TextView tvType;
		private TextView tvTime;
		private TextView tvYunFei;
		private TextView tvRemark;
		private TextView tvStatus;
		private Button btnDetail;
		private Button btnChangePrice;
		private Button btnDelete;
	}
	
	/**
	 * Implemented by the hosting screen to act on a row's price change or deletion.
	 */
	public interface UpdateListener{
		void update(GoodsOrderBean bean);
		void delete(String id);
	}
}
