/*
 * Keeps or drops the saved trade data for the current user through LogoutWithoutClear, which is
 * keyed by the uid from UserData. It can store a trade password, clear the saved trade message, or
 * turn fingerprint and gesture unlock back on when they were flagged for re-enabling.
 */
package org.veltarel.finance.boc.accumulationgold.helper;

import android.content.Context;

import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;

public class LogoutHelper {

  /**
   * 保存交易密码
   */
  public static void logoutWithPassword(Context context, String password) {
    LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context.getApplicationContext(),
        UserData.getInstance(context.getApplicationContext()).getUid());
    // Read-modify-write: only pwd is replaced, and the other fields of the stored message are
    // written back unchanged.
    UserNoClearBean.TradeMsg agtTradeMsg = logoutWithoutClear.getTradeMsg(5);
    agtTradeMsg.pwd = password;
    logoutWithoutClear.setAgtTradeMsg(agtTradeMsg);
  }

  /**
   * 清除保存的交易信息
   */
  public static void logout(Context context) {
    LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context.getApplicationContext(),
        UserData.getInstance(context.getApplicationContext()).getUid());
    logoutWithoutClear.clearAgtTradeMsg();
  }

  /**
   * 需要重新开启的指纹、手势恢复为开启状态
   */
  public static void clearTradeState(Context context) {
    // Unlike the two methods above, this one passes the given context directly rather than its
    // application context.
    LogoutWithoutClear mLogoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());

    // Each feature is re-enabled at most once, because its "again" flag is cleared in the same
    // step that turns the feature on.
    if (mLogoutWithoutClear.isAgainOpenFinger()) {
      mLogoutWithoutClear.setOpenFinger(true);
      mLogoutWithoutClear.setAgainOpenFinger(false);
    }

    if (mLogoutWithoutClear.isAgainOpenGesture()) {
      mLogoutWithoutClear.setOpenGesture(true);
      mLogoutWithoutClear.setAgainOpenGesture(false);
    }
  }

}
