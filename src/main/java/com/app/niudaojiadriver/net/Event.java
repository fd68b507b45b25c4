/*
 * Carries a request's code and arguments in, and its success flag, exception, system error code
 * and results out. The caller builds it, whoever runs the request fills in the outcome through the
 * setters and addReturnParam, and the screen reads it back by index.
 */
package com.app.niudaojiadriver.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One request and its outcome. A parameter past the end reads as null, so optional trailing
 * parameters may be left out.
 */
public class Event {

	private int eventCode;
	private Object[] params;
	private boolean success;
	private Exception failException;
	private String sysErrorCode;
	/**
	 * Results are appended in order, so index i returns the value of the i-th addReturnParam call.
	 */
	private List<Object> returnParams = new ArrayList<Object>();

	public Event(int eventCode, Object... params) {
		this.eventCode = eventCode;
		// A null array, as from new Event(code, (Object[]) null), becomes empty, so index reads
		// never dereference null.
		this.params = params == null ? new Object[0] : params;
	}

	public int getEventCode() {
		return eventCode;
	}

	public Object getParamAtIndex(int index) {
		return index < params.length ? params[index] : null;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Exception getFailException() {
		return failException;
	}

	public void setFailException(Exception failException) {
		this.failException = failException;
	}

	public void addReturnParam(Object param) {
		returnParams.add(param);
	}

	public Object getReturnParamAtIndex(int index) {
		return index < returnParams.size() ? returnParams.get(index) : null;
	}

	public String getSysErrorCode() {
		return sysErrorCode;
	}

	public void setSysErrorCode(String sysErrorCode) {
		this.sysErrorCode = sysErrorCode;
	}

}
