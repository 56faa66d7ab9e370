/*
 * Keeps the BOC login session and cached account data in the SharedPreferences inherited from
 * CommonTradeData, through one process-wide instance. Plain values are put on the shared editor
 * and saved through commitPreferences. Objects and lists are stored as JSON with the shared Gson
 * and read back leniently: an empty key or any exception gives a new default object or an empty
 * list. Login state combines the stored token with the bocLoginTime timestamp, checked against the
 * inherited valid-time window.
 */
package org.veltarel.finance.boc.accumulationgold.preferences;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.trade.modules.Boc3rdParamBean;
import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.modules.BocRegularProductBean;
import org.veltarel.finance.trade.modules.BocUserInfoBean;

public class CommonBocData extends CommonTradeData {
  public static CommonBocData instance;
  
  public CommonBocData(Context context) {
    super(context);
  }
  
  /**
   * Created lazily on the first call, without locking; later calls return the same object and
   * ignore their context argument.
   */
  public static CommonBocData getInstance(Context context) {
    if (instance == null) {
      instance = new CommonBocData(context);
      return instance;
    } 
    return instance;
  }
  
  /**
   * Zeroes bocLoginTime, the timestamp isTokenValid reads; the token string itself stays stored.
   */
  @Override
  public void clearLoginTime() {
    editor.putLong("bocLoginTime", 0L);
    commitPreferences();
  }
  
  public void clearToken() {
    editor.putString("bocToken", "");
    commitPreferences();
  }
  
  /**
   * Clears the token, open-account cache, user info and password; login time, regular products and
   * boc3rdParam stay in place.
   */
  public void clearUserData() {
    editor.putString("bocToken", "");
    editor.putString("boc_open_account_cache_data", "");
    editor.putString("bocUserInfo", "");
    editor.putString("bocPassWord", "");
    commitPreferences();
  }
  
  /**
   * apply() (available from API 9) writes to disk asynchronously and returns at once; on older
   * systems commit() writes synchronously. Every save and clear in this class goes through here.
   */
  @Override
  public void commitPreferences() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      editor.apply();
      return;
    } 
    editor.commit();
  }
  
  /**
   * Reads the inherited valid time stored for "agt", which is separate from the bocLoginTime value
   * that isTokenValid checks.
   */
  public long getAgtLoginTime() {
    return super.getValidTime("agt");
  }
  
  public Boc3rdParamBean getBoc3rdParam() {
    try {
      String str = preferences.getString("boc3rdParam", "");
      // If the value is empty or reading or parsing throws, a new default bean is returned instead
      // of an exception being propagated; getUserInfo follows the same rule.
      return TextUtils.isEmpty(str) ? new Boc3rdParamBean() : GsonHolder.getGson().fromJson(str, Boc3rdParamBean.class);
    } catch (Exception exception) {
      return new Boc3rdParamBean();
    } 
  }
  
  public String getBocToken() {
    return preferences.getString("bocToken", "");
  }
  
  @Override
  public int getLastSafeCodeRestTime() {
    return preferences.getInt("lastSafeCodeRestTime", 0);
  }
  
  @Override
  public Long getLoginTime() {
    return preferences.getLong("bocLoginTime", 0L);
  }
  
  public String getPassword() {
    return preferences.getString("bocPassWord", "");
  }
  
  public String getOpenAccountCache() {
    return preferences.getString("boc_open_account_cache_data", "");
  }
  
  public List<BocRegularProductBean> getRegularProducts() {
    try {
      String str = preferences.getString("regularProducts", "");
      // The TypeToken keeps the element type, so Gson builds BocRegularProductBean items rather
      // than generic maps; empty or unparsable data gives a new empty list.
      return TextUtils.isEmpty(str) ? new ArrayList<BocRegularProductBean>() : (List<BocRegularProductBean>)GsonHolder.getGson().fromJson(str, new TypeToken<List<BocRegularProductBean>>() {
          
          }.getType());
    } catch (Exception exception) {
      return new ArrayList<BocRegularProductBean>();
    } 
  }
  
  public BocUserInfoBean getUserInfo() {
    try {
      String str = preferences.getString("bocUserInfo", "");
      return TextUtils.isEmpty(str) ? new BocUserInfoBean() : GsonHolder.getGson().fromJson(str, BocUserInfoBean.class);
    } catch (Exception exception) {
      return new BocUserInfoBean();
    } 
  }
  
  public boolean isLoggedIn() {
    // The empty-token check comes first, so a missing token returns false without calling
    // isTokenValid or changing the channel prefix.
    return TextUtils.isEmpty(getBocToken()) ? false : isTokenValid();
  }
  
  // The token counts as valid while the "agt" login period has not run out.
  public boolean isTokenValid() {
    // The channel prefix is set on every call, before the inherited window check reads the login
    // time.
    setChannelPrefix("agt");
    return isWithinValidTime(getLoginTime().longValue());
  }
  
  public void saveAgtLoginTime(long time) {
    super.saveValidTime("agt", time);
  }
  
  public void saveBoc3rdParam(Boc3rdParamBean param) {
    editor.putString("boc3rdParam", GsonHolder.getGson().toJson(param));
    commitPreferences();
  }
  
  public void saveBocPassword(String password) {
    editor.putString("bocPassWord", password);
    commitPreferences();
  }
  
  public void saveBocToken(String token) {
    // saveLoginTime commits the current time first and the token follows in a second commit, so
    // the validity window starts at the moment the token is saved.
    saveLoginTime();
    editor.putString("bocToken", token);
    commitPreferences();
  }
  
  @Override
  public void saveLastSafeCodeRestTime(int restTime) {
    editor.putInt("lastSafeCodeRestTime", restTime);
    commitPreferences();
  }
  
  public void saveLastSafeCodeTime(long time) {
    editor.putLong("lastSafeCodeTime", time);
    commitPreferences();
  }
  
  public void saveLoginTime() {
    editor.putLong("bocLoginTime", System.currentTimeMillis());
    commitPreferences();
  }
  
  public void saveOpenAccountCache(BocOpenAccountCacheData cacheData) {
    // Stored as JSON; getOpenAccountCache returns that raw JSON string, not a parsed object.
    String str = GsonHolder.getGson().toJson(cacheData);
    editor.putString("boc_open_account_cache_data", str);
    commitPreferences();
  }
  
  public void saveRegularProducts(List<BocRegularProductBean> products) {
    editor.putString("regularProducts", GsonHolder.getGson().toJson(products));
    commitPreferences();
  }
  
  public void saveUserInfo(BocUserInfoBean userInfo) {
    editor.putString("bocUserInfo", GsonHolder.getGson().toJson(userInfo));
    commitPreferences();
  }
}
