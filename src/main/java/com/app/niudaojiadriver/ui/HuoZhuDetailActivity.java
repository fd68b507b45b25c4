/*
 * Loads the owner with HTTP_GETCARGO for the id in the intent, fills the views, and keeps both the
 * bean and the follow flag. The single button either follows with HTTP_ARRIVESURE's sibling
 * HTTP_ATTENTIONUSER or opens CancelGuanZhuDialog to unfollow, depending on that flag.
 * showAttention is the one place that sets both the flag and the labels, which keeps the button's
 * action and its text in step.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.AuthStatus;
import com.app.niudaojiadriver.bean.AuthStatusValue;
import com.app.niudaojiadriver.bean.CargoBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.widgt.dialog.CancelGuanZhuDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 货主详情: the cargo owner's profile, with follow and unfollow.
 */
public class HuoZhuDetailActivity extends BaseActivity {

	public static final String KEY_USERID = "huozhu_userid";

	@ViewInject(R.id.iv_head)
	private ImageView ivHead;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.tv_phone)
	private TextView tvPhone;
	@ViewInject(R.id.tv_star)
	private TextView tvStar;
	@ViewInject(R.id.tv_name_auth)
	private TextView tvNameAuth;
	@ViewInject(R.id.tv_business_auth)
	private TextView tvBusinessAuth;
	@ViewInject(R.id.tv_attention)
	private TextView tvAttention;
	@ViewInject(R.id.btn_guanzhu)
	private Button btnGuanZhu;

	private String id;
	private CargoBean cargoBean;
	/**
	 * Followed by me; taken from each load of the profile and set by a successful follow.
	 */
	private boolean attention;
	private CancelGuanZhuDialog cancelGuanZhuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		// A missing id leaves the page empty, because getData returns before any request is sent.
		id = getIntent().getStringExtra(KEY_USERID);
		initView();
		getData();
	}

	private void initView() {
		cancelGuanZhuDialog = new CancelGuanZhuDialog(this);
		// After unfollowing, the profile is read again, so the page shows what the server holds.
		cancelGuanZhuDialog.setListener(new CancelGuanZhuDialog.UpdateListener() {
			@Override
			public void update() {
				getData();
			}
		});
		btnGuanZhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to follow until the profile has loaded.
				if (cargoBean == null) {
					return;
				}
				if (attention) {
					cancelGuanZhuDialog.show(id, getName(cargoBean));
				} else {
					guanZhu();
				}
			}
		});
	}

	/**
	 * 读取货主信息
	 */
	private void getData() {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		EventBus eventBus = new EventBus(this);
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					// A success without a bean leaves the previous bean and views as they were.
					CargoBean bean = (CargoBean) event.getReturnParamAtIndex(0);
					if (bean != null) {
						cargoBean = bean;
						refreshView(bean);
					}
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		eventBus.pushEvent(EventCode.HTTP_GETCARGO, id);
	}

	/**
	 * 关注
	 */
	private void guanZhu() {
		// Disabled during the request so that repeated taps cannot send several follows; it is
		// enabled again on either outcome.
		btnGuanZhu.setEnabled(false);
		EventBus eventBus = new EventBus(this);
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				btnGuanZhu.setEnabled(true);
				if (event.isSuccess()) {
					showToast("关注成功");
					// Only the local state changes; the profile is not reloaded after a follow.
					showAttention(true);
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		eventBus.pushEvent(EventCode.HTTP_ATTENTIONUSER, id);
	}

	private void refreshView(CargoBean bean) {
		ImageLoaderUtil.display(bean.getPortraitUrl(), ivHead);
		tvName.setText(getName(bean));
		// The phone field shows the username value, or an empty string when it is null.
		tvPhone.setText(bean.getUsername() == null ? "" : bean.getUsername());
		// An empty or null star value is shown as 0.
		tvStar.setText(TextUtils.isEmpty(bean.getStar()) ? "0" : bean.getStar());
		tvNameAuth.setText(getAuthValue(bean.getNameAuthStatus()));
		tvBusinessAuth.setText(getAuthValue(bean.getBusinessAuthStatus()));
		showAttention(bean.isAttention());
	}

	/**
	 * Followed: 已关注 with the button to unfollow; not followed: the button to follow.
	 */
	private void showAttention(boolean attention) {
		this.attention = attention;
		if (attention) {
			tvAttention.setText("已关注");
			btnGuanZhu.setText("取消关注");
		} else {
			tvAttention.setText("未关注");
			btnGuanZhu.setText("关注");
		}
	}

	private String getName(CargoBean bean) {
		// Nickname when it is set, otherwise the username, otherwise an empty string.
		return TextUtils.isEmpty(bean.getNickName()) ? (bean.getUsername() == null ? "" : bean.getUsername()) : bean.getNickName();
	}

	/**
	 * 认证状态 code -> 文字
	 */
	private String getAuthValue(String status) {
		// equals is called on the constant, so a null status matches no branch and falls through.
		if (AuthStatus.TONGGUO.getStatus().equals(status)) {
			return AuthStatusValue.TONGGUO.getStatus();
		} else if (AuthStatus.DAIRENZHENG.getStatus().equals(status)) {
			return AuthStatusValue.DAIRENZHENG.getStatus();
		} else if (AuthStatus.WEITONGGUO.getStatus().equals(status)) {
			return AuthStatusValue.WEITONGGUO.getStatus();
		}
		// Any other code, including null, falls back to WEIRENZHENG.
		return AuthStatusValue.WEIRENZHENG.getStatus();
	}

}
