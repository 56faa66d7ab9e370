package com.veltarel.news;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.veltarel.news.model.NewsCollectionBean;
import com.veltarel.news.model.NewsLivesItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.GsonHolder;

/**
 * What the news module keeps between starts: the article text size, the live-news red point
 * (newest id seen, count of newer items), the last refresh of each list, the lives shown by the
 * home-screen widget and the articles collected on this device before collecting moved to the
 * server.
 */
public class NewsDataManager extends PreferenceCache {

    /** The text size the detail page uses until the user changes it. */
    private static final int DEFAULT_TEXT_SIZE = 17;

    /** A list shown again after this long scrolls to the top and reloads. */
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000L;

    private static volatile NewsDataManager sInstance;

    private NewsDataManager(Context context) {
        super(context);
    }

    public static NewsDataManager getInstance() {
        if (sInstance == null) {
            synchronized (NewsDataManager.class) {
                if (sInstance == null) {
                    sInstance = new NewsDataManager(ContextHolder.getContext());
                }
            }
        }
        return sInstance;
    }

    public int getNewsTextSize() {
        return preferences.getInt("news_text_size", DEFAULT_TEXT_SIZE);
    }

    public void setNewsTextSize(int size) {
        editor.putInt("news_text_size", size);
        editor.apply();
    }

    /** Live items newer than the newest one shown. */
    public int getLiveCount() {
        return preferences.getInt("live_count", 0);
    }

    public void setLiveCount(int count) {
        editor.putInt("live_count", count);
        editor.apply();
    }

    /** Id of the newest live item shown. */
    public String getRefreshId() {
        return preferences.getString("refresh_id", "0");
    }

    public void setRefreshId(String id) {
        editor.putString("refresh_id", id);
        editor.apply();
    }

    public boolean isLiveSoundEnabled() {
        return preferences.getBoolean("isLiveSoundOpen", true);
    }

    /** Stamps a successful load of the list named key. */
    public void setRefreshTime(String key) {
        editor.putLong("refresh_time_" + key, System.currentTimeMillis());
        editor.apply();
    }

    /** True once the list named key was last loaded more than the refresh interval ago. */
    public boolean isRefreshDue(String key) {
        long last = preferences.getLong("refresh_time_" + key, 0L);
        return System.currentTimeMillis() - last > REFRESH_INTERVAL;
    }

    /** The name of the tab another module gives the news home (from the app's remote config). */
    public String getCelebrityDynamicsName() {
        return preferences.getString("celebrity_dynamics_name", "");
    }

    public void setCelebrityDynamicsName(String name) {
        editor.putString("celebrity_dynamics_name", name == null ? "" : name);
        editor.apply();
    }

    public List<NewsLivesItemData> getWidgetList() {
        String json = preferences.getString("widget_list", "");
        List<NewsLivesItemData> list = null;
        if (json.length() > 0) {
            list = GsonHolder.getGson().fromJson(json, new TypeToken<ArrayList<NewsLivesItemData>>() {
            }.getType());
        }
        return list == null ? new ArrayList<NewsLivesItemData>() : list;
    }

    public void setWidgetList(List<NewsLivesItemData> list) {
        editor.putString("widget_list", GsonHolder.getGson().toJson(list));
        editor.apply();
    }

    /** Collected articles kept on this device, newest first. */
    public List<NewsCollectionBean> getCollects() {
        String json = preferences.getString("news_collects", "");
        List<NewsCollectionBean> list = null;
        if (json.length() > 0) {
            list = GsonHolder.getGson().fromJson(json, new TypeToken<ArrayList<NewsCollectionBean>>() {
            }.getType());
        }
        return list == null ? new ArrayList<NewsCollectionBean>() : list;
    }

    public void removeCollect(String id) {
        List<NewsCollectionBean> list = getCollects();
        Iterator<NewsCollectionBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            NewsCollectionBean bean = iterator.next();
            if (bean.getId() != null && bean.getId().equals(id)) {
                iterator.remove();
            }
        }
        editor.putString("news_collects", GsonHolder.getGson().toJson(list));
        editor.apply();
    }
}
