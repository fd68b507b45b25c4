/*
 * Server answer whose data is a list of GoodsBean entries, beside the envelope.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.GoodsBean;
import java.util.List;

public class GoodsListMsg extends BaseMessage {
	private List<GoodsBean> data;

	public List<GoodsBean> getData() {
		return data;
	}

}
