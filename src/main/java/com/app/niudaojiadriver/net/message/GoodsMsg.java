/*
 * Server answer whose data is one GoodsBean, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.GoodsBean;

public class GoodsMsg extends BaseMessage {
	private GoodsBean data;

	public GoodsBean getData() {
		return data;
	}

}
