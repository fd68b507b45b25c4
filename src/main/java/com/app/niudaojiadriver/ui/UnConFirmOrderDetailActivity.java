/*
 * Detail screen for one order, passed in the launching Intent as a serialized GoodsOrderBean under
 * KEY_DATA. onCreate reads the bean and fills the views through refreshView, then initListener
 * wires the owner row and the price button. The owner row opens HuoZhuDetailActivity with the
 * bean's user id. The price button fills and shows a ChangePriceDialog. The order status chooses
 * the status label and whether the price button is visible. Tapping the goods image opens
 * ImagePagerActivity when the order has an image URL.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.CheckDriverOrderStatus;
import com.app.niudaojiadriver.bean.GoodsOrderBean;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.widgt.dialog.ChangePriceDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnConFirmOrderDetailActivity extends BaseActivity {

	/**
	 * Extra key under which callers must put the GoodsOrderBean. Without it the views keep their
	 * layout text, both click handlers do nothing, and the image gets no listener.
	 */
	public static final String KEY_DATA = "key_unconfirmorderdetail_data";

	@ViewInject(R.id.rl_huozhu)
	private RelativeLayout rlHuoZhu;
	@ViewInject(R.id.tv_huozhu)
	private TextView tvHuoZhu;

	@ViewInject(R.id.tv_time_content)
	private TextView tvTime;

	@ViewInject(R.id.tv_start)
	private TextView tvStart;

	@ViewInject(R.id.tv_end)
	private TextView tvEnd;

	@ViewInject(R.id.tv_huowu_type_content)
	private TextView tvType;

	@ViewInject(R.id.tv_weight_content)
	private TextView tvWeight;

	@ViewInject(R.id.tv_remark_content)
	private TextView tvRemark;

	@ViewInject(R.id.tv_car_type_content)
	private TextView tvCarType;

	@ViewInject(R.id.tv_yunfei_content)
	private TextView tvYunFei;

	@ViewInject(R.id.iv_remark)
	private ImageView ivRemark;

	@ViewInject(R.id.btn_gaijia)
	private Button btnGaiJia;
	
	@ViewInject(R.id.tv_state)
	private TextView tvStatus;

	private GoodsOrderBean bean;
	
	private ChangePriceDialog changePriceDialog;
	

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private SimpleDateFormat sdfSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private TextView tvPayTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		getData();
		initListener();
	}

	private void initListener() {
		// Built once and reused; the isShowing check stops a second tap from re-initialising the
		// dialog while it is open.
		changePriceDialog = new ChangePriceDialog(this);
		rlHuoZhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					Intent intent = new Intent(UnConFirmOrderDetailActivity.this,
							HuoZhuDetailActivity.class);
					intent.putExtra("huozhu_userid", bean.getUserId());
					startActivity(intent);
				}
			}
		});
		btnGaiJia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					if(!changePriceDialog.isShowing())
					{
						changePriceDialog.initData(bean);
						changePriceDialog.show();
					}
				}
			}
		});
	}

	private void getData() {
		// A null bean skips refreshView, so the image listener set there is never attached.
		bean = (GoodsOrderBean) getIntent().getSerializableExtra(KEY_DATA);
		if (bean != null) {
			refreshView(bean);
		}
	}

	private void refreshView(final GoodsOrderBean bean) {
		
		tvHuoZhu.setText(bean.getNickName());
		// The truck date is a string of epoch milliseconds, parsed by Long.valueOf and formatted
		// in the device time zone; a non-numeric value throws NumberFormatException.
		if (bean.getTruckDate() != null
				&& !TextUtils.isEmpty(bean.getTruckDate())) {
			tvTime.setText(sdf.format(new Date(Long.valueOf(bean.getTruckDate()))));
		}
		// Province, city and address are joined with no separator; for example, parts A, B and C
		// display as ABC.
		tvStart.setText(new StringBuilder(String.valueOf(bean
				.getFromProvinceValue())).append(bean.getFromCityValue()).append(bean.getFromAddressValue()).toString());
		tvEnd.setText(new StringBuilder(String.valueOf(bean
				.getToProvinceValue())).append(bean.getToCityValue()).append(bean.getToAddressValue()).toString());
		tvType.setText(bean.getGoodsTypeValue());
		// Unit suffixes are appended to the raw number; for example, a weight of 5 shows as 5吨 and
		// an offer of 300 shows as 300元.
		tvWeight.setText(new StringBuilder(String.valueOf(bean
				.getWeight())).append("吨").toString());
		tvRemark.setText(bean.getDescription());
		if (!TextUtils.isEmpty(bean.getGoodsUrl())) {
			ImageLoaderUtil.display(bean.getGoodsUrl(), ivRemark);
		}
		tvCarType.setText(bean.getCarTypeValue());
		tvYunFei.setText(new StringBuilder(String.valueOf(bean
				.getOffer())).append("元").toString());

		// HAVEGRAB or ISOVER shows 确定他人 on shape_text_state_bg and hides the price button.
		// HAVENOTGRAB shows 已抢单 on shape_green_state_bg and shows the button. Any other status
		// leaves the label and button as the layout set them.
		if (CheckDriverOrderStatus.HAVEGRAB.getStatus().equals(
				bean.getStatus())||CheckDriverOrderStatus.ISOVER.getStatus().equals(
						bean.getStatus())) {
			tvStatus.setText("确定他人");
			tvStatus.setBackgroundResource(R.drawable.shape_text_state_bg);
			btnGaiJia.setVisibility(View.GONE);
		} else if (CheckDriverOrderStatus.HAVENOTGRAB.getStatus().equals(
				bean.getStatus())) {
			tvStatus.setText("已抢单");
			tvStatus.setBackgroundResource(R.drawable.shape_green_state_bg);
			btnGaiJia.setVisibility(View.VISIBLE);

		}

		// The listener reads the final bean parameter, so it acts on the order shown at refresh
		// time and re-checks the URL on each tap.
		ivRemark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(bean.getGoodsUrl())) {
					Intent intent = new Intent(UnConFirmOrderDetailActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_url",
							bean.getGoodsUrl());
					startActivity(intent);
				} else {
					CommonUtil.showToast("无效图片");
				}
			}
		});
		
	}


}
