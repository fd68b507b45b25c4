/*
 * Server answer whose data is a list of DictionaryBean entries, beside the envelope fields.
 */
package com.app.niudaojiadriver.net.message;

import com.app.niudaojiadriver.bean.DictionaryBean;
import java.util.List;

public class DictionaryMsg extends BaseMessage {
	private List<DictionaryBean> data;

	public List<DictionaryBean> getData() {
		return data;
	}

}
