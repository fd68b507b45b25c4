package com.app.niudaojiadriver.net.message;


public class GetCodeMsg extends BaseMessage {
	private String data;

	public String getData() {
		return data;
	}

}
