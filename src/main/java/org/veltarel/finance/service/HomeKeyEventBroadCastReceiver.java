/*
 * Reacts to system broadcasts about leaving the app and about the screen turning off or on. For
 * each case it posts IntValue events on the default EventBus. A home or recent-apps dismissal and
 * a screen-off both record the current time through setPatternLockJson. That happens only when a
 * gesture pattern is saved and the stored value is still zero, so the first departure is kept
 * until something resets it. Screen state is also written to DeviceGlobals.stateFlag: 1 when off,
 * 0 when on.
 */
package org.veltarel.finance.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.IntValue;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;

/**
 * 功能介绍:检测home键及屏幕开关广播
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    /**
     * Extra key and values carried by ACTION_CLOSE_SYSTEM_DIALOGS. They are compared with
     * TextUtils.equals, so a missing reason extra matches neither value and the broadcast is
     * ignored.
     */
    String reasonKey = "reason";
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Returning early here guarantees the action string is non-null for the equals checks
        // below.
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            //如果按了home或者最近的任务列表
            if (TextUtils.equals(reason, homeKeyValue) || TextUtils.equals(reason, recentAppsValue)) {
                GloableData.isSkinChanged = true;
                //有保存的手势密码时记录离开时间
                if (PatternStorage.hasSavedPattern(context)&& Preferences.getInstance(context).getPatternLockJson()==0) {
                    Preferences.getInstance(context).setPatternLockJson(System.currentTimeMillis());
                }

                // Home and recent-apps both post IntValue(1); the home key alone also posts
                // IntValue(10) afterwards, so home subscribers receive two events in that order.
                EventBus.getDefault().post(new IntValue(1));
                if (TextUtils.equals(reason, homeKeyValue)) {
                    EventBus.getDefault().post(new IntValue(10));
                }
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            //有保存的手势密码时记录锁屏时间
            if (PatternStorage.hasSavedPattern(context)&& Preferences.getInstance(context).getPatternLockJson()==0) {
                Preferences.getInstance(context).setPatternLockJson(System.currentTimeMillis());
            }
            DeviceGlobals.stateFlag = 1;
            EventBus.getDefault().post(new IntValue(2));

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            DeviceGlobals.stateFlag = 0;
            final IntValue value = new IntValue(3);
            EventBus.getDefault().post(value);

        }
    }
}
