/*
 * One shared Gson instance serves every conversion.
 */
package com.yd.base.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers of RequestJsonUtils.
 */
public class GsonUtils {
	private static final Gson GSON = new Gson();

	public static <T> T jsonToObject(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> List<T> jsonToObjectList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<>();
		// json must be a JSON array. Each element is converted on its own with clazz, because a
		// List<T> type is not available at run time.
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(GSON.fromJson(element, clazz));
		}
		return list;
	}
}
