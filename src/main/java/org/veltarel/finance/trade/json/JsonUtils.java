/*
 * Wraps one shared Gson instance for converting objects to and from JSON. Each method catches
 * exceptions, logs them under the JsonUtils tag and returns a fallback value instead of throwing.
 */
package org.veltarel.finance.trade.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

	private static Gson gson = new Gson();


	/**
	 * 把对象转为json字符串
	 */
	public static String toJson(Object object) {
		// Returns null if serialization throws.
		String gsonString = null;
		try {
			if (gson != null) {
				gsonString = gson.toJson(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JsonUtils", e.toString());
		}

		return gsonString;
	}

	/**
	 * 把json转为对象
	 */
	public static <T> T fromJson(String gsonString, Class<T> obj) {
		// Returns null on malformed input or a type mismatch; Gson also returns null for a null or
		// empty string.
		T t = null;
		try {
			if (gson != null) {
				t = gson.fromJson(gsonString, obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JsonUtils", e.toString());
		}

		return t;
	}

	/**
	 * 把json数组字符串转为对象列表
	 */
	public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {
		// Input that is not a JSON array fails as a whole and gives an empty list. An element that
		// fails partway keeps the elements before it, so an array whose second object is malformed
		// returns one item.
		List<T> list = new ArrayList<T>();
		try {
			JsonParser parser = new JsonParser();
			JsonArray Jarray = parser.parse(gsonString).getAsJsonArray();

			for (JsonElement obj : Jarray) {
				T cse = gson.fromJson(obj, cls);
				list.add(cse);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JsonUtils", e.toString());
		}

		return list;
	}
}
