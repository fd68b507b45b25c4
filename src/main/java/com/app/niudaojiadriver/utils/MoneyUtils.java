/*
 * Formats amount strings for display.
 */
package com.app.niudaojiadriver.utils;

import android.text.TextUtils;

public class MoneyUtils {

	/**
	 * An amount with two decimals; empty or unreadable input gives "".
	 */
	public static String getMoney(String money) {
		if (TextUtils.isEmpty(money)) {
			return "";
		}
		try {
			// Example: "3.5" gives "3.50"; the decimal separator follows the default locale.
			return String.format("%.2f", Double.parseDouble(money));
		} catch (NumberFormatException e) {
			return "";
		}
	}

}
