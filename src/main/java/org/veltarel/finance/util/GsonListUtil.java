/*
 * Turns loosely typed objects into a typed List<T>: it writes them to JSON with the shared Gson
 * instance, then reads the string back with the TypeToken's type, so each element is rebuilt as T.
 */
package org.veltarel.finance.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.ellalix.utils.GsonHolder;

public class GsonListUtil {

    public static <T> List<T> fromJsonList(List<Object> list, TypeToken<List<T>> typeToken) {
        String strJson = GsonHolder.getGson().toJson(list);
        return GsonHolder.getGson().fromJson(strJson, typeToken.getType());
    }

    public static <T> List<T> fromJsonObject(Object bean, TypeToken<List<T>> mTypeToken) {
        String strJson = GsonHolder.getGson().toJson(bean);
        return GsonHolder.getGson().fromJson(strJson, mTypeToken.getType());
    }
}
