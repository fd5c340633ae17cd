package com.valrarex.constants;

/**
 * Fixed texts and the seven daily lesson slots (start times, and slot texts by slot number - 1).
 */
public class CommonConstants {

	public static final String HTTP_ERROR = "网络不给力，请稍后再试";
	public static final String NO_UPDATE = "已是最新版本";

	public static final String[] times = { "06:00", "08:30", "11:00", "13:30", "16:00", "18:30", "21:00" };
	public static final String[] timesAll = { "06:00-08:00", "08:30-10:30", "11:00-13:00", "13:30-15:30",
			"16:00-18:00", "18:30-20:30", "21:00-23:00" };
}
