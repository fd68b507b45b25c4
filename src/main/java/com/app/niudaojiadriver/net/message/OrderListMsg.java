/*
 * Server answer whose data is a list of OrderBean entries, beside the envelope.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.OrderBean;
import java.util.List;

public class OrderListMsg extends BaseMessage {
	private List<OrderBean> data;

	public List<OrderBean> getData() {
		return data;
	}

}
