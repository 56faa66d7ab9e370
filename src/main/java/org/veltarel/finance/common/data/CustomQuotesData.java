/*
 * Holds the user's quote list as an id-keyed ordered map guarded by a read-write lock, backed by
 * JSON under "customQuotes". The constructor loads the stored JSON or a built-in default list,
 * renames old field names, saves only if a rename happened, and parses the result into the map.
 * addQuote, removeQuote, clearQuotes and putAllQuotes take the write lock and change memory only,
 * so persist must be called to store them. The reader methods take the read lock. getInstance uses
 * double-checked locking on a volatile field, so concurrent first calls still create only one
 * instance.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;

public class CustomQuotesData extends PreferenceCache {
    private static volatile CustomQuotesData instance;
    /**
     * A non-fair lock: many threads may hold the read lock at once, while a writer excludes
     * everyone else.
     */
    private ReentrantReadWriteLock rwLock;
    private Lock readLock;
    private Lock writeLock;
    private LinkedHashMap<String, QuotesBean> quotes;

    private CustomQuotesData(Context context) {
        super(context);
        rwLock = new ReentrantReadWriteLock(false);
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        quotes = new LinkedHashMap<>();
        // buildDefaultQuotes runs before the lookup, so quotes already holds the eight defaults
        // here; the parse below replaces them.
        String json = loadJson();
        Logger.logVerbose("CustomQuotesData cache: " + json);
        boolean diff = false;
        // With nothing stored, json is the default list. It is parsed but not written, and reaches
        // storage only at the next persist.
        if (!TextUtils.isEmpty(json)) {//理论上不会出现这种情形
            try {
                // rename legacy "Tname"/"timestamp" fields; save only if something changed
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject object = jsonObject.optJSONObject(next);
                    // Entries that are not objects are skipped and leave diff unchanged.
                    if (object != null) {
                        if (object.has("Tname")) {
                            object.put("tname", object.optString("Tname"));
                            object.remove("Tname");
                            diff = true;
                        }
                        if (object.has("timestamp")) {
                            object.put("time", object.optString("timestamp"));
                            object.remove("timestamp");
                            diff = true;
                        }
                    }
                }
                if (diff) {
                    json = jsonObject.toString();
                    Logger.logVerbose("CustomQuotesData cache change save: " + json);
                    editor.putString("customQuotes", json);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            quotes = GsonHolder.getGson().fromJson(json, new TypeToken<LinkedHashMap<String, QuotesBean>>() {
            }.getType());
        }
    }

    /**
     * Exposed so a caller can hold a lock across several calls. A read-lock holder cannot acquire
     * the write lock, so it must not call the mutators while holding it.
     */
    public Lock getReadLock() {
        return readLock;
    }

    /**
     * A thread holding the write lock may still call the reader methods, because a write-lock
     * holder can also take the read lock.
     */
    public Lock getWriteLock() {
        return writeLock;
    }

    public static CustomQuotesData getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomQuotesData.class) {
                if (instance == null){
                    instance = new CustomQuotesData(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes the given map synchronously, without taking a lock or touching the in-memory quotes.
     */
    public void saveMap(LinkedHashMap<String, QuotesBean> map) {
        String linkhash = GsonHolder.getGson().toJson(map);
        editor.putString("customQuotes", linkhash);
        editor.commit();
    }

    /**
     * The read lock is enough because quotes is only read here. saveChanges stores the edit, and
     * any exception is logged and dropped.
     */
    public void persist() {
        readLock.lock();
        try {
            String json = GsonHolder.getGson().toJson(quotes);
            editor.putString("customQuotes", json);
            saveChanges();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readLock.unlock();
        }
    }

    public String loadJson() {
        String json = preferences.getString("customQuotes", buildDefaultQuotes());
        return json;
    }

    /**
     * Adds eight fixed quotes in order through addQuote, each keyed by its id, and returns the
     * whole map as JSON.
     */
    private String buildDefaultQuotes() {
        QuotesBean quotesBean = new QuotesBean();
        quotesBean.setId("5");
        quotesBean.setName("黄金T+D");
        addQuote(quotesBean);
        QuotesBean quotesBean6 = new QuotesBean();
        quotesBean6.setId("6");
        quotesBean6.setName("白银T+D");
        addQuote(quotesBean6);
        QuotesBean quotesBean1 = new QuotesBean();
        quotesBean1.setId("4");
        quotesBean1.setName("纸白银");
        addQuote(quotesBean1);
        QuotesBean quotesBean2 = new QuotesBean();
        quotesBean2.setId("3");
        quotesBean2.setName("纸黄金");
        addQuote(quotesBean2);
        QuotesBean quotesBean3 = new QuotesBean();
        quotesBean3.setId("13");
        quotesBean3.setName("现货白银");
        addQuote(quotesBean3);
        QuotesBean quotesBean4 = new QuotesBean();
        quotesBean4.setId("12");
        quotesBean4.setName("现货黄金");
        addQuote(quotesBean4);
        QuotesBean quotesBean5 = new QuotesBean();
        quotesBean5.setId("22");
        quotesBean5.setName("美元指数");
        addQuote(quotesBean5);
        QuotesBean quotesBean10 = new QuotesBean();
        quotesBean10.setId("14");
        quotesBean10.setName("国际原油");
        addQuote(quotesBean10);
        return GsonHolder.getGson().toJson(quotes);
    }

    /**
     * An existing id is replaced in place, keeping its position.
     */
    public void addQuote(QuotesBean bean) {
        writeLock.lock();
        try {
            quotes.put(bean.getId(), bean);
        } finally {
            writeLock.unlock();
        }
    }

    public void removeQuote(QuotesBean bean) {
        writeLock.lock();
        try {
            quotes.remove(bean.getId());
        } finally {
            writeLock.unlock();
        }
    }

    public void clearQuotes(){
        writeLock.lock();
        try {
            quotes.clear();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Ids already present get the new bean but keep their position; new ids are appended at the
     * end.
     */
    public void putAllQuotes(LinkedHashMap<String, QuotesBean> quotes){
        writeLock.lock();
        try {
            this.quotes.putAll(quotes);
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * 获取map
     */
    public LinkedHashMap<String, QuotesBean> getQuotes(){
        // The lock covers only reading the field; the caller receives the live map, not a copy.
        readLock.lock();
        try{
            return quotes;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * If an exception occurs during the walk, the beans gathered so far are returned.
     */
    public ArrayList<QuotesBean> getQuoteList() {//id means QuoteId
        ArrayList<QuotesBean> list = new ArrayList<>();
        readLock.lock();
        try {
            Set<String> idSet = quotes.keySet();
            for (String id : idSet) {
                list.add(quotes.get(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readLock.unlock();
        }
        return list;
    }

    public JSONArray getQuoteIds() {
        readLock.lock();
        try {
            JSONArray array = new JSONArray();
            if (quotes.size() > 0) {
                for (String id : quotes.keySet()) {
                    array.put(id);
                }
            }
            return array;
        }finally {
            readLock.unlock();
        }


    }


    /**
     * Each entry becomes an object with id, name and tname. If a put fails, the partly filled
     * object is still added.
     */
    public JSONArray getQuotesAsJson() {
        readLock.lock();
        try {
            JSONArray array = new JSONArray();
            if (quotes.size() > 0) {
                for (String id : quotes.keySet()) {
                    JSONObject object = new JSONObject();
                    QuotesBean bean = quotes.get(id);
                    try {
                        object.put("id", id);
                        object.put("name", bean.getName());
                        object.put("tname", bean.getTname());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(object);
                }
            }
            return array;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * An id mapped to a null bean counts as absent.
     */
    public boolean containsQuote(String id){
        readLock.lock();
        try {
            return quotes.get(id)!=null;
        }finally {
            readLock.unlock();
        }

    }


    /**
     * apply writes to disk in the background; commit, used below API level 9, blocks until the
     * data is written.
     */
    private void saveChanges() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
