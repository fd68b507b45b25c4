// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException (the map app cannot be had
// here): thrown when no installed app can show a route. Unchecked.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
