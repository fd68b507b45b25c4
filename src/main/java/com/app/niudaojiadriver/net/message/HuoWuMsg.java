/*
 * Server answer whose data is a list of HuoWuBean entries, beside the envelope.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.HuoWuBean;
import java.util.List;

public class HuoWuMsg extends BaseMessage {
	private List<HuoWuBean> data;

	public List<HuoWuBean> getData() {
		return data;
	}

}
