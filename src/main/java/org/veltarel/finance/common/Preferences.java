/*
 * Keeps the app's persistent settings, feature flags, counters, timestamps and cached server JSON
 * in a key-value store inherited from BasePreferences, behind one lazily created instance. Setters
 * stage values on the inherited editor and then write them either with a blocking commit() or
 * through commitEdits(). Getters read from sharedPreferences and supply a built-in default when a
 * key is absent. Several methods derive expiry windows from System.currentTimeMillis(), and JSON
 * values go in and out through the shared Gson from GsonHolder. The pattern-lock and trade-login
 * helpers combine stored timestamps with TradeData, PatternStorage, static GloableData flags and
 * an EventBus post.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.cache.BasePreferences;
import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.active.data.models.DataSlideMenuModel;
import org.veltarel.finance.active.me.adapter.MyServiceModel;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.trade.activities.PatternLockActivity;
import org.veltarel.finance.trade.activities.account.TradeLoginActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.modules.ConfigListModule;
import org.veltarel.finance.trade.modules.FutureConfigModule;
import org.veltarel.finance.trade.modules.HomeGuidanceConfigModel;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.UpdateModule;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;

/**
 * All setters share the one editor field inherited from the base class. A put that is not followed
 * by a write stays pending, and it is saved by whichever commit or apply on this instance runs
 * next, whatever key that later call was about. Key strings are the only link between a setter and
 * its getter: renaming one side, or correcting an odd spelling, makes previously saved values
 * unreachable, and the getter falls back to its default.
 */
public class Preferences extends BasePreferences {

	private Context context;
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static Preferences instance;

	/**
	 * Set by checkUserDataFile only on the first getInstance call; it is not refreshed if the file
	 * later appears or disappears.
	 */
	public static  boolean userDataExists = false;

	/**
	 * The null check is not synchronized, so the single-instance guarantee holds only when the
	 * first call happens on one thread. The context passed on the first call is kept in the
	 * context field and used by the trade and pattern-lock helpers; arguments from later calls are
	 * ignored. The user-data file check runs once, right after construction.
	 */
	public static Preferences getInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
			checkUserDataFile(context);
		}
		return instance;
	}

	/**
	 * 检测UserData是否存在
	 * @param context
	 */
	private static void checkUserDataFile(Context context) {
		// Builds the path of the store file named UserData: the parent of getFilesDir() plus
		// /shared_prefs/UserData.xml, which is where Android keeps a SharedPreferences file of
		// that name. When the file exists, the static UserData.userType is also set to "0". When
		// it is missing, userType is left as it was.
		File f = new File(context.getFilesDir().getParent() + "/shared_prefs/UserData.xml");
		if (f.exists()) {
			userDataExists = true;
			UserData.userType = "0";
		}else {
			userDataExists = false;
		}
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private Preferences(Context context) {
		super(context);
		this.context = context;
	}

	public void setShowOrder(boolean bool) {
		editor.putBoolean("show_order", bool);
		// This is a blocking commit(): the write to disk finishes before the setter returns,
		// unlike setters that go through commitEdits.
		editor.commit();
	}

	public boolean isShowOrder() {
		return sharedPreferences.getBoolean("show_order", false);
	}

	public void setShowCancelOrder(boolean bool) {
		editor.putBoolean("show_cancel_order", bool);
		editor.commit();
	}

	public boolean isShowCancelOrder() {
		return sharedPreferences.getBoolean("show_cancel_order", false);
	}

	public void setAppFixed(boolean b) {
		editor.putBoolean("app_fixed", b);
		editor.commit();
	}

	public boolean isAppFixed() {
		return sharedPreferences.getBoolean("app_fixed", false);
	}

	public void setAppLiberror(boolean b) {
		editor.putBoolean("app_liberror", b);
		editor.commit();
	}


	public void setAppFirstLiberror(boolean b) {
		editor.putBoolean("app_first_liberror", b);
		editor.commit();
	}

	public void setAppVersion(String version) {
		editor.putString("app_version", version);
		editor.commit();
	}

	public String getAppVersion() {
		return sharedPreferences.getString("app_version", "");
	}

    public void setPatchVersion(String version) {
        editor.putString("patch_version", version);
        editor.commit();
    }

    public String getPatchVersion() {
        return sharedPreferences.getString("patch_version", "");
    }

	/**
	 * A null module is stored as an empty string rather than removed. getUpdateData treats that
	 * the same as a missing key and answers with a fresh UpdateModule.
	 */
	public void setUpdateData(UpdateModule module) {

		if (module == null) {
			editor.putString("update_data", "");
		} else
			editor.putString("update_data", GsonHolder.getGson().toJson(module));
		commitEdits();
	}

	/**
	 * Never returns null for an empty or absent value; it builds a new default UpdateModule
	 * instead. A non-empty value that Gson cannot parse is not caught here, so the parse exception
	 * reaches the caller.
	 */
	public UpdateModule getUpdateData() {
		String data = sharedPreferences.getString("update_data", "");
		if (!TextUtils.isEmpty(data))
			return GsonHolder.getGson().fromJson(data, UpdateModule.class);
		return new UpdateModule();
	}

	/**
	 * A non-zero argument is treated as a start time, moved five days ahead and saved, and
	 * is_new_version is raised in the same write. Zero clears the flag and stores 0. Example:
	 * passing 1,000,000 stores 1,000,000 + 432,000,000 = 433,000,000, where 432,000,000 is
	 * 1000·60·60·24·5 milliseconds.
	 */
	public void setNewVersionTime(long number) {

		if (number != 0) {
			// The product is computed in int arithmetic. Its value of 432,000,000 fits below
			// Integer.MAX_VALUE and then widens to long when added to number.
			number += 1000 * 60 * 60 * 24 * 5;
			editor.putBoolean("is_new_version", true);
		} else
			editor.putBoolean("is_new_version", false);
		editor.putLong("new_version_time", number);
		commitEdits();
	}

	/**
	 * With true, the flag is re-armed only when no deadline is stored or the stored deadline has
	 * passed. While a deadline is still ahead nothing is written, so repeated calls within those
	 * five days do not push it further out. With false, the deadline and the flag are both reset
	 * through setNewVersionTime(0).
	 */
	public void updateVersionShowPoint(boolean isVersionShowPoint) {

		Logger.logDebug("devuser         getVersionShowPoint:" + isVersionShowPoint);
		if (isVersionShowPoint) {
			long time = sharedPreferences.getLong("new_version_time", 0);
			// The formatter only renders the stored time for the debug log and has no effect on
			// the decision below.
			SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy MM dd HH mm ss");
			Logger.logDebug("devuser-------------time-<" + myFmt2.format(new Date(time)));
			// Example: a deadline stored for tomorrow fails both tests and is kept. A deadline
			// from yesterday passes the second test and is replaced by now plus five days.
			if (time == 0 || System.currentTimeMillis() >= time)
				setNewVersionTime(System.currentTimeMillis());
		} else {
			setNewVersionTime(0);
		}
	}

	public void setNewVersion(boolean b) {
		editor.putBoolean("is_new_version", b);
		editor.commit();
	}

	public boolean isNewVersion() {
		return sharedPreferences.getBoolean("is_new_version", false);
	}

	public void setNewFansCount(int count) {

		editor.putInt("new_fans_count", count);
		commitEdits();

	}

	public int getNewFansCount() {
		return sharedPreferences.getInt("new_fans_count", 0);
	}

	public boolean isShowYbMine() {
		return sharedPreferences.getBoolean("is_show_yb_mine", true);
	}

	public void setShowYbMine(boolean is) {
		editor.putBoolean("is_show_yb_mine", is);
		commitEdits();
	}

	/**
	 * Each app widget gets its own key by appending its id, so widget 7 uses
	 * "chart_update_content7". The getter, the remove method and the time methods must build the
	 * key the same way.
	 */
	public void setChartUpdateContent(int appWidgetId, String stockContent) {
		editor.putString("chart_update_content" + appWidgetId, stockContent);
		editor.commit();
	}

	public String getChartUpdateContent(int appWidgetId) {
		// Returns null, not an empty string, when the widget has no saved content.
		return sharedPreferences.getString("chart_update_content" + appWidgetId, null);
	}

	/**
	 * The key is spelled "update_nofity" in this setter, its getter and the two time methods
	 * below. All four must keep that exact spelling to see the same saved values.
	 */
	public void setUpdateNotify(boolean b) {
		editor.putBoolean("update_nofity", b);
		editor.commit();
	}

	public boolean isUpdateNotify() {
		return sharedPreferences.getBoolean("update_nofity", true);
	}

	public void setUpdateNotifyTime(long time) {
		editor.putLong("update_nofity_time", time);
		editor.commit();
	}

	public long getUpdateNotifyTime() {
		return sharedPreferences.getLong("update_nofity_time", 0);
	}

	//获取商品配置列表品种的id
	public String getGoodsPFListQid() {
		// Paired with setGoodsPFListQid. The default id "6" and the default name in
		// getGoodsPFListName are returned independently, so a stored id with no stored name still
		// yields the default name.
		return sharedPreferences.getString("goodsPFListQid", "6");
	}

	public void setGoodsPFListName(String name) {
		editor.putString("goodsPFListName", name);
		commitEdits();
	}

	public void setGoodsPFListPosition(int position) {
		editor.putInt("goodsPFListPosition", position);
		commitEdits();
	}

	public int getGoodsPFListPosition() {
		return sharedPreferences.getInt("goodsPFListPosition", 0);

	}

	//获取商品配置列表品种的name
	public String getGoodsPFListName() {
		return sharedPreferences.getString("goodsPFListName", "白银延期Ag(T+D)");
	}

	//设置商品配置列表品种的id
	public void setGoodsPFListQid(String qid) {
		Logger.logDebug("reqQuotesData setGoodsListQid--" + qid);
		editor.putString("goodsPFListQid", qid);
		commitEdits();
	}

	public void setGoodsPFAgreement(String goodsAgreement) {
		editor.putString("goodsPFAgreement", goodsAgreement);
		commitEdits();
	}

	public void setPFPriceRange(String priceRange) {
		editor.putString("PFPriceRange", priceRange);
		commitEdits();
	}

	public void setPFGoodsListData(String goodsData) {
		editor.putString("PFGoodsListData", goodsData);
		commitEdits();
	}

	public String getPFGoodsListData() {
		return sharedPreferences.getString("PFGoodsListData", "");
	}

	public void setPFGoodsMapData(String goodsData) {
		editor.putString("PFGoodsMapData", goodsData);
		commitEdits();
	}

	public String getGxGoodsMapData() {
		return sharedPreferences.getString("gxGoodsMapData", "");
	}

	public void setGxGoodsMapData(String goodsData) {
		editor.putString("gxGoodsMapData", goodsData);
		commitEdits();
	}

	public String getIcbcGoodsMapData() { return sharedPreferences.getString("ICBCGoodsMapData", "");}

	public void setIcbcGoodsMapData(String goodsData) {
		editor.putString("ICBCGoodsMapData", goodsData);
		commitEdits();
	}

	public String getPFGoodsMapData() {
		return sharedPreferences.getString("PFGoodsMapData", "");
	}

	public boolean isPFFromQuotes() {
		return sharedPreferences.getBoolean("isPFFromQuotes", false);
	}

	public void setPFFromQuotes(boolean b) {
		editor.putBoolean("isPFFromQuotes", b);
		commitEdits();
	}

	public void removeChartUpdateContent(int appWidgetId) {
		editor.remove("chart_update_content" + appWidgetId);
		editor.commit();
	}

	/**
	 * The whole string is saved as given; getSimpleUpdateContent extracts only the value after
	 * "id=" when reading it back.
	 */
	public void setSimpleUpdateContent(int appWidgetId, String stockContent) {
		editor.putString("simple_update_content" + appWidgetId, stockContent);
		editor.commit();
	}

	public String getSimpleUpdateContent(int appWidgetId) {
		// An empty, absent (null) or "id="-free value skips the parsing below and is returned
		// unchanged.
		String content = sharedPreferences.getString("simple_update_content" + appWidgetId, null);
		if (!TextUtils.isEmpty(content)) {
			try {
				int k = content.indexOf("id=");
				if (k >= 0) {
					// Drops everything before the first "id=" so that the split below starts at
					// that parameter.
					content = content.substring(content.indexOf("id="));
					// Splits on a literal '&', escaped because split takes a regex. Example:
					// "type=k&id=42&w=3" becomes "id=42&w=3" and then the pieces "id=42" and
					// "w=3". The first piece yields "42"; the second has no "id=", so "42" is
					// returned.
					String[] datas = content.split("\\&");
					for (String data : datas) {
						int i = data.indexOf("id=");
						if (i >= 0) {
							int j = i + "id=".length();
							// Each piece that contains "id=" overwrites content, so when several
							// do, the text after the last one wins.
							content = data.substring(j);
						}
					}
				}
			} catch (Exception e) {
				// On any exception the stack trace is printed, and content is returned as far as
				// it had been rewritten.
				e.printStackTrace();
			}
		}
		Logger.logDebug("版本升级，widget： " + appWidgetId + " id: " + content);
		return content;
	}

	public void removeSimpleUpdateContent(int appWidgetId) {
		editor.remove("simple_update_content" + appWidgetId);
		editor.commit();
	}

	public void setChartUpdateTime(int appWidgetId, long stockTime) {
		editor.putLong("chart_update_time" + appWidgetId, stockTime);
		editor.commit();
	}

	/**
	 * Falls back to 30000 for a widget with no saved interval.
	 */
	public long getChartUpdateTime(int appWidgetId) {
		return sharedPreferences.getLong("chart_update_time" + appWidgetId, 30000);
	}

	/**
	 * Returns 20000 when nothing has been saved.
	 */
	public long getUpdateTime() {
		return sharedPreferences.getLong("update_time", 20000);
	}

	public void setUpdateTime(long update_time) {
		editor.putLong("update_time", update_time);
		commitEdits();
	}

	public void setShowWarehouse(boolean b) {
		editor.putBoolean("show_warehouse", b);
		commitEdits();
	}

	public boolean isShowWarehouse() {
		return sharedPreferences.getBoolean("show_warehouse", true);
	}

	public void setShowProfitLoss(boolean b) {
		editor.putBoolean("show_profit_loss", b);
		commitEdits();
	}

	public boolean isShowProfitLoss() {
		return sharedPreferences.getBoolean("show_profit_loss", true);
	}

	/**
	 * Writes the id and the name in one commitEdits call, so both land together. getShowPosId and
	 * getShowPosName read them back with different defaults: "4" and an empty string.
	 */
	public void setShowPos(String posId, String posName) {
		editor.putString("show_pos_id", posId);
		editor.putString("show_pos_name", posName);
		commitEdits();
	}

	//保存桌面资金组件信息
	public void setWidgetAccountMsg(String json) {
		editor.putString("widget_accountMsg", json);
		commitEdits();
	}

	public String getWidgetAccountMsg() {
		return sharedPreferences.getString("widget_accountMsg", "");
	}

	//保存桌面行情组件信息
	public void setWidgetQuoteMsg(String json) {
		editor.putString("widget_quoteMsg", json);
		commitEdits();
	}

	public String getWidgetQuoteMsg() {
		return sharedPreferences.getString("widget_quoteMsg", "");
	}


	public String getShowPosId() {
		return sharedPreferences.getString("show_pos_id", "4");
	}

	public void setSingleQid(String singleQid) {
		editor.putString("singleQid", singleQid);
		editor.commit();
	}

	public void setNotigyName(String notigyName) {
		editor.putString("notigyName", notigyName);
		editor.commit();
	}

	public String getNotigyName() {
		return sharedPreferences.getString("notigyName", "");
	}

	public void setNotificationRequest(String q) {
		editor.putString("setNotificationRequest", q);
		editor.commit();
	}

	public String getNotificationRequest() {
		return sharedPreferences.getString("setNotificationRequest", "4,");
	}

	public void setNotificationDrop(boolean b) {
		editor.putBoolean("NotificationDrop", b);
		editor.commit();
	}

	/**
	 * Both login defaults are true, so a fresh install reports auto-login and remembered password
	 * as on until something stores false.
	 */
	public boolean isAutoLogin() {
		return sharedPreferences.getBoolean("autoLogin", true);
	}

	/**
	 * The key is spelled "remPaddword"; any writer must use the same spelling for this getter to
	 * see its value.
	 */
	public boolean isRememberPassword() {
		return sharedPreferences.getBoolean("remPaddword", true);
	}

	public void setHotClosed(boolean b) {
		editor.putBoolean("isHotClosed", b);
		editor.commit();
	}

	public boolean isHotClosed() {
		return sharedPreferences.getBoolean("isHotClosed", false);
	}

	public void setQuotation(String quotation) {
		editor.putString("quotation", quotation);
		commitEdits();
	}

	public String getQuotation() {
		return sharedPreferences.getString("quotation", "纸白银,纸黄金,美白银,美黄金");
	}

	public void setQuotationId(String quotation_id) {
		editor.putString("quotation_id", quotation_id);
		commitEdits();
	}

	public String getQuotationId() {
		return sharedPreferences.getString("quotation_id", "4,2,3,1");
	}

	public void setMarketHasDataOnNotServer(boolean b) {
		editor.putBoolean("marketHasDataOnNotServer", b);
		editor.commit();
	}

	public void setLoadCount(int loadCount) {
		editor.putInt("load_count", loadCount);
		editor.commit();
	}

	public int getLoadCount() {
		return sharedPreferences.getInt("load_count", 0);
	}

	public void setLastLoadTime(long lastLoadTime) {
		editor.putLong("last_loadtime", lastLoadTime);
		editor.commit();
	}

	/**
	 * When no time has been saved, the current time is returned, so an absent value looks like a
	 * load that has just happened rather than one long ago.
	 */
	public long getLastLoadTime() {
		return sharedPreferences.getLong("last_loadtime", System.currentTimeMillis());
	}

	public void setShowHelp(boolean b) {
		editor.putBoolean("IS_SHOW_HELP", b);
		editor.commit();
	}

	public boolean isShowHelp() {
		return sharedPreferences.getBoolean("IS_SHOW_HELP", true);
	}

	public void setUserChartHelp(boolean b) {
		editor.putBoolean("user_chart_help", b);
		editor.commit();
	}

	public boolean isUserChartHelp() {
		return sharedPreferences.getBoolean("user_chart_help", true);
	}

	public void setShowHomepage(boolean b) {
		editor.putBoolean("IS_SHOW_HOMEPAGE", b);
		editor.commit();
	}

	public boolean isShowHomepage() {
		return sharedPreferences.getBoolean("IS_SHOW_HOMEPAGE", true);
	}

	public boolean isLivePlayerGuidePraise() {
		// The _v6 suffix is part of the key. setLivePlayerGuidePraise, setLivePlayerGuideCommon
		// and clearGuideFlags use the same strings.
		return sharedPreferences.getBoolean("live_player_guide_praise_v6", true);
	}

	public boolean isLivePlayerGuideCommon() {
		return sharedPreferences.getBoolean("live_player_guide_common_v6", true);
	}

	public void setShowHomepage1(boolean b) {
		editor.putBoolean("IS_SHOW_HOMEPAGE1", b);
		editor.commit();
	}

	public boolean isShowHomepage1() {
		return sharedPreferences.getBoolean("IS_SHOW_HOMEPAGE1", true);
	}

	public void setClearNight(boolean isClearNight) {
		editor.putBoolean("isClearNight", isClearNight);
		editor.commit();
	}

	public boolean isClearNight() {
		return sharedPreferences.getBoolean("isClearNight", false);
	}

	public void setApplyInfo(String applyInfo) {
		editor.putString("ApplyInfo", applyInfo);
		editor.commit();
	}

	public String getApplyInfo() {
		return sharedPreferences.getString("ApplyInfo", null);
	}

	public void setShowListView(Boolean isShow) {
		editor.putBoolean("is_show_listView", isShow);
		editor.commit();
	}

	public boolean isShowListView() {
		return sharedPreferences.getBoolean("is_show_listView", false);
	}

	public void setRemindQuoteId(String qid) {
		editor.putString("remind_quote_id", qid);
		editor.commit();
	}

	public String getRemindQuoteId() {
		return sharedPreferences.getString("remind_quote_id", "4");
	}

	public void setRemindQuoteName(String title) {
		editor.putString("remind_quote_name", title);
		editor.commit();
	}

	public String getRemindQuoteName() {
		return sharedPreferences.getString("remind_quote_name", "纸白银");
	}

	public boolean isTradeCircleShow() {
		return sharedPreferences.getBoolean("trade_circle_isshow", false);
	}

	/**
	 * Written by setCircleSelectItem further down.
	 */
	public int getCircleSelectItem() {
		return sharedPreferences.getInt("circle_select_item", 0);
	}

	/**
	 * Generic writer for any boolean key, committed immediately. It can set keys for which this
	 * class has only a getter, such as "trade_circle_isshow".
	 */
	public void setBooleanValue(String key, boolean b) {
		editor.putBoolean(key, b);
		editor.commit();
	}

	public void setGoldPointTime(long time) {
		editor.putLong("gold_point_time", time);
		editor.commit();
	}

	public long getGoldPointTime() {
		return sharedPreferences.getLong("gold_point_time", 0L);
	}

	public void setUnactivateCount(int count) {
		editor.putInt("unactivate_count", count);
		commitEdits();
	}

	public int getUnactivateCount() {
		return sharedPreferences.getInt("unactivate_count", 0);
	}

	public void setKsMsgCount(int count) {
		// Caps the count at 99 before storing, so 150 is saved as 99. Values at or below 99,
		// negatives included, are stored unchanged.
		if (count > 99) count = 99;
		editor.putInt("ksMsgCount", count);
		commitEdits();
	}

	public int getKsMsgCount() {
		return sharedPreferences.getInt("ksMsgCount", 0);
	}

	public void setSaveCommonBankcardUid(String uid) {
		editor.putString("save_common_bankcard_uid", uid);
		editor.commit();
	}

	public String getSaveCommonBankcardUid() {
		return sharedPreferences.getString("save_common_bankcard_uid", "");
	}

	public void setCommonBankName(String name) {
		editor.putString("common_bank_name", name);
		editor.commit();
	}

	public String getCommonBankName() {
		return sharedPreferences.getString("common_bank_name", "");
	}

	public void setCommonBankAccount(String account) {
		editor.putString("common_bank_account", account);
		editor.commit();
	}

	public String getCommonBankAccount() {
		return sharedPreferences.getString("common_bank_account", "");
	}

	public void setCommonBankLogo(String URL) {
		editor.putString("common_bank_logo", URL);
		editor.commit();
	}

	public String getCommonBankLogo() {
		return sharedPreferences.getString("common_bank_logo", "");
	}
	//金交策略置顶消失 时间毫秒数
	public void setStrategyLastEnterTime(long time) {
		editor.putLong("strategy_last_enter_time", time);
		editor.commit();
	}

	//获取金交策略置顶时间
	public long getStrategyLastEnterTime() {
		return sharedPreferences.getLong("strategy_last_enter_time", 0);
	}

	public void setEnterJiaoyibaoTime(long time) {
		editor.putLong("enter_jiaoyibao_time", time);
		editor.commit();
	}

	public long getEnterJiaoyibaoTime() {
		return sharedPreferences.getLong("enter_jiaoyibao_time", 0);
	}

	public void setShowMargin(boolean isShow) {
		editor.putBoolean("isShowMargin", isShow);
		commitEdits();
	}

	public boolean isShowMargin() {
		return sharedPreferences.getBoolean("isShowMargin", false);
	}

	/**
	 * Most setters use this instead of commit(). On GINGERBREAD (API level 9) and later it calls
	 * apply(), which updates memory at once and writes to disk in the background without returning
	 * a result; older releases fall back to the blocking commit(). Because the editor is shared,
	 * this flushes every pending put on it, not only the caller's.
	 */
	private void commitEdits() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public void setGoodsListName(String name) {
		editor.putString("goodsListName", name);
		commitEdits();
	}

	public String getGoodsListName() {
		return sharedPreferences.getString("goodsListName", "[南]白银");
	}

	public void setGoodsListQid(String qid) {
		Logger.logDebug("reqQuotesData setGoodsListQid--" + qid);
		editor.putString("goodsListQid", qid);
		commitEdits();
	}

	/**
	 * The default qid "195" matches the first entry of the default list in getGoodsListData, which
	 * keeps the two defaults consistent on a fresh install.
	 */
	public String getGoodsListQid() {
		return sharedPreferences.getString("goodsListQid", "195");
	}

	public void setGoodsListPosition(int position) {
		editor.putInt("goodsListPosition", position);
		commitEdits();
	}

	public int getGoodsListPosition() {
		return sharedPreferences.getInt("goodsListPosition", 0);

	}

	public void setGoodsListData(String goodsData) {
		editor.putString("goodsListData", goodsData);
		commitEdits();
	}

	public String getGoodsListData() {
		// Built-in fallback list: a JSON object whose "quotes" array holds id/name pairs with ids
		// 195 through 221, not in order. It is returned only when no list has been saved; any
		// saved value, even an empty string, takes its place.
		final String defData = "{\"quotes\":[{\"id\":\"195\",\"name\":\"[\u5357]\u767d\u94f6\"},{\"id\":\"196\",\"name\":\"[\u5357]\u94cb\"},{\"id\":\"197\",\"name\":\"[\u5357]\u6c27\u5316\u94c8\"},{\"id\":\"198\",\"name\":\"[\u5357]\u94dc\"},{\"id\":\"199\",\"name\":\"[\u5357]\u6c27\u5316\u955d\"},{\"id\":\"200\",\"name\":\"[\u5357]\u6c27\u5316\u94d2\"},{\"id\":\"201\",\"name\":\"[\u5357]\u6c27\u5316\u94d5\"},{\"id\":\"202\",\"name\":\"[\u5357]\u6c27\u5316\u9486\"},{\"id\":\"203\",\"name\":\"[\u5357]\u6c27\u5316\u94ac\"},{\"id\":\"204\",\"name\":\"[\u5357]\u94df\"},{\"id\":\"205\",\"name\":\"[\u5357]\u6c27\u5316\u9567\"},{\"id\":\"206\",\"name\":\"[\u5357]\u6c27\u5316\u9565\"},{\"id\":\"209\",\"name\":\"[\u5357]\u6c27\u5316\u9568\"},{\"id\":\"210\",\"name\":\"[\u5357]\u6c27\u5316\u9568\u9495\"},{\"id\":\"211\",\"name\":\"[\u5357]\u94c2\"},{\"id\":\"212\",\"name\":\"[\u5357]\u94d1\"},{\"id\":\"213\",\"name\":\"[\u5357]\u9511\"},{\"id\":\"214\",\"name\":\"[\u5357]\u6c27\u5316\u9490\"},{\"id\":\"215\",\"name\":\"[\u5357]\u9521\"},{\"id\":\"216\",\"name\":\"[\u5357]\u6c27\u5316\u94fd\"},{\"id\":\"217\",\"name\":\"[\u5357]\u78b2\"},{\"id\":\"218\",\"name\":\"[\u5357]\u6c27\u5316\u94e5\"},{\"id\":\"219\",\"name\":\"[\u5357]\u94a8\u6761\"},{\"id\":\"220\",\"name\":\"[\u5357]\u6c27\u5316\u9487\"},{\"id\":\"208\",\"name\":\"[\u5357]\u94af\"},{\"id\":\"207\",\"name\":\"[\u5357]\u6c27\u5316\u9495\"},{\"id\":\"221\",\"name\":\"[\u5357]\u6c27\u5316\u9571\"}]}";
		return sharedPreferences.getString("goodsListData", defData);

	}

	public void setFromQuotes(boolean b) {
		editor.putBoolean("isFromQuotes", b);
		commitEdits();
	}

	public boolean isFromQuotes() {
		return sharedPreferences.getBoolean("isFromQuotes", false);
	}

	/**
	 * Starts trade login for the current exchange account. It sets
	 * GloableData.isPerformanceMonitorEnabled, opens TradeLoginActivity with the account's
	 * exchange_code when an account exists, and clears the current account. It then posts a
	 * TradeStepInfo(1000) event whether or not an activity was opened.
	 */
	public void openTradeLoginFlow() {
		// While this flag is set, setPatternLockJson stops storing timestamps.
		GloableData.isPerformanceMonitorEnabled = true;
		TradeStepInfo iEvent = new TradeStepInfo(1000);
		// The account must be read before the clear call below; reversing the two steps would
		// leave nothing to take exchange_code from.
		TradeExchangeModel exchangeAccount = TradeData.getInstance(context).getCurrentExchangeAccount();
		if (exchangeAccount!=null) {
			TradeLoginActivity.openActivity(context, exchangeAccount.exchange_code, "", "", "");
		}
		TradeData.getInstance(context).clearCurrentExchangeAccount(); // clear data.
		// Posted last, after the clear, so any receiver that reads TradeData runs with the current
		// account already cleared.
		EventBus.getDefault().post(iEvent);
	}

	/**
	 * Chooses between two ways back into trading. With a saved pattern it opens the confirm screen
	 * and raises GloableData.isCrashReportEnabled. Without one it follows the same login path as
	 * openTradeLoginFlow, but also passes the account's tradeAccount to the login screen. In both
	 * branches isPerformanceMonitorEnabled is set first. In the pattern branch the current account
	 * is neither cleared nor announced by an event.
	 */
	public void openPatternLockOrLogin() {
		GloableData.isPerformanceMonitorEnabled = true;
		boolean hasPattern = PatternStorage.hasSavedPattern(context);
		if (hasPattern) {
			GloableData.isCrashReportEnabled = true;
			PatternLockActivity.openActivity(context, "confirmPattern", "", true, true);
		} else {
			// 跳入登录界面
			TradeExchangeModel exchangeAccount = TradeData.getInstance(context).getCurrentExchangeAccount();
			if (exchangeAccount!=null) {
				TradeLoginActivity.openActivity(context, exchangeAccount.exchange_code, "", exchangeAccount.tradeAccount, "");
			}
			TradeData.getInstance(context).clearCurrentExchangeAccount(); // clear data.
			TradeStepInfo iEvent = new TradeStepInfo(1000);
			EventBus.getDefault().post(iEvent);
		}
	}

	/**
	 * Skips the write entirely while GloableData.isPerformanceMonitorEnabled is true. After
	 * openTradeLoginFlow or openPatternLockOrLogin has run, calls leave the stored value
	 * untouched, including any non-zero one. Passing 0 is how checkPatternLockTimeout clears the
	 * stamp.
	 */
	public void setPatternLockJson(long millis) {
		if (!GloableData.isPerformanceMonitorEnabled) {
			editor.putLong("patternlock_json", millis);
			editor.commit();
		}
	}

	/**
	 * A return of 0 means no timestamp is stored.
	 */
	public long getPatternLockJson() {
		return sharedPreferences.getLong("patternlock_json", 0);
	}

	/**
	 * 检测上次设置手势密码时间
	 *
	 * @return boolean
	 */
	public boolean checkPatternLockTimeout() {
		// Returns false only when a stored timestamp is at least 30 minutes old, and in that case
		// also raises GloableData.isCrashReportEnabled. With no timestamp (0) or a younger one it
		// returns true. doShowPatternLock reads the flag rather than this return value.
		long patternLockJson = getPatternLockJson();
		if (patternLockJson != 0) {
			// The difference is first divided by 60 in long arithmetic, then by 1000.0F in float,
			// and then rounded up. Example: a stamp 29 min 10 s old gives 1,750,000 ms; /60 =
			// 29,166; /1000 = 29.166; ceil = 30, which already counts as timed out.
			long min = (long) Math.ceil((System.currentTimeMillis() - patternLockJson) / 60L / 1000.0F);
			Logger.logDebug("devuser", "---------------------" + min + ": 分钟前");
			// The stamp is reset before the comparison, so each stored timestamp is checked once.
			// A second call right after returns true, unless the reset was skipped because
			// isPerformanceMonitorEnabled is set.
			setPatternLockJson(0);
			if (min >= 30) {
				GloableData.isCrashReportEnabled = true;
				return false;
			}
		}
		return true;
	}

	/**
	 * Same as the two-argument form with withLatest set to false.
	 */
	public boolean showPatternLockIfNeeded(Activity activity) {
		return doShowPatternLock(activity, false);
	}

	/**
	 * withLatest is forwarded unchanged as the fourth argument of
	 * PatternLockActivity.openActivity.
	 */
	public boolean showPatternLockIfNeeded(Activity activity, boolean withLatest) {
		return doShowPatternLock(activity, withLatest);
	}

	/**
	 * Opens the pattern confirm screen only when all of these hold: GloableData.isDebugLogEnabled
	 * is set, a current exchange account exists, a pattern is saved, and
	 * GloableData.isCrashReportEnabled is set after the timeout check. Returns true only when the
	 * screen was opened.
	 */
	private boolean doShowPatternLock(Activity activity, boolean withLatest) {
		if (GloableData.isDebugLogEnabled) {
			TradeExchangeModel account = TradeData.getInstance(context).getCurrentExchangeAccount();
			if (account != null) {
				boolean hasPattern = PatternStorage.hasSavedPattern(context);
				if (hasPattern) {
					// Its return value is ignored here. What matters is the flag it may raise and
					// the stamp it resets.
					checkPatternLockTimeout();
					if (GloableData.isCrashReportEnabled) {
						PatternLockActivity.openActivity(activity, "confirmPattern", "", withLatest, true);
						return true;
					}
				}
			}
		}
		return false;
	}

	public void setPatternLockErrorJson(long millis) {
		editor.putLong("patternlock_error_json", millis);
		editor.commit();
	}

	public long getPatternLockErrorJson() {
		return sharedPreferences.getLong("patternlock_error_json", 0);
	}

	/**
	 * 清除手势密码错误时间和手势密码时间
	 */
	public void clearPatternLockState() {
		// Both removals go out in one blocking commit. Afterwards getPatternLockRemainingTime
		// returns 0 and checkPatternLockTimeout returns true.
		editor.remove("patternlock_error_json");
		editor.remove("patternlock_json");
		editor.commit();
	}

	/**
	 * 返回时间为 0 时 不做任何变化
	 * 时间大于 10 分钟时, 手动设置 锁定错误时间为 0
	 *
	 * @return
	 */
	public long getPatternLockRemainingTime() {
		// Returns how many milliseconds of the ten-minute lockout remain after the last stored
		// error time, or 0 when none is stored. Example: an error stored 4 minutes ago gives
		// 240,000 ms elapsed and returns 600,000 − 240,000 = 360,000.
		long patternLockErrorJson = getPatternLockErrorJson();
		long millisTime = 0;
		if (patternLockErrorJson != 0) {
			millisTime = System.currentTimeMillis() - patternLockErrorJson;
			long errorTimeout = 10 * 60 * 1000; // 10分钟
			// Once ten minutes or more have passed, the stored error time is reset to 0, so later
			// calls skip the subtraction and return 0 straight away.
			if (millisTime >= errorTimeout) {
				// 如果超过锁定时效 则手动设置 错误时间 为 0
				millisTime = 0;
				setPatternLockErrorJson(0);
			} else {
				millisTime = errorTimeout - millisTime;
			}
		}
		return millisTime;
	}

	//保存开户成功的时间
	public void setOaSuccessJson(long time) {
		editor.putLong("oa_success_json", time);
		editor.commit();
	}

	/**
	 * 是否可以显示开户引导
	 *
	 * @return 是否可以显示开户引导
	 */
	public boolean shouldShowOaGuide() {
		// Shows the guide only for a user who counts as having opened an account: either the
		// unactivated count is above 0 or TradeData.hasOpenAccount() is true. The first time such
		// a user is checked, the current time is stored and true is returned. After that, true
		// comes back only once more than 24 hours have passed since the stored time. That time is
		// not moved forward here, so every later call also returns true until setOaSuccessJson
		// stores a new one.
		boolean hasOpenedAccount = getUnactivateCount() > 0 || TradeData.getInstance(context).hasOpenAccount();
		if (hasOpenedAccount) {
			long lastTime = sharedPreferences.getLong("oa_success_json", 0);
			if (lastTime == 0) {
				setOaSuccessJson(System.currentTimeMillis());
				return true;
			}
			// Example: with a stamp from 25 hours ago the gap is 90,000,000 ms, which is above
			// 86,400,000, so the result is true. A stamp later than now fails the currentTime >
			// lastTime test and gives false.
			long currentTime = System.currentTimeMillis();
			// 距上次记录超过一天
			if (currentTime > lastTime && currentTime - lastTime > 24 * 60 * 60 * 1000L) {
				return true;
			}
		}
		return false;
	}


	public void setIs44WidgetShow(boolean is44WidgetShow) {
		editor.putBoolean("is44WidgetShow", is44WidgetShow);
		commitEdits();
	}

	public boolean is44WidgetShow() {
		return sharedPreferences.getBoolean("is44WidgetShow", false);
	}



	public void setSubTuser(boolean is_sub) {
		editor.putBoolean("is_sub_tuser", is_sub);
		commitEdits();

	}

	public boolean isSubTuser() {
		return sharedPreferences.getBoolean("is_sub_tuser", false);
	}

	/**
	 * Generic long accessors for keys chosen by the caller; a missing key reads as 0.
	 */
	public void setLongValue(String key, long value) {
		editor.putLong(key, value);
		commitEdits();
	}

	public long getLongValue(String key) {
		return sharedPreferences.getLong(key, 0);
	}

	/**
	 * All removals are staged on the shared editor and written in a single commitEdits call at the
	 * end.
	 */
	public void clearCircleOutTimes() {
		editor.remove("circle_out_time");

		editor.remove("circle_out_twitter_time");

		editor.remove("circle_out_new_page");

		editor.remove("circle_out_article_page");

		editor.remove("circle_out_fcous_position");

		editor.remove("circle_out_article_position");

		editor.remove("circle_out_new_position");

		editor.remove("circle_out_hot_top_position");

		editor.remove("circle_out_focus_top_position");

		editor.remove("circle_out_focus_top_position");

		editor.remove("circle_out_article_top_position");

		editor.remove("circle_out_twitter_position");

		editor.remove("circle_out_twitter_top_position");

		editor.remove("circle_out_twitter_page");

		commitEdits();

	}

	/**
	 * Stores a deadline 20 minutes (1,200,000 ms) after now under "news_circle" plus the circle
	 * name, so each circle has its own expiry. For circle "hot" the key is "news_circlehot".
	 */
	public void setNewsCircleTime(String circle){
		// 20分钟过期时间
		long time=System.currentTimeMillis()+1000*60*20;
		editor.putLong("news_circle"+circle,time);
		commitEdits();
	}

	/**
	 * A circle that never had a deadline reads as 0 and so counts as expired. Otherwise it is
	 * expired only once the current time is strictly past the stored deadline.
	 */
	public boolean isNewsCircleExpired(String circle){
		long time=sharedPreferences.getLong("news_circle"+circle,0);
		long currentTime=System.currentTimeMillis();
		if(currentTime>time){
			return true;
		}
		return false;
	}

	public void setATip(String text) {
		editor.putString("a_t_i_p", text);
		commitEdits();
	}

	public String getATip() {
		return sharedPreferences.getString("a_t_i_p", "");
	}

	public void setTip(String text) {
		editor.putString("t_i_p", text);
		commitEdits();
	}

	public String getTip() {
		return sharedPreferences.getString("t_i_p", "");
	}


	public void setIsNOp(boolean isNOp) {
		editor.putBoolean("is_n_op", isNOp);
		commitEdits();
	}

	public boolean isNOp() {
		return sharedPreferences.getBoolean("is_n_op", false);
	}

	//元宝商城是否冻结
	public boolean isYuanbaoFreeze() {
		return sharedPreferences.getBoolean("yuanbao_freeze", false);
	}

	public void setYuanbaoFreeze(boolean is) {
		editor.putBoolean("yuanbao_freeze", is);
		commitEdits();
	}

	// 记录开户接口请求的过期时间（1分钟后）
	//true：超过1分钟，false:未超时
	public void setOpenAccountConnectTime() {
		// Stores now plus 60,000 ms; isOpenAccountConnectExpired compares the current time against
		// this value.
		long time=System.currentTimeMillis()+1000*60;
		editor.putLong("OpenAccountConnectTime",time);
		commitEdits();
	}

	/**
	 * True when no deadline was ever stored (0) or the current time is past it, so the first
	 * request is always allowed. Example: after setOpenAccountConnectTime at time T, a call at T +
	 * 30,000 returns false and one at T + 60,001 returns true.
	 */
	public boolean isOpenAccountConnectExpired() {
		long time=sharedPreferences.getLong("OpenAccountConnectTime",0);
		long currentTime=System.currentTimeMillis();
		if(time==0){
			return true;
		} else if(currentTime>time){
			return true;
		}
		return false;
	}

	//记录成功的账户名称
	public void setSuccessAccount( String successAccount ) {
		editor.putString("successAccount", successAccount);
		commitEdits();
	}

	/**
	 * Returns null when unset, and again after clearSuccessAccount has removed the key.
	 */
	public String getSuccessAccount() {
		return sharedPreferences.getString("successAccount", null);
	}

	public void clearSuccessAccount(){
		editor.remove("successAccount");
		commitEdits();
	}

	// 用来判断自定义标签
	public void setCustomLabelNew(String flag){
		editor.putString("custom_label_new", flag);
		commitEdits();
	}
	public String getCustomLabelNew() {
		// Returns null, not an empty string, when no flag has been stored.
		return sharedPreferences.getString("custom_label_new", null);
	}

	public int getPatternSpaceCount() {
		return sharedPreferences.getInt("patternSpaceCount", 5);
	}

	public void setPatternSpaceCount(int spaceCount) {
		editor.putInt("patternSpaceCount", spaceCount);
		commitEdits();
	}

	public long getDailyTime() {
		return sharedPreferences.getLong("daily_t_t", 0);
	}

	public void setDailyTime(long dailyTime) {
		editor.putLong("daily_t_t", dailyTime);
		commitEdits();
	}
	/**
	 * 委托订单查询最大数
	 */
	public void setMaxQSize(int size) {
		editor.putInt("max_q_size", size);
		commitEdits();
	}

	public int getMaxQSize() {
		return sharedPreferences.getInt("max_q_size", 26);
	}

	/**
	 * 客服QQ
	 */
	public String getSupportQq() {
		return sharedPreferences.getString("support_qq", "");
	}

	public void setSupportQq(String qq) {
		editor.putString("support_qq", qq);
		commitEdits();
	}

	/**
	 * 客服电话
	 *
	 * @return
	 */
	public String getSupportPhone() {
		return sharedPreferences.getString("support_phone", "");
	}

	public void setSupportPhone(String phone) {
		editor.putString("support_phone", phone);
		commitEdits();
	}

	public void setHotSearch(String state) {
		editor.putString("hot_search", state);
		commitEdits();
	}

	public String getHotSearch() {
		return sharedPreferences.getString("hot_search", "");
	}

	public String getGoSaveQq() {
		return sharedPreferences.getString("GO_SAVE_QQ", "");
	}

	public void setGoSaveQq(String qq) {
		editor.putString("GO_SAVE_QQ", qq);
		commitEdits();
	}

	public void setGoldSignedUrl(String goldSignedUrl) {
		editor.putString("goldSignedUrl", goldSignedUrl);
		commitEdits();
	}

	public String getGoldSignedUrl() {
		return sharedPreferences.getString("goldSignedUrl", "https://finance.example/gold/index.html");
	}

	public void setOpenAccountUrl(String openAccountUrl) {
		editor.putString("openAccountUrl", openAccountUrl);
		commitEdits();
	}

	public void setRiskTips(String riskTips) {
		editor.putString("risk_tips", riskTips);
		commitEdits();
	}

	/**
	 * Each trading channel has its own risk-tip key (risk_tips, icbc_risk_tips, gx_risk_tips and
	 * the others below), and all share the same built-in default text. Saving a tip for one
	 * channel leaves the others on the default.
	 */
	public String getRiskTips() {
		return sharedPreferences.getString("risk_tips", "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
	}

	public void setIcbcRiskTips(String riskTips) {
		editor.putString("icbc_risk_tips", riskTips);
		commitEdits();
	}

	public String getIcbcRiskTips() {
		return sharedPreferences.getString("icbc_risk_tips", "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
	}

	public void setGxRiskTips(String riskTips) {
		editor.putString("gx_risk_tips", riskTips);
		commitEdits();
	}

	public String getGxRiskTips() {
		return sharedPreferences.getString("gx_risk_tips", "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
	}

	public void setZdFuturesRiskTips(String riskTips) {
		editor.putString("zd_futures_risk_tips", riskTips);
		commitEdits();
	}

	public String getZdFuturesRiskTips() {
		return sharedPreferences.getString("zd_futures_risk_tips", "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
	}

	public void setXjyFuturesRiskTips(String riskTips) {
		editor.putString("xjy_futures_risk_tips", riskTips);
		commitEdits();
	}
	public String getXjyFuturesRiskTips() {
		return sharedPreferences.getString("xjy_futures_risk_tips", "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
	}

	public void setBocAgRiskTips(String riskTips) {
		editor.putString("boc_ag_risk_tips", riskTips);
		commitEdits();
	}

	public String getBocAgRiskTips() {
		return sharedPreferences.getString("boc_ag_risk_tips", "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
	}

	public void setOpenVisibility(boolean openVisibility){
		editor.putBoolean("open_visibility", openVisibility);
		commitEdits();
	}
	public boolean isOpenVisibility(){
		return sharedPreferences.getBoolean("open_visibility", false);
	}

	public void setOpenJumpParams(String params){
		editor.putString("open_jump_params", params);
		commitEdits();
	}
	public String getOpenJumpParams() {
		return sharedPreferences.getString("open_jump_params", "");
	}

	public long getLastBaoSafeCodeTime() {
		return sharedPreferences.getLong("lastBaoSafeCodeTime", 0);
	}
	public void setLastBaoSafeCodeTime(long lastBaoSafeCodeTime) {
		editor.putLong("lastBaoSafeCodeTime", lastBaoSafeCodeTime);
		commitEdits();
	}

	public int getLastSafeBaoCodeRestTime() {
		return sharedPreferences.getInt("lastSafeBaoCodeRestTime", 0);
	}
	public void setLastSafeBaoCodeRestTime(int lastBSCodeRestTime) {
		editor.putInt("lastSafeBaoCodeRestTime", lastBSCodeRestTime);
		commitEdits();
	}

	public void setLimitIsFloat(boolean limitIsFloat) {
		editor.putBoolean("limit_is_float", limitIsFloat);
		commitEdits();
	}

	public boolean isLimitIsFloat() {
		return sharedPreferences.getBoolean("limit_is_float", true);
	}

	public void setTemporaryUid(String temporaryUid){
		editor.putString("temporary_uid", temporaryUid);
		commitEdits();
	}

	public String getTemporaryUid(){
		return sharedPreferences.getString("temporary_uid", "");
	}

	/**
	 * Stores the whole ConfigListModule as JSON under the gjs_open_account_url key, not just a
	 * URL. A null module stores an empty string.
	 */
	public void setGjsOpenAccountUrl(ConfigListModule configListModule){
		if(configListModule == null) {
			editor.putString("gjs_open_account_url", "");
		}else {
			editor.putString("gjs_open_account_url", GsonHolder.getGson().toJson(configListModule));
		}
		commitEdits();
	}

	//判断是否是第一次从银行卡页面跳转到支持银行列表
	public void setIsFirstFundsCard(boolean isFirst) {
		editor.putBoolean("is_first_funds_card", isFirst);
		commitEdits();
	}

	public boolean isFirstFundsCard() {
		return sharedPreferences.getBoolean("is_first_funds_card", true);
	}

	//将开户银行列表 保存进sharedPreferences
	public void setTradeOpenBankList(List<BankListModel> data) {
		// A null list leaves the previously saved list in place, but commit() still runs and
		// writes any other edits pending on the shared editor. The two futures variants below
		// behave the same way.
		if(data != null) {
			editor.putString("trade_open_bank_list", GsonHolder.getGson().toJson(data));
		}
		editor.commit();
	}

	//将期货开户银行列表 保存进sharedPreferences
	public void setFuturesTradeOpenBankList(List<BankListModel> data) {
		if(data != null) {
			editor.putString("futures_trade_open_bank_list", GsonHolder.getGson().toJson(data));
		}
		editor.commit();
	}

	//将期货绑卡银行列表 保存进sharedPreferences
	public void setFuturesTradeBindBankList(List<BankListModel> data) {
		if(data != null) {
			editor.putString("futures_trade_bind_bank_list", GsonHolder.getGson().toJson(data));
		}
		editor.commit();
	}

	/**
	 * Never returns null: it gives an empty list both when nothing is stored and when the stored
	 * JSON fails to parse.
	 */
	public List<BankListModel> getTradeOpenBankList() {
		String list = sharedPreferences.getString("trade_open_bank_list", "");
		try {
			if(!TextUtils.isEmpty(list)) {
				// The anonymous TypeToken subclass carries the List<BankListModel> element type,
				// which Gson needs to build BankListModel objects instead of generic maps.
				return GsonHolder.getGson().fromJson(list, new TypeToken<List<BankListModel>>() {}.getType());
			} else {
				return new ArrayList<BankListModel>();
			}
		}catch (Exception e) {
			return new ArrayList<BankListModel>();
		}
	}

	/**
	 * Same behaviour as getTradeOpenBankList, but for the list saved by
	 * setFuturesTradeOpenBankList.
	 */
	public List<BankListModel> getFuturesTradeOpenBankList() {
		String list = sharedPreferences.getString("futures_trade_open_bank_list", "");
		try {
			if(!TextUtils.isEmpty(list)) {
				return GsonHolder.getGson().fromJson(list, new TypeToken<List<BankListModel>>() {}.getType());
			} else {
				return new ArrayList<BankListModel>();
			}
		}catch (Exception e) {
			return new ArrayList<BankListModel>();
		}
	}

	public void setIsFirstOperatePosition(boolean isFirstOperatePosition) {
		editor.putBoolean("is_first_operate_position", isFirstOperatePosition);
		commitEdits();
	}

	public boolean isFirstOperatePosition() {
		return sharedPreferences.getBoolean("is_first_operate_position", true);
	}

	public void setHasQuickEntry(boolean hasQuickEntry) {
		editor.putBoolean("has_quick_entry", hasQuickEntry);
		commitEdits();
	}

	public void setIcbcRechargeWithdrawAbilitySwitch(int icbcRechargeWithdrawAbality) {
		editor.putInt("icbc_recharge_withdraw_abilityswitch", icbcRechargeWithdrawAbality);
		commitEdits();
	}

	public int getIcbcRechargeWithdrawAbilitySwitch() {
		return sharedPreferences.getInt("icbc_recharge_withdraw_abilityswitch", 0);
	}

	public void setIcbcAppDownloadUrl(String downloadUrl) {
		editor.putString("ICBC_APP_DOWNLOAD_URL", downloadUrl);
		commitEdits();
	}

	public String getIcbcAppDownloadUrl() {
		return sharedPreferences.getString("ICBC_APP_DOWNLOAD_URL", "");
	}

	// 首页入口开关
	public void setIndexBocgoldSwitch(int indexBocgoldSwitch) {
		editor.putInt("index_bocgold_switch", indexBocgoldSwitch);
		commitEdits();
	}
	public int getIndexBocgoldSwitch() {
		// Defaults to 1 when unset, unlike the other integer switches here, which default to 0.
		return sharedPreferences.getInt("index_bocgold_switch", 1);
	}

	public void setLastNotificationMonth(int month) {
		editor.putInt("last_notification_month", month);
		commitEdits();
	}
	public int getLastNotificationMonth() {
		// Returns -1 until a month has been stored.
		return sharedPreferences.getInt("last_notification_month", -1);
	}

	/**
	 * Chooses between two fixed labels based on isShowMargin(). A null view is ignored.
	 */
	public void updateProfitLossLabel(TextView tv_stop_loss) {
		if(tv_stop_loss != null) {
			// 通过判断保证金状态，跟新盈亏区域 文本
			if (isShowMargin()) {
				tv_stop_loss.setText("涨跌额");
			} else {
				tv_stop_loss.setText("涨跌幅");
			}
		}
	}

	//保存最近的 二级popupwindow 的点击位置
	public int getLastMiddleIndex() {
		return sharedPreferences.getInt("last_middle_index", 0);
	}

	public void setLastMiddleIndex(int index) {
		editor.putInt("last_middle_index", index);
		commitEdits();
	}

	/**
	 * 隐私提示页地址
	 */
	public void setPrivacyTipsPageUrl(String url) {
		editor.putString("privacy_tips_page_url", url);
		commitEdits();
	}
	public String getPrivacyTipsPageUrl() {
		return sharedPreferences.getString("privacy_tips_page_url", "");
	}

	/**
	 * 是否需要跳转隐私提示页
	 */
	public void setShouldJumpToPrivacyTipsPage(boolean condition) {
		editor.putBoolean("should_jump_to_privacy_tips_page", condition);
		commitEdits();
	}
	public boolean isShouldJumpToPrivacyTipsPage() {
		return sharedPreferences.getBoolean("should_jump_to_privacy_tips_page", false);
	}

	// 被拒绝授权
	public void setDeniedPermission(boolean deniedPermission) {
		editor.putBoolean("deniedPermission", deniedPermission);
		editor.commit();
	}
	public boolean isDeniedPermission() {
		return sharedPreferences.getBoolean("deniedPermission", false);
	}

	/**
	 * 数据滑动彩蛋设置
	 */
	public void setDataSlideFree(int dataSlideFree) {
		editor.putInt("data_slide_free", dataSlideFree);
		commitEdits();
	}
	public int getDataSlideFree() {
		return sharedPreferences.getInt("data_slide_free", 0);
	}

	public void setDataSlideUrl(String dataSlideUrl) {
		editor.putString("data_slide_url", dataSlideUrl);
		commitEdits();
	}
	public String getDataSlideUrl() {
		return sharedPreferences.getString("data_slide_url", "");
	}


	/**
	 *  直播引导，是否引导达人配置
	 * @param guideTalent
	 */
	public void setGuideTalent(boolean guideTalent){
		editor.putBoolean("guide_talent", guideTalent);
		commitEdits();
	}
	public boolean isGuideTalent(){
		return sharedPreferences.getBoolean("guide_talent", false);
	}

	/**
	 *  直播引导，是否引导直播配置
	 * @param guideLive
	 */
	public void setGuideLive(boolean guideLive){
		editor.putBoolean("guide_live", guideLive);
		commitEdits();
	}
	public boolean isGuideLive(){
		return sharedPreferences.getBoolean("guide_live", false);
	}

	/**
	 * 设置mt4 开关状态
	 *
	 */
	public void setMt4Switch(int isSwitch) {
		 editor.putInt("mt4_switch",isSwitch);
		 commitEdits();
	}

	// 期货配置列表
	public void setConfigFuture(String future) {
		// A null argument writes nothing and does not commit, so the previous list stays.
		if(future != null) {
			editor.putString("config_future", future);
			commitEdits();
		}
	}

	/**
	 * Returns null, not an empty list, when nothing is stored or the JSON cannot be parsed, so
	 * callers have to check for null.
	 */
	public List<FutureConfigModule> getConfigFuture() {
		String future = sharedPreferences.getString("config_future", "");
		if(!TextUtils.isEmpty(future)) {
			try {
				return GsonHolder.getGson().fromJson(future, new TypeToken<ArrayList<FutureConfigModule>>() {
				}.getType());
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public int getMt4Switch() {
		return sharedPreferences.getInt("mt4_switch",0);
	}

	public void setConfigCustserv(String custserv){
		editor.putString("config_custserv", custserv);
		commitEdits();
	}

	public ArrayList<MyServiceModel.MyServiceModelBean> getConfigCustserv(){
		String custserv = sharedPreferences.getString("config_custserv", "");
		// Unlike the other JSON readers here there is no try/catch, so a Gson parse exception
		// reaches the caller. An empty or absent value returns null.
		if(!TextUtils.isEmpty(custserv))
			return GsonHolder.getGson().fromJson(custserv ,new TypeToken<List<MyServiceModel.MyServiceModelBean>>(){}.getType());
		return null;
	}
	//我的界面添加，交易宝
	public boolean isShowJybMine() {
		return sharedPreferences.getBoolean("is_show_jyb_mine", true);
	}

	public void setShowJybMine(boolean is) {
		editor.putBoolean("is_show_jyb_mine", is);
		commitEdits();
	}

	/**
	 * 意见反馈未读标志
	 */
	public int getFeedBackUnreadCount() {
		return sharedPreferences.getInt("feed_back_unread_count",0);
	}

	public void setFeedBackUnreadCount(int count) {
		editor.putInt("feed_back_unread_count",count);
		commitEdits();
	}

	public void setTradeTalentSwitch(int isSwitch) {
		editor.putInt("trade_talent_switch",isSwitch);
		commitEdits();
	}

	public int getTradeTalentSwitch() {
		return sharedPreferences.getInt("trade_talent_switch",0);
	}

	public void setHomeGuidanceConfig(String str) {
		editor.putString("HOME_GUIDANCE_CONFIG",str);
		commitEdits();
	}

	/**
	 * Returns null for absent, empty or unparsable data.
	 */
	public List<HomeGuidanceConfigModel> getHomeGuidanceConfig() {
		String str = sharedPreferences.getString("HOME_GUIDANCE_CONFIG", "");
		if(TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			return GsonHolder.getGson().fromJson(str, new TypeToken<List<HomeGuidanceConfigModel>>(){}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	public void setHomeGuidanceClosedIds(List<String> ids) {
		// A null list is ignored without writing, so it cannot be used to clear the stored closed
		// ids.
		if (ids == null) {
			return;
		}
		editor.putString("HOME_GUIDANCE_CLOSED_IDS",GsonHolder.getGson().toJson(ids));
		commitEdits();
	}

	/**
	 * Never returns null: absent or unparsable data yields a new empty list.
	 */
	public List<String> getHomeGuidanceClosedIds() {
		String str = sharedPreferences.getString("HOME_GUIDANCE_CLOSED_IDS", "");
		if(TextUtils.isEmpty(str)) {
			return new ArrayList<>();
		}
		try {
			return GsonHolder.getGson().fromJson(str, new TypeToken<List<String>>(){}.getType());
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	//直播引导 清除操作
	public void clearGuideFlags(){
		// After removal, both guide getters fall back to their default of true, so both guides
		// count as showable again.
		editor.remove("live_player_guide_common_v6");
		editor.remove("live_player_guide_praise_v6");//点赞引导是否显示
		// Calls apply() directly instead of going through commitEdits.
		editor.apply();
	}

	/**
	 * 存在时移除指定的键
	 */
	public void removeIfExists(String key) {
		// commitEdits runs even when the key was absent, which also flushes any other edits
		// pending on the shared editor.
		if (sharedPreferences.contains(key)) {
			editor.remove(key);
		}
		commitEdits();
	}

	/**
	 * Reports this store as available unconditionally.
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * 安装更新提示：上次提示的时间，与当天是否已提示
	 */
	public void setLastUpdateTipTime(long time) {
		editor.putLong("last_update_tip_time", time);
		commitEdits();
	}
	public long getLastUpdateTipTime() {
		return sharedPreferences.getLong("last_update_tip_time", 0L);
	}

	public void setUpdateTipShown(boolean shown) {
		editor.putBoolean("update_tip_shown", shown);
		commitEdits();
	}
	public boolean isUpdateTipShown() {
		return sharedPreferences.getBoolean("update_tip_shown", false);
	}

	/**
	 * 快讯：未读的新快讯条数与最后看到的快讯id
	 */
	public int getNewLivesCount() {
		return sharedPreferences.getInt("new_lives_count", 0);
	}

	public void setNewLivesCount(int value) {
		editor.putInt("new_lives_count", value);
		commitEdits();
	}

	public void setLastLiveId(String value) {
		editor.putString("last_live_id", value);
		commitEdits();
	}

	/**
	 * 交易圈选中的tab（circle_select_item，TempRouter迁移时读取并移除）
	 */
	public void setCircleSelectItem(int value) {
		// Pairs with getCircleSelectItem, which returns 0 until a value is stored.
		editor.putInt("circle_select_item", value);
		commitEdits();
	}

	/**
	 * 交易圈规则弹窗：是否还显示，是否已确认
	 */
	public boolean shouldShowRule() {
		return sharedPreferences.getBoolean("circle_rule_show", true);
	}

	public void setRuleShow(boolean value) {
		editor.putBoolean("circle_rule_show", value);
		commitEdits();
	}

	public boolean isRuleConfirmed() {
		return sharedPreferences.getBoolean("circle_rule_confirmed", false);
	}

	public void setRuleConfirmed(boolean value) {
		editor.putBoolean("circle_rule_confirmed", value);
		commitEdits();
	}

	/**
	 * 首页日历卡片的日历id
	 */
	public String getCalendarId() {
		return sharedPreferences.getString("calendar_id", "");
	}

	public void setCalendarId(String value) {
		editor.putString("calendar_id", value);
		commitEdits();
	}

	/**
	 * 桌面组件显示的持仓名称（与show_pos_id一起由setShowPos保存）
	 */
	public String getShowPosName() {
		return sharedPreferences.getString("show_pos_name", "");
	}

	public String getWidgetQuoteIds() {
		return sharedPreferences.getString("widget_quote_ids", "");
	}

	public void setWidgetEnabled(boolean value) {
		editor.putBoolean("widget_enabled", value);
		commitEdits();
	}

	public void setWidgetUpdateFlag(boolean value) {
		editor.putBoolean("widget_update_flag", value);
		commitEdits();
	}

	/**
	 * 直播引导（普通/点赞）是否还显示
	 */
	public void setLivePlayerGuideCommon(boolean value) {
		editor.putBoolean("live_player_guide_common_v6", value);
		commitEdits();
	}

	public void setLivePlayerGuidePraise(boolean value) {
		editor.putBoolean("live_player_guide_praise_v6", value);
		commitEdits();
	}

	/**
	 * 屏蔽/取消屏蔽用户时的提示是否还显示
	 */
	public boolean isShowBlockTip() {
		return sharedPreferences.getBoolean("show_block_tip", true);
	}

	public void setShowBlockTip(boolean value) {
		editor.putBoolean("show_block_tip", value);
		commitEdits();
	}

	public boolean isShowUnblockTip() {
		return sharedPreferences.getBoolean("show_unblock_tip", true);
	}

	public void setShowUnblockTip(boolean value) {
		editor.putBoolean("show_unblock_tip", value);
		commitEdits();
	}

	/**
	 * 进入过直播页面的标记
	 */
	public boolean getLivingFlag() {
		return sharedPreferences.getBoolean("living_flag", false);
	}

	public void setLivingFlag(boolean value) {
		editor.putBoolean("living_flag", value);
		commitEdits();
	}

	/**
	 * 直播信息变动提醒：已提示过的记录更新时间
	 */
	public long getRecordUpdateTime() {
		return sharedPreferences.getLong("record_update_time", 0L);
	}

	public void setRecordUpdateTime(long value) {
		editor.putLong("record_update_time", value);
		commitEdits();
	}

	/**
	 * 机构资讯频道是否有更新
	 */
	public boolean hasUpdate(String channelId) {
		// Reads a per-channel flag stored under "channel_update_" plus the id; it is false when
		// absent. clearUpdate removes that key, so the next read is false.
		return sharedPreferences.getBoolean("channel_update_" + channelId, false);
	}

	public void clearUpdate(String channelId) {
		editor.remove("channel_update_" + channelId);
		commitEdits();
	}

	/**
	 * 数据侧滑菜单：缓存的菜单列表（没有或无法解析时为null）与上次选中的菜单id
	 */
	public List<DataSlideMenuModel> getDataSlideMenuList() {
		// Returns null rather than an empty list when nothing is cached or parsing fails.
		String str = sharedPreferences.getString("data_slide_menu_list", "");
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			return GsonHolder.getGson().fromJson(str, new TypeToken<List<DataSlideMenuModel>>(){}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	public String getDataSlideSelectedId() {
		return sharedPreferences.getString("data_slide_selected_id", "");
	}

	/**
	 * 策略室订阅/取消订阅提示是否已显示
	 */
	public boolean isSubscribeTipShown() {
		return sharedPreferences.getBoolean("subscribe_tip_shown", false);
	}

	public void setSubscribeTipShown(boolean value) {
		editor.putBoolean("subscribe_tip_shown", value);
		commitEdits();
	}

	public boolean isUnsubscribeTipShown() {
		return sharedPreferences.getBoolean("unsubscribe_tip_shown", false);
	}

	public void setUnsubscribeTipShown(boolean value) {
		editor.putBoolean("unsubscribe_tip_shown", value);
		commitEdits();
	}

	public boolean shouldShowCommitHelper() {
		return sharedPreferences.getBoolean("show_commit_helper", true);
	}

	public void setShowCommitHelper(boolean value) {
		editor.putBoolean("show_commit_helper", value);
		commitEdits();
	}

	public boolean isWeiPanTipDisabled() {
		return sharedPreferences.getBoolean("weipan_tip_disabled", false);
	}

	public void setWeiPanTipDisabled(boolean value) {
		editor.putBoolean("weipan_tip_disabled", value);
		commitEdits();
	}

	/**
	 * 自选行情的刷新方式（7为不轮询）
	 */
	public int getRefreshType() {
		return sharedPreferences.getInt("refresh_type", 0);
	}

	/**
	 * 我的页面：商城、银行卡、设置、福利、元宝的提示
	 */
	public boolean isMallEnabled() {
		return sharedPreferences.getBoolean("mall_enabled", false);
	}

	public boolean isMallVisited() {
		return sharedPreferences.getBoolean("mall_visited", false);
	}

	public void setMallVisited(boolean value) {
		editor.putBoolean("mall_visited", value);
		commitEdits();
	}

	public void setMallVisitTime(long value) {
		editor.putLong("mall_visit_time", value);
		commitEdits();
	}

	public boolean hasBankCardNew() {
		return sharedPreferences.getBoolean("bank_card_new", false);
	}

	public boolean isSettingNew() {
		// Defaults to true, so the setting entry counts as new until setSettingNew(false) is
		// stored.
		return sharedPreferences.getBoolean("setting_new", true);
	}

	public void setSettingNew(boolean value) {
		editor.putBoolean("setting_new", value);
		commitEdits();
	}

	public boolean hasUnclaimedVipTactic() {
		return sharedPreferences.getBoolean("unclaimed_vip_tactic", false);
	}

	public boolean hasUnclaimedYuanbao() {
		return sharedPreferences.getBoolean("unclaimed_yuanbao", false);
	}

	/**
	 * 消息：通知与与我相关的未读条数，及各自最后阅读时间
	 */
	public int getUnreadNoticeCount() {
		return sharedPreferences.getInt("unread_notice_count", 0);
	}

	public int getUnreadMineCount() {
		return sharedPreferences.getInt("unread_mine_count", 0);
	}

	public void setNoticeReadTime(long value) {
		editor.putLong("notice_read_time", value);
		commitEdits();
	}

	public void setMineReadTime(long value) {
		editor.putLong("mine_read_time", value);
		commitEdits();
	}

	/**
	 * 工具页的模块配置（json），日历的重要性筛选级别
	 */
	public String getToolsSetting() {
		return sharedPreferences.getString("tools_setting", "");
	}

	public void setToolsSetting(String value) {
		editor.putString("tools_setting", value);
		commitEdits();
	}

	public int getCalendarLevel() {
		return sharedPreferences.getInt("calendar_level", 0);
	}

	public void setCalendarLevel(int value) {
		editor.putInt("calendar_level", value);
		commitEdits();
	}

	/**
	 * 资讯页“关注”tab的名称（为空时不显示该tab）
	 */
	public String getFollowTabName() {
		return sharedPreferences.getString("follow_tab_name", "");
	}

	public boolean isShowTaskGoldTip() {
		return sharedPreferences.getBoolean("show_task_gold_tip", true);
	}

	/**
	 * 桌面组件：休市时是否显示休市，行情是否已加载
	 */
	public boolean shouldShowMarketClosed() {
		return sharedPreferences.getBoolean("show_market_closed", true);
	}

	public void setQuotesLoaded(boolean value) {
		editor.putBoolean("quotes_loaded", value);
		commitEdits();
	}

	/**
	 * 直播间：弹幕模式、弹幕提示、订阅红点、夜间模式、战况缓存
	 */
	public boolean isBubbleMode() {
		return sharedPreferences.getBoolean("bubble_mode", false);
	}

	public void setBubbleMode(boolean value) {
		editor.putBoolean("bubble_mode", value);
		commitEdits();
	}

	public boolean isBubbleTipEnabled() {
		return sharedPreferences.getBoolean("bubble_tip_enabled", true);
	}

	public void setBubbleTipEnabled(boolean value) {
		editor.putBoolean("bubble_tip_enabled", value);
		commitEdits();
	}

	public boolean isSubscribeRedPointVisible() {
		return sharedPreferences.getBoolean("subscribe_red_point_visible", true);
	}

	public void setSubscribeRedPointVisible(boolean value) {
		editor.putBoolean("subscribe_red_point_visible", value);
		commitEdits();
	}

	public boolean isNightMode() {
		return sharedPreferences.getBoolean("night_mode", false);
	}

	public String getBattleCache() {
		return sharedPreferences.getString("battle_cache", "");
	}

	/**
	 * 撮合交易：是否使用默认商品（选过商品后改用保存的goodsList商品）
	 */
	public boolean isUseDefaultGoods() {
		// Defaults to true until setUseDefaultGoods stores false.
		return sharedPreferences.getBoolean("use_default_goods", true);
	}

	public void setUseDefaultGoods(boolean value) {
		editor.putBoolean("use_default_goods", value);
		commitEdits();
	}

	/**
	 * 交易圈热门：标记与缓存
	 */
	public void setHotCircleFlag(boolean value) {
		editor.putBoolean("hot_circle_flag", value);
		commitEdits();
	}

	/**
	 * Removes only the cache key; the flag written by setHotCircleFlag is left as it is.
	 */
	public void clearHotCircleCache() {
		editor.remove("hot_circle_cache");
		commitEdits();
	}
}
