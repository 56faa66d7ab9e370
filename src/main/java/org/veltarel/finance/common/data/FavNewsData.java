/*
 * Keeps saved news as an ordered map keyed by news id, stored as JSON under "customQuotes".
 * Loading renames an old "time" field to "createtime" and writes the JSON back. Removing and
 * clearing update the map and rewrite the stored value at once. getNewsList returns the entries
 * newest first by reversing insertion order, and getInstance makes one shared instance on first
 * use.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.NewsBean;

public class FavNewsData extends PreferenceCache  {
    private static FavNewsData instance;
    private LinkedHashMap<String, NewsBean> news = new LinkedHashMap<>();
    private FavNewsData(Context context) {
        super(context);
        loadFromPrefs();
    }
    private void loadFromPrefs(){
        String json = preferences.getString("customQuotes", null);
        // A missing or empty stored value gives an empty map, and nothing is written.
        if (TextUtils.isEmpty(json)) {
            news = new LinkedHashMap<>();
        }else{
            try {
                // rename legacy "time" field to "createtime"
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject object = jsonObject.optJSONObject(next);
                    if(object.has("time")){
                        object.put("createtime",object.getString("time"));
                        object.remove("time");
                        jsonObject.put(next, object);
                    }
                }
                // The JSON is saved back after every successful parse, whether or not anything was
                // renamed. On a JSONException the original string is parsed instead.
                json = jsonObject.toString();
                editor.putString("customQuotes", json);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            news = GsonHolder.getGson().fromJson(json, new TypeToken<LinkedHashMap<String, NewsBean>>(){}.getType());
        }
    }
    public static FavNewsData getInstance(Context context) {
        if(instance==null){
            instance = new FavNewsData(context);
        }
        return instance;
    }
    public ArrayList<NewsBean> getNewsList() {
        ArrayList<NewsBean> list = new ArrayList<>();
        Set<String> idSet = news.keySet();
        ArrayList<String> listStr = new ArrayList<String>();
        for(String id : idSet){
            listStr.add(id);
        }
        // newest first: walk the keys in reverse insertion order
        if(idSet.size()>0){
            // For example, keys a, b, c give i = 3, 2, 1, so the list is c, b, a.
            for(int i = idSet.size();i>=1;i--){
                list.add(news.get(listStr.get(i-1)));
            }
        }
        return list;
    }

    /**
     * Removes the saved news with this bean's id and stores the rest.
     */
    public void removeFavNews(NewsBean newsBean) {
        news.remove(newsBean.getId());
        editor.putString("customQuotes", GsonHolder.getGson().toJson(news));
        editor.commit();
    }

    /**
     * Both the stored value and the in-memory map become empty.
     */
    public void clearAll(){
        LinkedHashMap<String, NewsBean> linkedHashMap = new LinkedHashMap<>();
        news = linkedHashMap;
        // Stores "{}", so the next load gives an empty map.
        editor.putString("customQuotes", GsonHolder.getGson().toJson(linkedHashMap));
        editor.commit();
    }
}
