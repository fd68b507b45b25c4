/*
 * Shows the driver's orders in the DriverStatus.UNPAY state as one list page: it gives the base
 * list fragment a tab title, an adapter that draws each OrderBean, and the request for one page of
 * orders with that status.
 */
package com.app.niudaojiadriver.ui;

import com.app.niudaojiadriver.adapter.SetBaseAdapter;
import com.app.niudaojiadriver.adapter.UnPayOrderAdapter;
import com.app.niudaojiadriver.bean.DriverStatus;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;

import java.util.List;

/**
 * 待签收订单列表 (DriverStatus.UNPAY).
 */
public class UnPayOrderFragment extends OrderListFragment<OrderBean> {

	@Override
	public String getTitle() {
		return "待签收";
	}

	@Override
	protected SetBaseAdapter<OrderBean> createAdapter(List<OrderBean> list) {
		return new UnPayOrderAdapter(getActivity(), list);
	}

	@Override
	protected void requestPage(EventBus eventBus, String page, String pageSize) {
		eventBus.pushEvent(EventCode.HTTP_GETDRIVERORDER, page, pageSize, DriverStatus.UNPAY.getStatus());
	}

}
