/*
 * On every resume while the user is logged in, fetches the user with HTTP_GETUSERINFO and fills
 * the nickname, mobile, QQ and the two auth states. The rows open the related screens. The QQ row
 * opens QQDialog seeded with the current qq, and its callback sends HTTP_UPDATEUSER. The qq field
 * is shared by the load, the dialog and the update, and changes only on a successful answer.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.BaseFragment;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.AuthStatus;
import com.app.niudaojiadriver.bean.AuthStatusValue;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.app.niudaojiadriver.widgt.dialog.DialogUpdateListener;
import com.app.niudaojiadriver.widgt.dialog.QQDialog;
import com.app.niudaojiadriver.widgt.dialog.ShareDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的: the user's data and auth states, and the rows to the mine screens.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.tv_nickname)
	private TextView tvNickName;

	@ViewInject(R.id.tv_mobile)
	private TextView tvMobile;

	@ViewInject(R.id.tv_qq)
	private TextView tvQQ;

	@ViewInject(R.id.tv_namestatus)
	private TextView tvNameStatus;

	@ViewInject(R.id.tv_carstatus)
	private TextView tvCarStatus;

	@ViewInject(R.id.rl_qq)
	private RelativeLayout rlQQ;

	@ViewInject(R.id.rl_renzheng)
	private RelativeLayout rlRenZheng;

	@ViewInject(R.id.rl_wallet)
	private RelativeLayout rlWallet;

	@ViewInject(R.id.rl_tuijian)
	private RelativeLayout rlTuiJian;

	@ViewInject(R.id.rl_share)
	private RelativeLayout rlShare;

	@ViewInject(R.id.rl_about)
	private RelativeLayout rlAbout;

	private QQDialog qqDialog;
	private ShareDialog shareDialog;

	/**
	 * Last QQ number known to the server; null until the first load succeeds.
	 */
	private String qq;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every return, so an auth submitted meanwhile shows its new state.
		if (PreManager.getIsLogin(getActivity())) {
			initData();
		}
	}

	private void initView() {
		rlQQ.setOnClickListener(this);
		rlRenZheng.setOnClickListener(this);
		rlWallet.setOnClickListener(this);
		rlTuiJian.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rlAbout.setOnClickListener(this);

		qqDialog = new QQDialog(getActivity());
		shareDialog = new ShareDialog(getActivity());
	}

	private void initData() {
		EventBus eventBus = new EventBus(getActivity());
		eventBus.setListener(new EventListener() {

			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					UserBean bean = (UserBean) event.getReturnParamAtIndex(0);
					// tvNickName is checked in case the views are not bound when the answer
					// arrives.
					if (bean != null && tvNickName != null) {
						// Falls back to the username when the nickname is empty.
						tvNickName.setText(TextUtils.isEmpty(bean.getNickName()) ? bean.getUsername() : bean.getNickName());
						tvMobile.setText(bean.getMobile());
						qq = bean.getQq();
						tvQQ.setText(qq);
						tvNameStatus.setText(getStatusValue(bean.getNameAuthStatus()));
						tvCarStatus.setText(getStatusValue(bean.getCarAuthStatus()));
					}
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		eventBus.pushEvent(EventCode.HTTP_GETUSERINFO);
	}

	/**
	 * The label of an AuthStatus code; an unknown code shows nothing.
	 */
	private String getStatusValue(String status) {
		for (AuthStatus authStatus : AuthStatus.values()) {
			// getStatus() is called on the constant, so a null status matches nothing and gives
			// "".
			if (authStatus.getStatus().equals(status)) {
				// Relies on AuthStatusValue having a constant of the same name as each AuthStatus;
				// a missing one makes valueOf throw IllegalArgumentException.
				return AuthStatusValue.valueOf(authStatus.name()).getStatus();
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_qq:// QQ号
			// The isShowing check keeps a double tap from reseeding a dialog that is already open.
			if (qqDialog != null && !qqDialog.isShowing()) {
				// Seeded on each open, so the dialog shows the current value, which is still null
				// if the load has not finished.
				qqDialog.initQQ(qq);
				qqDialog.setListener(new DialogUpdateListener() {

					@Override
					public void update(Object obj) {
						updateQQ((String) obj);
					}
				});
				qqDialog.show();
			}
			break;
		case R.id.rl_renzheng:// 我的认证
			startActivity(new Intent(getActivity(), MyRengZhengActivity.class));
			break;
		case R.id.rl_wallet:// 我的钱包
			startActivity(new Intent(getActivity(), MyWalletActivity.class));
			break;
		case R.id.rl_tuijian:// 推荐
			startActivity(new Intent(getActivity(), TuiJianActivity.class));
			break;
		case R.id.rl_share:// 分享
			if (shareDialog != null && !shareDialog.isShowing()) {
				// The app icon is the share image; ShareContentDialog (Sina) shows nothing without one.
				shareDialog.setShareData("找货源、抢货单、跑订单，货车司机的好帮手，快来下载吧！", "drawable://" + R.drawable.icon_car_head,
						"货车司机的好帮手", AppContext.WEBSITE);
				shareDialog.show();
			}
			break;
		case R.id.rl_about:// 关于
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		}
	}

	private void updateQQ(final String newQQ) {
		EventBus eventBus = new EventBus(getActivity());
		eventBus.setListener(new EventListener() {

			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					// qq changes only after the server accepts the update, so a failure keeps the
					// old value in both the field and the view.
					qq = newQQ;
					tvQQ.setText(newQQ);
					showToast("修改成功");
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		// Only the QQ number changes; an empty nickName is left out of the request.
		eventBus.pushEvent(EventCode.HTTP_UPDATEUSER, null, newQQ);
	}

}
