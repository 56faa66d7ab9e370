package org.veltarel.finance.boc.accumulationgold.helper;

import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;
import org.veltarel.finance.boc.accumulationgold.fragments.AGKeyBoardFragment;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.event.FlagPosition;


public class TradeGuard {

  public interface GuardCallback {
    public void run();
  }

  /**
   * Runs callback only while the bank token is valid. Otherwise it posts FlagPosition(true, 5),
   * opens keyboard verification and drops callback.
   */
  public static void checkAndRun(FragmentActivity activity, GuardCallback callback) {

    if (CommonBocData.getInstance(activity).isTokenValid()) {
      if (callback != null) {
        callback.run();
      }
    } else {
      EventBus.getDefault().post(new FlagPosition(true, 5));
      AGKeyBoardFragment.verifyAndOpen(activity);
    }
  }
}
