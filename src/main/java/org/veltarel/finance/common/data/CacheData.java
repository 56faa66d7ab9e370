/*
 * Keeps one process-wide store of cached strings, flags and small JSON models in the preferences
 * and editor inherited from BaseCache. Each save puts a value into the shared editor and writes it
 * through commitEdits (asynchronous apply on newer Android) or a direct blocking commit; the
 * setters with a commit flag may leave the value staged until a later write. Getters read back
 * with a default, and the JSON getters fall back to built-in defaults or null when the stored text
 * is empty or does not parse. goodsInfo is the only value kept in a field, loaded and migrated on
 * first use.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.BaseCache;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.CardConfig;
import org.veltarel.finance.bean.ModuleEntity;
import org.veltarel.finance.bean.NewsBean;
import org.veltarel.finance.bean.OpearteConfig;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.SupportBean;
import org.veltarel.finance.trade.json.JsonUtils;
import org.veltarel.finance.trade.modules.ExplorerItemModule;
import org.veltarel.finance.trade.modules.TradeHomeGoodsModuleInfo;

public class CacheData extends BaseCache {

    /**
     * Memoized result of getGoodsInfo; only that method assigns it.
     */
    private TradeHomeGoodsModuleInfo goodsInfo;

    private static CacheData instance;

    /**
     * The first caller's context builds the single instance; ctx passed on later calls is ignored.
     */
    public static CacheData getInstance(Context ctx) {
        if (instance == null) {
            instance = new CacheData(ctx);
        }
        return instance;
    }

    private CacheData(Context ctx) {
        super(ctx);
    }

    public TradeHomeGoodsModuleInfo getGoodsInfo() {
        // The stored JSON is read, migrated and parsed only while the field is null; after that
        // the same object is returned even if the stored text changes.
        if (goodsInfo == null) {
            String gsonStr = preferences.getString("goodsInfo_json", "");
            if (!TextUtils.isEmpty(gsonStr)) {

                try {
                    JSONObject jsonObject = new JSONObject(gsonStr);
                    // Old key names inside each data element are renamed, e.g. Tname and timestamp
                    // become tname and time, and the rewritten JSON is committed so later reads
                    // already find the new names.
                    if (jsonObject.optJSONArray("data") != null) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0, length = jsonArray.length(); i < length; i++) {
                            JSONObject tempObj = (JSONObject) jsonArray.get(i);
                            if (tempObj.has("Tname")) {
                                tempObj.put("tname", tempObj.getString("Tname"));
                                tempObj.remove("Tname");
                            }
                            if (tempObj.has("timestamp")) {
                                tempObj.put("time", tempObj.getString("timestamp"));
                                tempObj.remove("timestamp");
                            }
                            jsonArray.put(i, tempObj);
                        }
                        jsonObject.put("data", jsonArray);
                    }
                    gsonStr = jsonObject.toString();
                    editor.putString("goodsInfo_json", gsonStr);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                goodsInfo = GsonHolder.getGson().fromJson(gsonStr, TradeHomeGoodsModuleInfo.class);
            } else {
                // No stored JSON gives an empty model rather than null.
                goodsInfo = new TradeHomeGoodsModuleInfo();
            }
        }
        return goodsInfo;
    }

    public void saveSupportBean(SupportBean supportBean) {
        // Written with a blocking commit, not through commitEdits.
        String gsonStr = GsonHolder.getGson().toJson(supportBean);
        editor.putString("support_charts", gsonStr);
        editor.commit();
    }

    public void saveQuote(QuotesBean quotesBean) {
        String gsonStr = GsonHolder.getGson().toJson(quotesBean);
        // One entry per quote id, e.g. id 5 is stored under quotes.5; saving the same id again
        // replaces it.
        editor.putString("quotes." + quotesBean.getId(), gsonStr);
        editor.commit();
    }

    public void saveLoadingPageJson(String json) {
        editor.putString("loadingPageJson", json);
        editor.commit();
    }

    public String getLoadingPageJson() {
        // Unlike the other string getters here, this returns null when nothing is stored.
        return preferences.getString("loadingPageJson", null);
    }

    /**
     * With commit false the value is only put into the shared editor and reaches storage with the
     * next commitEdits or commit from any method of this class; the other setters with a commit
     * flag behave the same way.
     */
    public void saveRate(String rate, boolean commit) {
        editor.putString("rate", rate);
        if (commit)
            commitEdits();
    }

    public void saveTdPremium(String premium, boolean commit) {
        editor.putString("TdPremium", premium);
        if (commit) {
            commitEdits();
        }
    }

    public String getTdPremium() {
        return preferences.getString("TdPremium", "");
    }

    public void saveGoldTdPremium(String premium, boolean commit) {
        editor.putString("goldTdPremium", premium);
        if (commit) {
            commitEdits();
        }
    }

    public String getGoldTdPremium() {
        return preferences.getString("goldTdPremium", "");
    }

    public void saveBullionRatio(String bullionRatio, boolean commit) {
        editor.putString("BullionRatio", bullionRatio);
        if (commit) {
            commitEdits();
        }
    }

    public String getBullionRatio() {
        return preferences.getString("BullionRatio", "");
    }

    public void saveGoldPricePopple(String goldPRicePopple, boolean commit) {
        editor.putString("GoldPricePopple", goldPRicePopple);
        if (commit) {
            commitEdits();
        }
    }

    public String getGoldPricePopple() {
        return preferences.getString("GoldPricePopple", "");
    }

    public void saveRmbExchangeRate(String RmbExchangeRate, boolean commit) {
        editor.putString("RMBExchangeRate", RmbExchangeRate);
        if (commit) {
            commitEdits();
        }
    }

    public String getRmbExchangeRate() {
        return preferences.getString("RMBExchangeRate", "");
    }

    public void saveVixIndex(String vixIdx, boolean commit) {
        editor.putString("VixIndex", vixIdx);
        if (commit) {
            commitEdits();
        }
    }

    public String getVixIndex() {
        return preferences.getString("VixIndex", "");
    }

    /**
     * Stored as an int; getGreedyIndex returns 0 when nothing was saved.
     */
    public void saveGreedyIndex(int index, boolean commit) {
        editor.putInt("GreedyIndex", index);
        if (commit) {
            commitEdits();
        }
    }

    public int getGreedyIndex() {
        return preferences.getInt("GreedyIndex", 0);
    }

    public String getInitData() {
        return preferences.getString("i_atad", "");
    }

    /**
     * Logs the full JSON at verbose level before storing it.
     */
    public void saveInitData(String initAdJson) {
        Logger.logVerbose("InitData", "InitData:" + initAdJson);
        editor.putString("i_atad", initAdJson);
        commitEdits();
    }

    public String getSecondaryAd() {
        return preferences.getString("b_atad", "");
    }

    public void saveSecondaryAd(String initAdJson) {
        editor.putString("b_atad", initAdJson);
        commitEdits();
    }

    public String getAlertAd() {
        return preferences.getString("a_alert_ad", "");
    }

    public void saveAlertAd(String initAdJson) {
        editor.putString("a_alert_ad", initAdJson);
        commitEdits();
    }

    /**
     * Defaults to false until setAcOpened stores a value.
     */
    public boolean isAcOpened() {
        return preferences.getBoolean("is_ac_op", false);
    }

    public void setAcOpened(boolean isAcOpened) {
        editor.putBoolean("is_ac_op", isAcOpened);
        commitEdits();
    }

    /**
     * 保存主部件的点击跳转设置
     * 
     * @param index
     *            哪个item
     * @param item
     *            跳转项，为null时清空
     */
    public void saveMainJump(int index, ExplorerItemModule item) {
        // An empty string makes getMainJump fall back to getDefaultMainJump for this index.
        if (item == null) {
            editor.putString("main_jump_" + index, "");
        } else {
            editor.putString("main_jump_" + index, GsonHolder.getGson().toJson(item));
        }
        commitEdits();
    }

    public ExplorerItemModule getMainJump(int index) {
        String json = preferences.getString("main_jump_" + index, "");
        if (TextUtils.isEmpty(json)) {
            return getDefaultMainJump(index);
        }
        try {
            ExplorerItemModule itemModule = GsonHolder.getGson().fromJson(json, ExplorerItemModule.class);
            // A stored item missing icon, text, action or action_detail is replaced by the
            // default, as is JSON that does not parse.
            if (TextUtils.isEmpty(itemModule.icon) || TextUtils.isEmpty(itemModule.text) || TextUtils.isEmpty(itemModule.action) || TextUtils.isEmpty(itemModule.action_detail)) {
                return getDefaultMainJump(index);
            }
            return itemModule;
        } catch (JsonSyntaxException e) {
            return getDefaultMainJump(index);
        }
    }

    /**
     * 默认主界面四个入口
     */
    public ExplorerItemModule getDefaultMainJump(int index) {
        ExplorerItemModule explorerItemModule = new ExplorerItemModule();
        // Only indexes 0 to 3 are filled; any other index returns a new ExplorerItemModule with
        // none of these fields assigned.
        switch (index) {
            case 0:
                // icon holds the drawable resource id as a decimal string, and action_detail is an
                // activity class name followed by ? and optional query parameters.
                explorerItemModule.icon = R.drawable.tactics + "";
                explorerItemModule.text = "独家策略";
                explorerItemModule.action_detail = "org.veltarel.finance.active.explore.tactics.TacticsRoomsActivity?";
                explorerItemModule.action = "PAGE";
                explorerItemModule.isLogin = 0;
                explorerItemModule.isPhone = 0;
                break;
            case 1:
                explorerItemModule.icon = R.drawable.finance_calendar + "";
                explorerItemModule.text = "财经日历";
                explorerItemModule.action_detail = "org.veltarel.finance.active.tools.calendar.CalendarActivity?";
                explorerItemModule.action = "PAGE";
                explorerItemModule.isLogin = 0;
                explorerItemModule.isPhone = 0;
                break;
            case 2:
                explorerItemModule.icon = R.drawable.live28 + "";
                explorerItemModule.text = "直播间";
                explorerItemModule.action_detail = "org.veltarel.finance.MainActivity?" + "cur_tab=community" + "&tc_tab=live"
                        + "&selected=1";

                explorerItemModule.action = "PAGE";
                explorerItemModule.isLogin = 0;
                explorerItemModule.isPhone = 0;
                break;
            case 3:
                explorerItemModule.icon = R.drawable.news + "";
                explorerItemModule.text = "实时资讯";
                explorerItemModule.action_detail = "org.veltarel.finance.MainActivity?" + "cur_tab=news" + "&nq_tab=news";
                explorerItemModule.action = "PAGE";
                explorerItemModule.isLogin = 0;
                explorerItemModule.isPhone = 0;
                break;
        }
        return explorerItemModule;
    }

    public void commitEdits() {
        // apply, available from API level 9, writes to disk asynchronously; older versions use the
        // blocking commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    public void saveSlideShow(String json) {
        editor.putString("slideShow", json);
        commitEdits();
    }

    /**
     * 盈利榜轮播的缓存（ProfitList的json，见saveSlideShow）
     */
    public String getSlideShow() {
        return preferences.getString("slideShow", "");
    }

    /**
     * 行情页的提示卡片（AppTips的json）
     */
    public String getAppTips() {
        return preferences.getString("app_tips", "");
    }

    public void setAppTips(String json) {
        editor.putString("app_tips", json);
        commitEdits();
    }

    public void setNoticeList(ArrayList<NewsBean> noticeList) {
        // Stored as Gson JSON of the whole list.
        editor.putString("notice_list", GsonHolder.getGson().toJson(noticeList));
        commitEdits();
    }

    /**
     * 上次使用的用户id，换了用户时清除cookie
     */
    public String getLastUid() {
        return preferences.getString("last_uid", "");
    }

    public void setLastUid(String uid) {
        editor.putString("last_uid", uid);
        commitEdits();
    }

    /**
     * 快讯列表的缓存（json）
     */
    public String getLivesJson() {
        return preferences.getString("lives_json", "");
    }

    public void saveLivesJson(String json) {
        editor.putString("lives_json", json);
        commitEdits();
    }

    public boolean isCacheEnabled() {
        // Defaults to true when the flag was never written.
        return preferences.getBoolean("cache_enabled", true);
    }

    /**
     * 长文：是否保存了草稿，上次提交是否失败
     */
    public void setSaveDraft(boolean saved) {
        editor.putBoolean("save_draft", saved);
        commitEdits();
    }

    public void setArticleCommitFailed(boolean failed) {
        editor.putBoolean("article_commit_failed", failed);
        commitEdits();
    }

    public void saveChoosePkItem(String json) {
        editor.putString("choose_pk_item", json);
        // Uses a blocking commit, not commitEdits.
        editor.commit();
    }

    public String getChoosePkItem() {
        return preferences.getString("choose_pk_item", "");
    }

    public void saveClusterSearchWords(List<String> words) {
        // A null list is ignored and the old value stays; otherwise words are joined with commas,
        // e.g. gold and oil become gold,oil, and an empty list stores an empty string.
        if (words != null) {
            int size = words.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    builder.append(words.get(0));
                } else {
                    builder.append(",");
                    builder.append(words.get(i));
                }
            }
            editor.putString("cluster_search_words", builder.toString());
            Logger.logDebug("saveClusterSearchWords----> save: " + builder.toString());
            commitEdits();
        }
    }

    public List<String> getClusterSearchWords() {
        List<String> list = new ArrayList<String>();
        String words = preferences.getString("cluster_search_words", null);
        if (!TextUtils.isEmpty(words)) {
            // Splitting on commas means a word containing a comma comes back as two, and trailing
            // empty words vanish: a list of a and an empty word is saved as a, and read back as
            // just a.
            String[] aWord = words.split(",");
            for (String word : aWord) {
                list.add(word);
            }
            Logger.logDebug("saveClusterSearchWords----> get:" + words.toString());
            return list;
        }
        // Missing or empty text gives an empty list, never null.
        return list;
    }

    public void saveQuoteSearchWords(List<String> words) {
        if (words != null) {
            int size = words.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    builder.append(words.get(0));
                } else {
                    builder.append(",");
                    builder.append(words.get(i));
                }
            }
            editor.putString("quote_search_words", builder.toString());
            commitEdits();
        }
    }

    public ArrayList<String> getQuoteSearchWords() {
        ArrayList<String> list = new ArrayList<String>();
        String words = preferences.getString("quote_search_words", null);
        if (!TextUtils.isEmpty(words)) {
            String[] aWord = words.split(",");
            for (String word : aWord) {
                list.add(word);
            }
            return list;
        }
        return list;
    }

    public void clearQuoteSearchWords() {
        // Removes the key, so getQuoteSearchWords then returns an empty list.
        editor.remove("quote_search_words");
        commitEdits();
    }

    public void saveMainTopJumpEntrances(List<ExplorerItemModule> list) {
        // null is stored as an empty string, which makes getMainTopJumpEntrances return null.
        if (list == null) {
            editor.putString("main_top_jump_entrances", "");
        } else {
            editor.putString("main_top_jump_entrances", GsonHolder.getGson().toJson(list));
        }
        commitEdits();
    }

    public List<ExplorerItemModule> getMainTopJumpEntrances() {
        String json = preferences.getString("main_top_jump_entrances", "");
        // Returns null, not an empty list, when nothing is stored or the JSON does not parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List<ExplorerItemModule> list = GsonHolder.getGson().fromJson(json, new TypeToken<List<ExplorerItemModule>>() {
            }.getType());
            return list;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void saveCardConfig(String cardConfig) {
        // null and empty input are both stored as an empty string.
        if (TextUtils.isEmpty(cardConfig)) {
            editor.putString("cardConfig", "");
        } else {
            editor.putString("cardConfig", cardConfig);
        }
        commitEdits();
    }

    public List<CardConfig> getCardConfigs() {
        String json = preferences.getString("cardConfig", "");
        // Parsing, including of an empty string, is left to JsonUtils.fromJsonList.
        return JsonUtils.fromJsonList(json, CardConfig.class);
    }

    public void saveQuickEntryRows(int rows) {
        editor.putInt("quickEntryRowsConfig", rows);
        commitEdits();
    }

    public int getQuickEntryRows() {
        // Defaults to 2 rows when never saved.
        return preferences.getInt("quickEntryRowsConfig", 2);
    }

    public void saveOpearteConfig(String opearteConfig) {
        if (TextUtils.isEmpty(opearteConfig)) {
            editor.putString("opearteConfig", "");
        } else {
            editor.putString("opearteConfig", opearteConfig);
        }
        commitEdits();
    }

    public void setQuickStatus() {
        // Always writes true; nothing in this class sets it back to false.
        editor.putBoolean("QutickStatus", true);
        commitEdits();
    }

    public ModuleEntity getOpearteModuleEntity() {
        String opearteJson = preferences.getString("opearteConfig", "");

        // Parsing is left to JsonUtils; when it yields null, the built-in entry below is used.
        OpearteConfig opearteConfig = JsonUtils.fromJson(opearteJson, OpearteConfig.class);
        ModuleEntity entity = new ModuleEntity();
        // Every returned entity has type 4, whether it comes from the stored config or the
        // default.
        entity.setType(4);

        if (opearteConfig != null) {
            entity.setName(opearteConfig.getName());
            entity.setDayIconUrl(opearteConfig.getDayIcon());
            entity.setNightIconUrl(opearteConfig.getNightIcon());
            entity.setAction(opearteConfig.getAction());
            entity.setAnd_Url(opearteConfig.getAnd_url());
            // fromService is true for an entity built from the stored config and false for the
            // default below.
            entity.setFromService(true);
        } else {

            entity.setName("黄金开户");
            entity.setFromService(false);

            // The default entry opens MainActivity with cur_tab=trade_pos.
            entity.setAnd_Url("org.veltarel.finance.MainActivity?cur_tab=trade_pos");
        }

        return entity;
    }
}
