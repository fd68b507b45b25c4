/*
 * Text checks for input fields: a width count that weighs non-ASCII characters double, and an
 * ID-number check.
 */
package com.app.niudaojiadriver.utils;

public class MatchUtils {

	private static final int[] SFZ_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String SFZ_CHECK = "10X98765432";

	/**
	 * Counts a Chinese (non-ASCII) character as two.
	 */
	public static int getWordCount(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			// Example: "ab中" counts 1 + 1 + 2 = 4.
			count += s.charAt(i) > 0x7F ? 2 : 1;
		}
		return count;
	}

	/**
	 * An 18-character ID number: 17 digits and the check character they give.
	 */
	public static boolean matchSFZ(String no) {
		if (no == null || !no.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex has already ensured the first 17 characters are digits, so each term is 0
			// to 9 times its weight.
			sum += (no.charAt(i) - '0') * SFZ_WEIGHTS[i];
		}
		return Character.toUpperCase(no.charAt(17)) == SFZ_CHECK.charAt(sum % 11);
	}

}
