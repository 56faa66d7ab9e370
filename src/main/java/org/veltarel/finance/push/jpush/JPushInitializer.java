/*
 * Starts JPush with SDK debug logging off and keeps at most three of its notifications shown. It
 * then reads the registration ID right after init, logs it and saves it into Preferences.
 */
package org.veltarel.finance.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.Preferences;

/**
 * 描述:极光push初始化
 */
public class JPushInitializer {

    public void init(Context applicationContext) {
        Logger.logWarning("push---->:\t极光推送初始化");
        JPushInterface.setDebugMode(false);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(applicationContext);
        // Keeps only the 3 most recent notifications from this SDK in the tray.
        JPushInterface.setLatestNotificationNumber(applicationContext, 3);
        Logger.logWarning("devtesterjiguang", JPushInterface.getRegistrationID(applicationContext));
        Preferences.getInstance(applicationContext).setJpushRegist(JPushInterface.getRegistrationID(applicationContext));
    }
}
