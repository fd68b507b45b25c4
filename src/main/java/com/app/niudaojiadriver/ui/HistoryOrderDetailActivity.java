/*
 * Shows one driver order that is either awaiting sign-off or finished, and lets the driver call
 * the cargo owner, rate the order, open the owner's profile or view the goods photo. getData takes
 * an OrderBean and/or an order id from the launching Intent. If an id is present it sends
 * HTTP_GETDRIVERORDERBYID, and a non-null result replaces the bean and redraws the page. initView
 * only wires the buttons and refreshView fills the views, so the page may be drawn twice. Every
 * listener reads the shared bean field when it is tapped, so it acts on the latest loaded order.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.DriverStatus;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.widgt.dialog.CallDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryOrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_huozhu_name)
	private TextView tvHuoZhuName;
	@ViewInject(R.id.btn_contact)
	private Button btnContact;
	@ViewInject(R.id.ll_finish)
	private LinearLayout llFinish;
	@ViewInject(R.id.btn_finish_contact)
	private Button btnFinishContact;
	@ViewInject(R.id.btn_pingjia)
	private Button btnPingJia;
	@ViewInject(R.id.rl_huozhu)
	private RelativeLayout rlHuoZhu;

	@ViewInject(R.id.rl_scan)
	private RelativeLayout rlScan;
	@ViewInject(R.id.tv_order_state)
	private TextView tvState;
	@ViewInject(R.id.tv_time_content)
	private TextView tvTrucDate;
	@ViewInject(R.id.tv_start)
	private TextView tvStart;
	@ViewInject(R.id.tv_end)
	private TextView tvEnd;
	@ViewInject(R.id.tv_distance_content)
	private TextView tvDistance;
	@ViewInject(R.id.tv_huowu_type_content)
	private TextView tvType;
	@ViewInject(R.id.tv_weight_volume_content)
	private TextView tvWeight;
	@ViewInject(R.id.tv_remark_content)
	private TextView tvRemark;
	@ViewInject(R.id.iv_remark)
	private ImageView ivRemark;
	@ViewInject(R.id.tv_yunfei_content)
	private TextView tvYunFei;
	@ViewInject(R.id.tv_yundanno_content)
	private TextView tvYunDanNo;
	@ViewInject(R.id.tv_qiangdan_content)
	private TextView tvQiangDanTime;
	@ViewInject(R.id.tv_quhuo_content)
	private TextView tvQuHuoTime;
	@ViewInject(R.id.tv_shouhuo_content)
	private TextView tvSongDaTime;
	@ViewInject(R.id.tv_pay_content)
	private TextView tvQianShouTime;

	/**
	 * Used only for the truck date, while sdfDetail formats the four timeline timestamps; both
	 * read epoch milliseconds and print in the device's default time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private SimpleDateFormat sdfDetail = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	
	/**
	 * Callers may pass the serialized order, its id, or both; with both, the bean is shown at once
	 * and then replaced by the server copy.
	 */
	public final static String KEY_BEAN = "key_HistoryOrderDetailActivity_data";
	public final static String KEY_ID = "key_HistoryOrderDetailActivity_id";
	private OrderBean bean;
	private String id;
	/**
	 * getData must run before refreshView so that the Intent bean, if any, is drawn immediately;
	 * the network reply later calls refreshView again.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addBack(R.id.rl_back);
		getData();
		initView();
		refreshView();
	};
	private void getData(){
		bean = (OrderBean)getIntent().getSerializableExtra(KEY_BEAN);
		id = getIntent().getStringExtra(KEY_ID);
		// With an empty or missing id no request is made, and the page shows only the Intent bean;
		// if that is also missing, bean stays null and the views keep their layout defaults.
		if(!TextUtils.isEmpty(id)){
			EventBus bus = new EventBus(this);
			bus.setListener(new EventListener() {
				
				@Override
				public void onEventRunEnd(Event event) {
					// A successful reply with a null order leaves the current bean and views
					// untouched; on failure the error is shown and any Intent bean stays on
					// screen.
					if (event.isSuccess()) {
						OrderBean tmpBean = (OrderBean)event.getReturnParamAtIndex(0);
						if(tmpBean != null){
							bean = tmpBean;
							refreshView();
						}
						
					} else {
						CommonUtil.showException(event);
					}
				}
			});
			bus.pushEvent(EventCode.HTTP_GETDRIVERORDERBYID, id);
		}
	}
	
	private void refreshView(){
		if(bean == null){
			return;
		}
		if(bean == null){
			return;
		}
		tvHuoZhuName.setText(bean.getNickName());
		// getTruckDate must hold epoch milliseconds as a decimal string, because it is parsed
		// directly with Long.valueOf.
		tvTrucDate.setText(sdf.format(new Date(Long.valueOf(bean.getTruckDate()))));//装车日期
		// Province, city and address are joined with no separator, and the same is done for the
		// destination.
		tvStart.setText(bean.getFromProvinceValue()+bean.getFromCityValue()+bean.getFromAddressValue());//起点
		tvEnd.setText(bean.getToProvinceValue()+bean.getToCityValue()+bean.getToAddressValue());//终点
		tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
		tvType.setText(bean.getGoodsTypeValue());//货物类型
		tvWeight.setText(bean.getWeight());//重量体积
		tvRemark.setText(bean.getDescription());//备注
		// The offer is shown with the yuan unit appended.
		tvYunFei.setText(bean.getOffer()+"元");//运费
		tvYunDanNo.setText(bean.getOrderNo());//运单号
		
		// Each timeline time is written only when it is non-empty and not the literal text "null";
		// otherwise the TextView keeps its earlier text, so a redraw never clears a time already
		// shown.
		if(!TextUtils.isEmpty(bean.getCreateDate()) && !"null".equals(bean.getCreateDate())){
			tvQiangDanTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getCreateDate()))));//抢单时间
		}
		
		if(!TextUtils.isEmpty(bean.getTakeDate()) && !"null".equals(bean.getTakeDate())){
			tvQuHuoTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getTakeDate()))));//取货时间
		}
		
		if(!TextUtils.isEmpty(bean.getArriveDate()) && !"null".equals(bean.getArriveDate())){
			tvSongDaTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getArriveDate()))));//送达时间
		}
		
		if(!TextUtils.isEmpty(bean.getSignDate()) && !"null".equals(bean.getSignDate())){
			tvQianShouTime.setText(sdfDetail.format(new Date(Long.valueOf(bean.getSignDate()))));//签收时间
		}
		
		
		ImageLoaderUtil.display(bean.getGoodsUrl(), ivRemark);
		// UNPAY shows the single contact button and the sign-off label; DONE shows the finish row
		// (contact and rate) with a green label. Any other status leaves the visibility and label
		// as the layout or a previous draw set them.
		if(DriverStatus.UNPAY.getStatus().equals(bean.getDriverStatus())){
			btnContact.setVisibility(View.VISIBLE);
			llFinish.setVisibility(View.GONE);
			tvState.setText(getResources().getString(R.string.no6_state_qianshou));
			tvState.setBackgroundResource(R.drawable.shape_text_state_bg);
		}else if(DriverStatus.DONE.getStatus().equals(bean.getDriverStatus())){
			btnContact.setVisibility(View.GONE);
			llFinish.setVisibility(View.VISIBLE);
			tvState.setText(getResources().getString(R.string.no6_state_finish));
			tvState.setBackgroundResource(R.drawable.shape_green_state_bg);
		}
		// The listener is re-registered on each redraw, replacing the old one. An empty goods URL
		// shows a toast instead of opening the image pager.
		ivRemark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(bean.getGoodsUrl())){
					Intent intent = new Intent(HistoryOrderDetailActivity.this, ImagePagerActivity.class);
					intent.putExtra("image_url", bean.getGoodsUrl());
					startActivity(intent);
				}else{
					CommonUtil.showToast("无效图片");
				}
				
			}
		});
	}
	private void initView() {
		// Both contact buttons open the same call dialog, and only when the cargo owner's username
		// is non-empty.
		btnContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean != null && !TextUtils.isEmpty(bean.getCargoUsername())){
					new CallDialog(HistoryOrderDetailActivity.this, bean.getCargoUsername()).show();
				}
			}
		});
		btnFinishContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean != null && !TextUtils.isEmpty(bean.getCargoUsername())){
					new CallDialog(HistoryOrderDetailActivity.this, bean.getCargoUsername()).show();
				}
			}
		});
		btnPingJia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current bean is handed to PingJiaActivity under that activity's own extra
				// key.
				Intent intent = new Intent(HistoryOrderDetailActivity.this,PingJiaActivity.class);
				intent.putExtra("key_PingJiaActivity_orderbean", bean);
				startActivity(intent);
			}
		});
		rlHuoZhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The owner profile opens only once a cargo id is known.
				if(bean != null && !TextUtils.isEmpty(bean.getCargoId())){
					Intent intent = new Intent(HistoryOrderDetailActivity.this,HuoZhuDetailActivity.class);
					intent.putExtra("huozhu_userid", bean.getCargoId());
					startActivity(intent);
				}
			}
		});
	}
	
}
