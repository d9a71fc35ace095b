package com.lc.ibps.base.core.util.string;

public class StringUtil {

	/**
	 * 字符串不为null且不为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNotEmpty(String str) {
		// " " counts as not empty here, though isBlank treats it as blank.
		return str != null && !str.isEmpty();
	}

	/**
	 * 字符串为null或只含空白
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		return str == null || str.isBlank();
	}
}
