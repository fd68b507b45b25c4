/*
 * Server answer whose data is one OrderBean, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.OrderBean;

public class OrderBeanMsg extends BaseMessage {
	private OrderBean data;

	public OrderBean getData() {
		return data;
	}

}
