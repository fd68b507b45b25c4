/*
 * Shows the driver's balance and a list of money records, and opens TiXianActivity from the
 * withdraw button. Every time the screen resumes, initData sends two separate requests, one for
 * the user info and one for the records. Each request has its own listener and updates only its
 * own views, so the answers can come back in either order. The record list is held in walletList,
 * which the adapter also uses; updateData replaces what it shows.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.adapter.WalletAdapter;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.bean.WalletBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包: the balance, the money records and the way to 提现.
 */
public class MyWalletActivity extends BaseActivity {

	@ViewInject(R.id.tv_money)
	private TextView tvMoney;

	@ViewInject(R.id.lv_wallet)
	private ListView lvWallet;

	@ViewInject(R.id.btn_tixian)
	private Button btnTiXian;

	/**
	 * The same list object is handed to WalletAdapter in initView, and later answers reach the
	 * adapter through updateData.
	 */
	private List<WalletBean> walletList = new ArrayList<WalletBean>();
	private WalletAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so a withdrawal made in TiXianActivity shows at once.
		initData();
	}

	private void initView() {
		adapter = new WalletAdapter(this, walletList);
		lvWallet.setAdapter(adapter);
		btnTiXian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyWalletActivity.this, TiXianActivity.class));
			}
		});
	}

	private void initData() {
		// Each request gets its own EventBus and listener, so a failure in one still lets the
		// other update its view.
		EventBus userEvent = new EventBus(this);
		userEvent.setListener(new EventListener() {

			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					UserBean bean = (UserBean) event.getReturnParamAtIndex(0);
					if (bean != null) {
						// The bean is a UserBean; a null money value shows as "0" instead of an
						// empty text.
						tvMoney.setText(bean.getMoney() == null ? "0" : bean.getMoney());
					}
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		userEvent.pushEvent(EventCode.HTTP_GETUSERINFO);

		EventBus eventBus = new EventBus(this);
		eventBus.setListener(new EventListener() {

			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					List<WalletBean> list = (List<WalletBean>) event.getReturnParamAtIndex(0);
					// A successful answer with a null list is turned into an empty list, so the
					// records are cleared rather than left stale.
					adapter.updateData(list == null ? new ArrayList<WalletBean>() : list);
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		// The two string arguments never change, so every resume asks for the same batch and no
		// further records are loaded here.
		eventBus.pushEvent(EventCode.HTTP_GETMONEYS, "1", "20");
	}

}
