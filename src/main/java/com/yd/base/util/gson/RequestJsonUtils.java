/*
 * Turns a request string into the requested type: arrays become lists, objects become instances,
 * and anything else is returned unchanged.
 */
package com.yd.base.util.gson;

/**
 * json工具类
 *
 */
public class RequestJsonUtils {

	private RequestJsonUtils() {
	}

	/**
	 * 通过字符串参数获得obj
	 */
	public synchronized static <T> T getObj(Class<T> clazz, String data) {

		// 返回的是String类型，不需要做处理，直接返回
		if (clazz.equals(String.class))
			return (T) data;
		// data must be non-null here.
		if (data.startsWith("[")) {
			return (T) GsonUtils.jsonToObjectList(data, clazz);
		} else if (data.startsWith("{")) {
			return GsonUtils.jsonToObject(data, clazz);
		}
		return (T) data;
	}

}
