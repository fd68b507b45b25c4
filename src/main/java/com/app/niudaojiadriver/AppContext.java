/*
 * Static, process-wide values read by every screen: contact defaults, the cached car-type
 * dictionary and two result codes.
 */
package com.app.niudaojiadriver;

import com.app.niudaojiadriver.bean.DictionaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide values. The contacts have defaults and are replaced by the server's config.
 */
public class AppContext {

	public static String KFMOBILE = "400-000-0000";
	public static String KFQQ = "10000";
	public static String WEBSITE = "www.example.com";

	/**
	 * MyApplication.refreshData empties this cache after a login.
	 */
	public static List<DictionaryBean> carTypeList = new ArrayList<DictionaryBean>();

	public static int CODE_QUHUO_SUCCESS = 1;
	public static int CODE_QUHUO_FAILURE = 0;

}
