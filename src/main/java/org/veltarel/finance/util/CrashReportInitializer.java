/*
 * Sets up Tencent Bugly crash reporting with the app channel, the installed version name and, when
 * a user is signed in, their uid. Channel and version go on the strategy before init, so they
 * accompany reports from the start.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;

/**
 * 腾讯bugly 初始化工具类
 */

public class CrashReportInitializer {
    /**
     * 初始化crash上报
     */
    public static void initCrashReport(Context context){
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        String channel = Preferences.getInstance(context).getAppChannel();
        // An empty stored channel leaves Bugly's own default in place.
        if(!TextUtils.isEmpty(channel)){
            strategy.setAppChannel(channel);
        }
        String appVersion = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(appVersion)) {
            strategy.setAppVersion(appVersion);
        }
        // The false argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

        // 如果用户已经登陆了，设置userId
        UserBean ub = UserData.getInstance(context).getUserBean();
        // Without a stored user or uid no user id is attached, so reports carry none.
        if (ub != null && !TextUtils.isEmpty(ub.uid)) {
            CrashReport.setUserId(ub.uid);
        }
    }

}
