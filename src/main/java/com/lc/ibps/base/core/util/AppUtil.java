/*
 * Spring calls setApplicationContext when the context is refreshed and stores the context in a
 * static field. The static getters then read properties from that context's environment,
 * optionally converted to a type, or look up beans by name. A context must have been refreshed
 * first; before that the field is null.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	/**
	 * 取得配置项
	 * 
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {
		return context.getEnvironment().getProperty(key);
	}

	/**
	 * 取得配置项，并转换为指定类型
	 * 
	 * @param key
	 * @param targetType
	 * @return
	 */
	public static <T> T getProperty(String key, Class<T> targetType) {
		return context.getEnvironment().getProperty(key, targetType);
	}

	/**
	 * 按名称取得Bean
	 * 
	 * @param name
	 * @return
	 */
	public static Object getBean(String name) {
		return context.getBean(name);
	}
}
