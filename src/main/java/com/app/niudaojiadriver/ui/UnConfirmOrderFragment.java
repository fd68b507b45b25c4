/*
 * The unconfirmed-orders tab of OrderListFragment. Its pages come from HTTP_GETDELAYGOODSORDER.
 * The adapter's callbacks either open a ChangePriceDialog for an order or delete a grab, and both
 * paths refresh the list when they finish.
 */
package com.app.niudaojiadriver.ui;

import com.app.niudaojiadriver.adapter.SetBaseAdapter;
import com.app.niudaojiadriver.adapter.UnConfrimOrderAdapter;
import com.app.niudaojiadriver.bean.GoodsOrderBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.widgt.dialog.ChangePriceDialog;

import java.util.List;

/**
 * 已抢单、待货主确认的订单列表: change the price or delete a grab.
 */
public class UnConfirmOrderFragment extends OrderListFragment<GoodsOrderBean> {

	@Override
	public String getTitle() {
		return "待确认";
	}

	@Override
	protected SetBaseAdapter<GoodsOrderBean> createAdapter(List<GoodsOrderBean> list) {
		UnConfrimOrderAdapter adapter = new UnConfrimOrderAdapter(getActivity(), list);
		adapter.setListener(new UnConfrimOrderAdapter.UpdateListener() {
			@Override
			public void update(GoodsOrderBean bean) {
				// A new dialog is made for each tap and filled with the order that was tapped.
				ChangePriceDialog dialog = new ChangePriceDialog(getActivity());
				dialog.initData(bean);
				dialog.setListner(new ChangePriceDialog.UpdateListener() {
					@Override
					public void update() {
						// This refresh is ignored if a load or refresh is already running.
						refresh();
					}
				});
				dialog.show();
			}

			@Override
			public void delete(String id) {
				// Deletion starts at once, with no confirmation here; the id from the adapter is
				// sent as the grab id.
				deleteGrab(id);
			}
		});
		return adapter;
	}

	@Override
	protected void requestPage(EventBus eventBus, String page, String pageSize) {
		eventBus.pushEvent(EventCode.HTTP_GETDELAYGOODSORDER, page, pageSize);
	}

	/**
	 * 删除抢单, then reloads the list.
	 */
	private void deleteGrab(String grabId) {
		EventBus eventBus = new EventBus(getActivity());
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					showToast("删除成功");
					refresh();
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		// On failure the list is left unchanged and only the error is shown.
		eventBus.pushEvent(EventCode.HTTP_DELETEGRAB, grabId);
	}

}
