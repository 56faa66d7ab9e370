/*
 * Stores simulated-trading settings in preferences inherited from BasePreferences. These are the
 * last traded quote per TradeType, a capped search history per prefix, search modules per prefix,
 * the account-open flag and the order-guide flag. Values are written through the inherited editor,
 * and each setter ends with commitEdits. Objects are stored as Gson JSON strings and parsed back
 * with the same types. The prefix argument lets several screens keep separate histories and module
 * lists under keys such as prefix + "slHistory".
 */
package org.veltarel.finance.simulation.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.BasePreferences;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.model.SLSearchTypeModuleInfo;
import org.veltarel.finance.simulation.model.SLSearchWordsInfo;

public class SLTradeData extends BasePreferences {


    private SLTradeData(Context context) {
        super(context);
    }

    private static SLTradeData instance;

    public static SLTradeData getInstance(Context context) {
        if (instance == null) {
            return new SLTradeData(context);
        } else {
            return instance;
        }
    }

    /**
     * 存上次交易的品种
     */
    public void saveLastQuote(SLQuoteConfigModel lastQuote, TradeType type) {
        // A null quote leaves any stored quote untouched.
        if (lastQuote == null) {
            return;
        }

        // Each trade type has its own key, so saving one type never overwrites another.
        switch (type) {
            case SL_TD:
                String lastQuoteJson = GsonHolder.getGson().toJson(lastQuote);
                editor.putString("slTdOrderLastQuote", lastQuoteJson);
                commitEdits();
                break;
            case SL_ACCOUNT:
                String lastSlAcQuoteJson = GsonHolder.getGson().toJson(lastQuote);
                editor.putString("slAcOrderLastQuote", lastSlAcQuoteJson);
                commitEdits();
                break;
            case SL_FUTURE:
                String lastSlFutureQuoteJson = GsonHolder.getGson().toJson(lastQuote);
                editor.putString("slFuOrderLastQuote", lastSlFutureQuoteJson);
                commitEdits();
                break;
        }
    }

    /**
     * 获取上次交易的品种
     */
    public SLQuoteConfigModel getLastQuote(TradeType type) {
        String key = "";
        switch (type) {
            case SL_TD:
                key = "slTdOrderLastQuote";
                break;
            case SL_ACCOUNT:
                key = "slAcOrderLastQuote";
                break;
            case SL_FUTURE:
                key = "slFuOrderLastQuote";
                break;
        }

        String lastQuoteJson = preferences.getString(key, "");

        // When nothing is stored under the key, the result is null rather than an empty model.
        if (!TextUtils.isEmpty(lastQuoteJson)) {
            return GsonHolder.getGson().fromJson(lastQuoteJson, SLQuoteConfigModel.class);
        }

        return null;
    }


    public ArrayList<SLSearchQuote> getSearchHistory(String prefix) {
        ArrayList<SLSearchQuote> list = new ArrayList<>();

        // With no stored history, a new empty list is returned, so addSearchHistory can append to
        // it.
        String json = preferences.getString(prefix + "slHistory", null);

        if (!TextUtils.isEmpty(json)) {
            SLSearchWordsInfo searchHistoryInfo = GsonHolder.getGson().fromJson(json, SLSearchWordsInfo.class);
            list = searchHistoryInfo.data;
        }

        return list;
    }

    public void addSearchHistory(SLSearchQuote searchQuote, String prefix) {
        ArrayList<SLSearchQuote> historryList = getSearchHistory(prefix);
        int index = -1;
        for (int i = 0; i < historryList.size(); i++) {
            // Entries match by base name only, and stored entries must have a non-null base name
            // or equals throws NullPointerException.
            if (historryList.get(i).getBaseName().equals(searchQuote.getBaseName())) {
                index = i;
                break;
            }
        }

        // A repeated search moves its entry to the end, so the newest entry is always last. A new
        // entry is appended, but at 10 entries the oldest one at index 0 is dropped first, so this
        // method never grows the list past 10. Example: entries A to J plus K gives B to K;
        // searching C again keeps the size and moves C to the end.
        if (index >= 0) {
            historryList.remove(index);
            historryList.add(searchQuote);
        } else {
            if (historryList.size() >= 10) {
                historryList.remove(0);
            }
            historryList.add(searchQuote);
        }

        // Wrapped in SLSearchWordsInfo so that getSearchHistory can parse it back with the same
        // class.
        SLSearchWordsInfo searchWordsInfo = new SLSearchWordsInfo();

        searchWordsInfo.setData(historryList);
        //save
        String json = GsonHolder.getGson().toJson(searchWordsInfo);
        editor.putString(prefix + "slHistory", json);
        commitEdits();
    }


    public void setOpenAccount(boolean openAccount) {
        editor.putBoolean("slOpenAccount", openAccount);
        commitEdits();

    }

    /**
     * False until setOpenAccount(true) is stored, and false again after clearOpenAccount removes
     * the key.
     */
    public boolean isOpenAccount() {
        return preferences.getBoolean("slOpenAccount", false);
    }

    private void commitEdits() {
        // apply updates memory at once and writes to disk in the background; older releases
        // without apply fall back to a synchronous commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 清除开户状态
     */
    public void clearOpenAccount() {
        editor.remove("slOpenAccount");
        commitEdits();
    }

    public void saveSearchModules(List<SLSearchTypeModuleInfo.SLSearchTypeModule> searchModules, String prefix) {
        String json = GsonHolder.getGson().toJson(searchModules);
        editor.putString(prefix + "slSearch", json);
        commitEdits();
    }

    public List<SLSearchTypeModuleInfo.SLSearchTypeModule> getSearchModules(String prefix) {
        String json = preferences.getString(prefix + "slSearch", "");
        // TypeToken keeps the list's element type, so Gson builds SLSearchTypeModule objects
        // instead of generic maps.
        Type type = new TypeToken<List<SLSearchTypeModuleInfo.SLSearchTypeModule>>() {
        }.getType();
        return GsonHolder.getGson().fromJson(json, type);
    }

    /**
     * 设置是否显示订单页面的引导界面
     */
    public void setShowOrderGuide(boolean show) {
        editor.putBoolean("slShowOrderGuide", show);
        commitEdits();
    }

    /***
     * 是否显示订单引导界面
     */
    public boolean isShowOrderGuide() {
        // Defaults to false until setShowOrderGuide stores a value.
        return preferences.getBoolean("slShowOrderGuide", false);
    }


}
