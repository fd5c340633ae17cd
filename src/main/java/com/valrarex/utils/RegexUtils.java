package com.valrarex.utils;

/** Input checks of the ui screens. */
public class RegexUtils {

	/** an 11-digit mainland mobile number */
	public static boolean checkMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** an 18-character ID card number (17 digits and a digit or X) */
	public static boolean checkIdCard(String idcard) {
		return idcard != null && idcard.matches("\\d{17}[\\dXx]");
	}
}
