/*
 * Server answer whose data is a list of CargoBean entries, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.CargoBean;
import java.util.List;

public class AttentionListMsg extends BaseMessage {
	private List<CargoBean> data;

	public List<CargoBean> getData() {
		return data;
	}

}
