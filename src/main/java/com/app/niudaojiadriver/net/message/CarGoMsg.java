/*
 * Server answer whose data is one CargoBean, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.CargoBean;

public class CarGoMsg extends BaseMessage {
	private CargoBean data;

	public CargoBean getData() {
		return data;
	}

}
