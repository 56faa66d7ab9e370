/*
 * Keeps the followed quotes for the comparison list as an id-keyed ordered map, stored as JSON
 * under "customQuotes". The constructor loads the stored JSON, renames old field names, writes it
 * back and parses it into the map. putQuote and removeQuote change the map and save the whole map
 * right away. getInstance creates one shared instance on first use.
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
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 商品PK关注列表
 */
public class CustomPKQuotesData extends PreferenceCache {
    private static CustomPKQuotesData instance;
    private LinkedHashMap<String, QuotesBean> quotes = new LinkedHashMap<>();

    private CustomPKQuotesData(Context context) {
        super(context);
        // With no stored value, loadJson falls back to the still empty map, so json is "{}" and
        // that is what gets written back.
        String json = loadJson();
        if(!TextUtils.isEmpty(json)){
            try {
                // rename legacy "Tname"/"timestamp" fields to "tname"/"time"
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject object = jsonObject.optJSONObject(next);
                    // Entries that are not JSON objects are left unchanged.
                    if(null!=object) {
                        if (object.has("Tname")) {
                            object.put("tname", object.optString("Tname"));
                            object.remove("Tname");
                        }
                        if (object.has("timestamp")) {
                            object.put("time", object.optString("timestamp"));
                            object.remove("timestamp");
                        }
                        jsonObject.put(next, object);
                    }
                }
                json = jsonObject.toString();
                editor.putString("customQuotes", json);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException above leaves json as loaded, and it is parsed here unchanged.
            quotes = GsonHolder.getGson().fromJson(json, new TypeToken<LinkedHashMap<String, QuotesBean>>(){}.getType());
        }
    }

    /**
     * Not synchronized; only the first caller's context is used.
     */
    public static CustomPKQuotesData getInstance(Context context) {
        if(instance==null){
            instance = new CustomPKQuotesData(context);
        }
        return instance;
    }


    /**
     * Re-putting an existing id replaces the bean in its old position. Every call rewrites the
     * full map synchronously.
     */
    public void putQuote(String id,QuotesBean bean){
        quotes.put(id,bean);
        String linkhash = GsonHolder.getGson().toJson(quotes);
        Logger.logDebug("saveToLocal linkhash: "+linkhash);
        editor.putString("customQuotes", linkhash);
        editor.commit();
    }
    public void removeQuote(String id){
        quotes.remove(id);
        String linkhash = GsonHolder.getGson().toJson(quotes);
        Logger.logDebug("saveToLocal linkhash: "+linkhash);
        editor.putString("customQuotes", linkhash);
        editor.commit();
    }
    public String loadJson() {
        String json = preferences.getString("customQuotes",toJson2());
        return json;
    }
    private String toJson2(){
        return GsonHolder.getGson().toJson(quotes);
    }


    public LinkedHashMap<String, QuotesBean> getQuotes(){
        return quotes;
    }

    /**
     * Builds a new list on each call, in insertion order; the beans themselves are shared with the
     * map.
     */
    public ArrayList<QuotesBean> getQuoteList(){//id means QuoteId
        ArrayList<QuotesBean> list = new ArrayList<>();
        Set<String> idSet = quotes.keySet();
        for(String id:idSet){
            list.add(quotes.get(id));
        }
        return list;
    }

    /**
     * Returns the map keys, which are the ids given to putQuote, in order; an empty map gives an
     * empty array.
     */
    public JSONArray getQuoteNames() {
        JSONArray array = new JSONArray();
        if(quotes.size()>0){
            for(String id:quotes.keySet()){
                array.put(id);
            }
        }
        return array;
    }

}
