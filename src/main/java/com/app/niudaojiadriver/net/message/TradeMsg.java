/*
 * Server answer whose data is a list of WalletBean entries, beside the envelope.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.WalletBean;
import java.util.List;

public class TradeMsg extends BaseMessage {
	private List<WalletBean> data;

	public List<WalletBean> getData() {
		return data;
	}

}
