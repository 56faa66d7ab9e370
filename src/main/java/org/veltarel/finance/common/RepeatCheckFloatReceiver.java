/*
 * Re-checks the quote float window on every broadcast regardless of action. When the float window
 * setting is on, it starts the window service if it is not running, or else posts a refresh event
 * to the running one.
 */
package org.veltarel.finance.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;
import org.veltarel.finance.event.FloatQuoteRefreshEvent;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

public class RepeatCheckFloatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        org.veltarel.finance.common.data.SettingData settingData =
                org.veltarel.finance.common.data.SettingData.getInstance(context.getApplicationContext());

        try {
            if (settingData.isFloatWindowOpen()) {
                if (!RequestSigner.isServiceRunning(context, "org.veltarel.finance.service.QuoteFloatWindowService")) {// 启动服务
                    AppUtils.startQuoteFloatWindow(context);
                } else {// 重发行情数据
                    EventBus.getDefault().post(new FloatQuoteRefreshEvent());
                }
            }
        } catch (Exception e) {
            // Failures in the settings read, service check or start are printed and swallowed.
            e.printStackTrace();
        }
    }
}
