/*
 * Shows one freight listing's details and lets the driver open the shipper's profile, view the
 * goods photo, or place a bid. The listing id arrives as an intent extra, and getData uses it to
 * send a browse event and fetch the goods. A successful fetch calls refreshView, which fills the
 * views and calls initView(bean) to attach the click listeners. The contact, bid and image actions
 * therefore do nothing until the goods have loaded. Bidding checks login, rejects a repeat bid,
 * takes a price from the dialog, confirms both verification statuses and then sends the grab
 * request.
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
import com.app.niudaojiadriver.bean.AuthStatus;
import com.app.niudaojiadriver.bean.GoodsBean;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.BaseDialog;
import com.app.niudaojiadriver.widgt.dialog.LoginDialog;
import com.app.niudaojiadriver.widgt.dialog.QiangDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 货物详情
 */
public class HuoWuDetailActivity extends BaseActivity {

	/**
	 * Formats the truck date shown in tvTime.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Formats the listing's creation time shown in tvPublishTime.
	 */
	private SimpleDateFormat sdfMinute = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	@ViewInject(R.id.btn_contact)
	private Button btnContact;
	@ViewInject(R.id.btn_qiang)
	private Button btnQiang;
	@ViewInject(R.id.rl_huozhu)
	private RelativeLayout rlHuoZhu;
	@ViewInject(R.id.tv_end)
	private TextView tvEnd;
	@ViewInject(R.id.tv_huozhu)
	private TextView tvHuoZhu;
	@ViewInject(R.id.tv_huowu_type_content)
	private TextView tvHuoWuType;
	@ViewInject(R.id.iv_remark)
	private ImageView ivRemark;
	@ViewInject(R.id.tv_remark_content)
	private TextView tvRemark;
	@ViewInject(R.id.tv_start)
	private TextView tvStart;
	@ViewInject(R.id.tv_time_content)
	private TextView tvTime;
	@ViewInject(R.id.tv_weight_content)
	private TextView tvWeight;
	@ViewInject(R.id.tv_car_type_content)
	private TextView tvCarType;
	@ViewInject(R.id.tv_publishtime_content)
	private TextView tvPublishTime;

	/**
	 * Created in initView() and given its price listener later in initView(bean), so both steps
	 * must run on the same instance.
	 */
	private QiangDialog qiangDialog;
	private LoginDialog loginDialog;

	/**
	 * Intent extra key holding the listing id; if it is missing or empty, no request is sent and
	 * the page stays blank.
	 */
	public static final String KEY_ID = "huowudetail_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		getData();
		// qiangDialog must exist before refreshView runs initView(bean), which calls setListener
		// on it.
		initView();
		checkLogin();
	}

	private void initView() {
		qiangDialog = new QiangDialog(this);
	}

	private void checkLogin() {
		loginDialog = new LoginDialog(this);
		if (!PreManager
				.getIsLogin(getApplicationContext()))
			loginDialog.show();
	}

	/**
	 * 初始化View
	 */
	private void initView(final GoodsBean bean) {

		// The dialog passes the entered price back as a String through update().
		qiangDialog.setListener(new BaseDialog.DialogListener() {

			@Override
			public void update(Object object) {
				final String price = (String) object;
				if (bean != null && !TextUtils.isEmpty(bean.getId())) {

					// The user profile is fetched again on each bid so the verification check uses
					// current statuses.
					EventBus eventBus = new EventBus(HuoWuDetailActivity.this);
					eventBus.setListener(new EventListener() {

						@Override
						public void onEventRunEnd(Event event) {
							if (event.isSuccess()) {
								UserBean user = (UserBean) event
										.getReturnParamAtIndex(0);
								// Both vehicle and real-name verification must match TONGGUO; if
								// either one differs, the driver is sent to MyRengZhengActivity.
								if (AuthStatus.TONGGUO.getStatus()
										.equals(user.getCarAuthStatus())
										&& AuthStatus.TONGGUO.getStatus()
												.equals(user.getNameAuthStatus())) {
									EventBus eventBus = new EventBus(
											HuoWuDetailActivity.this);
									eventBus.setListener(new EventListener() {

										@Override
										public void onEventRunEnd(Event event) {
											if (event.isSuccess()) {
												showToast("抢单成功");
												finish();
											} else {
												CommonUtil.showException(event);
											}
										}
									});
									// Sends the listing id and the entered price; on success the
									// page closes.
									eventBus.pushEvent(EventCode.HTTP_GRAB,
											bean.getId(), price);
								} else {
									CommonUtil.showToast("请认证");
									Intent intent = new Intent(
											HuoWuDetailActivity.this,
											MyRengZhengActivity.class);
									startActivity(intent);
								}
							} else {
								CommonUtil.showException(event);
							}
						}
					});
					eventBus.pushEvent(EventCode.HTTP_GETUSERINFO);

				}

			}
		});

		// Opening the shipper profile requires login and passes the shipper's user id under
		// "huozhu_userid".
		rlHuoZhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					if (!PreManager
							.getIsLogin(getApplicationContext()))
						new LoginDialog(HuoWuDetailActivity.this).show();
					else {
						Intent intent = new Intent(HuoWuDetailActivity.this,
								HuoZhuDetailActivity.class);
						intent.putExtra("huozhu_userid",
								bean.getUserId());
						startActivity(intent);
					}
				}
			}
		});

		btnQiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 抢单
				if (bean != null) {
					if (!PreManager
							.getIsLogin(getApplicationContext())) {
						new LoginDialog(HuoWuDetailActivity.this).show();
					} else {
						// A non-empty offer means this driver has already bid, so a second bid is
						// refused.
						if (!TextUtils.isEmpty(bean.getOffer())) {
							showToast("您已经竞标了，不能重复竞标");
							return;
						}

						qiangDialog.show(bean);
					}

				}

			}
		});

	}

	/**
	 * 读取数据
	 */
	private void getData() {
		String id = getIntent().getStringExtra(KEY_ID);
		if (!TextUtils.isEmpty(id)) {

			// 浏览
			EventBus browsEvent = new EventBus(this);
			browsEvent.pushEvent(EventCode.HTTP_BROWSE, id);

			EventBus eventBus = new EventBus(this);
			eventBus.setListener(new EventListener() {

				@Override
				public void onEventRunEnd(Event event) {
					if (event.isSuccess()) {
						GoodsBean bean = (GoodsBean) event
								.getReturnParamAtIndex(0);
						// A successful response with no bean leaves the views empty and attaches
						// no click listeners.
						if (bean != null)
							refreshView(bean);
					} else {
						CommonUtil.showException(event);
					}

				}
			});
			eventBus.pushEvent(EventCode.HTTP_GETGOODS, id);

		}
	}

	private void refreshView(final GoodsBean bean) {

		tvHuoZhu.setText(bean.getNickname());
		// truckDate is a string of epoch milliseconds; a non-numeric value makes Long.valueOf
		// throw NumberFormatException.
		if (null != bean.getTruckDate()
				&& !TextUtils.isEmpty(bean.getTruckDate()))
			tvTime.setText(sdf.format(new Date(Long.valueOf(
					bean.getTruckDate()).longValue())));
		tvStart.setText(bean.getFromCityValue() + bean.getFromAddressValue());
		tvEnd.setText(bean.getToCityValue() + bean.getToAddressValue());
		tvHuoWuType.setText(bean.getGoodsTypeValue());
		// Weight is shown with the tonne suffix appended.
		tvWeight.setText(bean.getWeight() + "吨");
		// An empty description shows "无" instead of a blank field.
		tvRemark.setText(TextUtils.isEmpty(bean.getDescription()) ? "无" : bean
				.getDescription());
		ImageLoaderUtil.display(bean.getGoodsUrl(), ivRemark);
		tvCarType.setText(bean.getCarTypeValue());
		// createDate is also parsed as epoch milliseconds.
		tvPublishTime.setText(sdfMinute.format(new Date(Long.valueOf(bean
				.getCreateDate()).longValue())));

		// Listeners are bound only here, after the goods have loaded, so they capture this bean.
		initView(bean);

		ivRemark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo opens full-screen only when a URL exists; otherwise a toast says the
				// image is invalid.
				if (!TextUtils.isEmpty(bean.getGoodsUrl())) {
					Intent intent = new Intent(HuoWuDetailActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_url", bean.getGoodsUrl());
					startActivity(intent);
				} else {
					CommonUtil.showToast("无效图片");
				}
			}
		});

	}
}
