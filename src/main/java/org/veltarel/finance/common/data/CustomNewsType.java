package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.bean.NewsTypeBean;

/**
 * Created with a null context; only subclasses and this package can construct it.
 */
public class CustomNewsType extends PreferenceCache {
    private static CustomNewsType instance;

    protected CustomNewsType() {
        super(null);
    }

    private CustomNewsType(Context context) {
        super(context);
    }

    /**
     * The first caller's context is used, later contexts are ignored.
     */
    public static CustomNewsType getInstance(Context context) {
        if (instance == null) {
            instance = new CustomNewsType(context);
        }
        return instance;
    }

    /**
     * The news types keyed by type id ("newsTypes"); empty when none are stored or they can't be
     * read.
     */
    public LinkedHashMap<String, NewsTypeBean> getTypes() {
        String json = preferences.getString("newsTypes", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                LinkedHashMap<String, NewsTypeBean> types = GsonHolder.getGson().fromJson(json,
                        new TypeToken<LinkedHashMap<String, NewsTypeBean>>() {
                        }.getType());
                if (types != null) {
                    return types;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new LinkedHashMap<>();
    }

    public void saveTypes(LinkedHashMap<String, NewsTypeBean> types) {
        editor.putString("newsTypes", GsonHolder.getGson().toJson(types));
        editor.commit();
    }

    /**
     * The order of the types: their ids, in the map's order ("newsTypeOrder").
     */
    public void saveTypeOrder(LinkedHashMap<String, NewsTypeBean> types) {
        JSONArray array = new JSONArray();
        for (String id : types.keySet()) {
            array.put(id);
        }
        editor.putString("newsTypeOrder", array.toString());
        editor.commit();
    }

    /**
     * Empty when no order is stored or it can't be read.
     */
    public JSONArray getTypeOrder() {
        String json = preferences.getString("newsTypeOrder", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    public void clear() {
        editor.remove("newsTypes");
        editor.remove("newsTypeOrder");
        editor.commit();
    }
}
