/*
 * On each broadcast, stamps the current time into GloableData as a "gk_"-prefixed signature, such
 * as "gk_1000" for time 1000, and logs it. It then posts a TrendThumbEvent carrying the same
 * millisecond value. The intent's contents are ignored.
 */
package org.veltarel.finance.common;


import org.ellalix.log.Logger;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.veltarel.finance.events.TrendThumbEvent;

public class RepeatTrendThumbReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long curTime = System.currentTimeMillis();
        GloableData.setSignatureString("gk_" + curTime);
        Logger.log("分时缩略，周期广播----" + GloableData.getSignatureString());
        de.greenrobot.event.EventBus.getDefault().post(new TrendThumbEvent(curTime));
    }

}
