/*
 * Server answer whose data is a list of GoodsOrderBean entries, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.GoodsOrderBean;
import java.util.List;

public class GoodsOrderListMsg extends BaseMessage {
	private List<GoodsOrderBean> data;

	public List<GoodsOrderBean> getData() {
		return data;
	}

}
