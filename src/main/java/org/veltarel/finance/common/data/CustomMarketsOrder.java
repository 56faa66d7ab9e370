/*
 * Keeps an ordered map of market type entries, keyed by display name, in shared preferences under
 * "customMarketsOrderNew". The constructor loads the stored JSON, or a generated default list when
 * nothing is stored. It renames old field names, writes the result back and parses it into the
 * map. Callers then read or change the live map through getTypes, addType and clear, and must call
 * save for those changes to reach storage. getInstance builds one shared instance on first use and
 * returns that same instance afterwards.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.GloableData;

public class CustomMarketsOrder extends PreferenceCache {
    private static CustomMarketsOrder instance;
    /**
     * Insertion order is the list order, and getTypeNames and the saved JSON both follow it.
     * Re-adding an existing name replaces the entry but keeps its original place.
     */
    private LinkedHashMap<String,TypeBean> typeBeans = new LinkedHashMap<>();
    public CustomMarketsOrder(Context context) {
        super(context);
        // loadJson evaluates createDefaultTypes before the lookup, so typeBeans already holds the
        // defaults at this point; the parse below replaces them.
        String json = loadJson();
        if(!TextUtils.isEmpty(json)){
            try {
                // rename legacy "typeName"/"typeId" fields to "tname"/"tid"
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject object = jsonObject.optJSONObject(next);
                    if(object.has("typeName")){
                        object.put("tname",object.getString("typeName"));
                        object.remove("typeName");
                    }
                    if(object.has("typeId")){
                        object.put("tid",object.getString("typeId"));
                        object.remove("typeId");
                    }
                    jsonObject.put(next, object);
                }
                // The write-back happens whenever parsing succeeds, even when no field was
                // renamed. On first run this is what stores the generated default list.
                json = jsonObject.toString();
                editor.putString("customMarketsOrderNew", json);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This assignment discards the map built by createDefaultTypes, so the contents come
            // only from json.
            typeBeans = GsonHolder.getGson().fromJson(json, new TypeToken<LinkedHashMap<String, TypeBean>>(){}.getType());
        }
    }

    /**
     * Not synchronized; the first caller's context is kept and later contexts are ignored.
     */
    public static CustomMarketsOrder getInstance(Context context) {

        if(instance==null){
            instance = new CustomMarketsOrder(context);
        }
        return instance;
    }


    /**
     * Java evaluates arguments first, so the default list is built and added to typeBeans on every
     * call, not only when the key is missing.
     */
    public String loadJson() {
        String json = preferences.getString("customMarketsOrderNew",createDefaultTypes());
        return json;
    }
    /**
     * Adds the entries to typeBeans in this order and returns the whole map as JSON. The entries
     * inside the four channel checks are skipped when GloableData.channel equals the compared
     * string, which leaves 7 of the 14 entries. A null channel never matches, so in that case all
     * 14 are added.
     */
    private String createDefaultTypes(){
        TypeBean typeBean5 = new TypeBean();
        typeBean5.setTypeId("15");
        typeBean5.setTypeName("上海黄金");
        typeBean5.icon = "http://static.assets.example/ex_type/shhj.png";
        addType(typeBean5);

        if (!TextUtils.equals("huawei", GloableData.channel)) {
            TypeBean typeBean6 = new TypeBean();
            typeBean6.setTypeId("1061");
            typeBean6.setTypeName("期货主力");
            typeBean6.icon = "https://static.assets.example/ex_type/zlhy.png";
            addType(typeBean6);
        }

        if (!TextUtils.equals("huawei", GloableData.channel)) {
            TypeBean typeBean12 = new TypeBean();
            typeBean12.setTypeId("1004");
            typeBean12.setTypeName("郑州商品");
            typeBean12.icon = "http://static.assets.example/ex_type/zzsp.png";
            addType(typeBean12);

            TypeBean typeBean13 = new TypeBean();
            typeBean13.setTypeId("1001");
            typeBean13.setTypeName("大连商品");
            typeBean13.icon = "http://static.assets.example/ex_type/dlsp.png";
            addType(typeBean13);

            TypeBean typeBean14 = new TypeBean();
            typeBean14.setTypeId("1003");
            typeBean14.setTypeName("上海期货");
            typeBean14.icon = "http://static.assets.example/ex_type/shqh.png";
            addType(typeBean14);
        }

        TypeBean typeBean = new TypeBean();
        typeBean.setTypeId("1");
        typeBean.setTypeName("银行品种");
        typeBean.icon = "http://static.assets.example/ex_type/qqzw.png";
        addType(typeBean);

        TypeBean typeBean1 = new TypeBean();
        typeBean1.setTypeId("9");
        typeBean1.setTypeName("原油品种");
        typeBean1.icon = "http://static.assets.example/ex_type/oil.png";
        addType(typeBean1);

        if (!TextUtils.equals("huawei", GloableData.channel)) {
            TypeBean typeBean7 = new TypeBean();
            typeBean7.setTypeId("1002");
            typeBean7.setTypeName("上海能源");
            typeBean7.icon = "http://static.assets.example/ex_type/shny.png";
            addType(typeBean7);

            TypeBean typeBean8 = new TypeBean();
            typeBean8.setTypeId("1054");
            typeBean8.setTypeName("中金期货");
            typeBean8.icon = "http://static.assets.example/ex_type/zjqh.png";
            addType(typeBean8);
        }

        TypeBean typeBean9 = new TypeBean();
        typeBean9.setTypeId("7");
        typeBean9.setTypeName("大宗商品");
        typeBean9.icon = "http://static.assets.example/ex_type/dzsp.png";
        addType(typeBean9);

        if (!TextUtils.equals("huawei", GloableData.channel)) {
            TypeBean typeBean2 = new TypeBean();
            typeBean2.setTypeId("4");
            typeBean2.setTypeName("全球外汇");
            typeBean2.icon = "http://static.assets.example/ex_type/qqwh.png";
            addType(typeBean2);
        }

        TypeBean typeBean3 = new TypeBean();
        typeBean3.setTypeId("3");
        typeBean3.setTypeName("国际现货");
        typeBean3.icon = "http://static.assets.example/ex_type/gjxh.png";
        addType(typeBean3);

        TypeBean typeBean4 = new TypeBean();
        typeBean4.setTypeId("6");
        typeBean4.setTypeName("全球指数");
        typeBean4.icon = "http://static.assets.example/ex_type/qqzs.png";
        addType(typeBean4);

        TypeBean typeBean10 = new TypeBean();
        typeBean10.setTypeId("5");
        typeBean10.setTypeName("国内股指");
        typeBean10.icon = "http://static.assets.example/ex_type/gnzs.png";
        addType(typeBean10);
        String json = GsonHolder.getGson().toJson(typeBeans);
        return json;
    }


    /**
     * Keyed by getTypeName, so of two beans with the same name only the later one is kept. Nothing
     * is stored until save is called.
     */
    public void addType(TypeBean typeBean){
        typeBeans.put(typeBean.getTypeName(),typeBean);
    }
    public LinkedHashMap<String, TypeBean> getTypes(){
        return typeBeans;
    }

    /**
     * Overwrites the stored JSON with the current map, writing synchronously through commit.
     */
    public void save(){
        editor.putString("customMarketsOrderNew", GsonHolder.getGson().toJson(typeBeans));
        editor.commit();
    }
    /**
     * Empties only the in-memory map; the stored list stays until save is called.
     */
    public void clear(){
        typeBeans.clear();
    }

    /**
     * Returns the names in map order; an empty map gives an empty array.
     */
    public JSONArray getTypeNames() {
        JSONArray array = new JSONArray();
        if(typeBeans.size()>0){
            for(String name:typeBeans.keySet()){
                array.put(name);
            }
        }
        return array;
    }
}
