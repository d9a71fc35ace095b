package com.lc.ibps.base.core.util;

import java.util.Collection;

public class BeanUtils {

	/**
	 * 对象为null或空集合
	 * 
	 * @param o
	 * @return
	 */
	public static boolean isEmpty(Object o) {
		// Only a Collection can count as empty; an empty String or array cannot.
		return o == null || (o instanceof Collection && ((Collection<?>) o).isEmpty());
	}

	/**
	 * 对象不为null且不是空集合
	 * 
	 * @param o
	 * @return
	 */
	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}
}
