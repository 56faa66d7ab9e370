/*
 * Keeps the quote notification service running and informs it of screen state. The alarm action
 * starts the service only if quote notify is on and it is not already running. Screen off, screen
 * on and user present start it whenever quote notify is on, running or not, with a screen_status
 * extra. Other actions are ignored.
 */
package org.veltarel.finance.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.ellalix.log.Logger;
import org.veltarel.finance.service.QuoteNotificationService;
import org.veltarel.finance.util.RequestSigner;

/**
 * 唤醒行情通知栏服务
 */
public class RepeatCheckNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        org.veltarel.finance.common.data.SettingData settingData =
                org.veltarel.finance.common.data.SettingData.getInstance(context.getApplicationContext());

        String action = intent.getAction();
        if ("org.veltarel.finance.alarm_notifycation".equals(action)) {
            try {
                if (settingData.isQuoteNotify()) {
                    // This running check exists only on the alarm path, so alarms leave a live
                    // service untouched.
                    if (!RequestSigner.isServiceRunning(context, "org.veltarel.finance.service.QuoteNotificationService")) {
                        Intent intent1 = new Intent(context, QuoteNotificationService.class);
                        // A foreground start is used only when the notification service setting is
                        // on and the device runs API 26 or later. Otherwise a plain startService
                        // is used. Every branch repeats this rule.
                        if (settingData.isOpenNotificationService() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent1);
                        } else {
                            context.startService(intent1);
                        }
                    }
                }
            } catch (Exception e) {
                // Only the alarm branch is guarded. Errors there are printed and ignored.
                e.printStackTrace();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.logDebug("DEVNOTIFICATIONBUG RepeatCheckNotificationReceiver ACTION_SCREEN_OFF ");

            // No running check here: startService on a live service delivers the new intent to it,
            // which is how screen_status reaches the running service.
            if (settingData.isQuoteNotify()) {
                Intent intent1 = new Intent(context, QuoteNotificationService.class);
                // 2：屏幕关闭
                intent1.putExtra("screen_status", 2);
                if (settingData.isOpenNotificationService() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent1);
                } else {
                    context.startService(intent1);
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.logDebug("DEVNOTIFICATIONBUG RepeatCheckNotificationReceiver ACTION_SCREEN_ON ");

            if (settingData.isQuoteNotify()) {
                Intent intent1 = new Intent(context, QuoteNotificationService.class);
                // 1：屏幕点亮
                intent1.putExtra("screen_status", 1);
                if (settingData.isOpenNotificationService() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent1);
                } else {
                    context.startService(intent1);
                }
            }
        }

        else if(Intent.ACTION_USER_PRESENT.equals(action)) {
            Logger.logDebug("DEVNOTIFICATIONBUG RepeatCheckNotificationReceiver ACTION_USER_PRESENT ");

            if (settingData.isQuoteNotify()) {
                Intent intent1 = new Intent(context, QuoteNotificationService.class);
                // User present, meaning the device was unlocked, sends the same status 1 as screen
                // on.
                intent1.putExtra("screen_status", 1);
                if (settingData.isOpenNotificationService() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent1);
                } else {
                    context.startService(intent1);
                }
            }

        }

    }
}
