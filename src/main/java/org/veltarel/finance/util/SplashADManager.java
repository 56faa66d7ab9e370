/*
 * Decides whether to show a splash ad when the app comes back from the background. The lifecycle
 * callbacks, which the caller must register with the Application, count started activities. The
 * first start marks the app as foregrounded, and the last stop marks it as backgrounded and
 * records the time in the static backgroundTime. On return to the foreground, shouldShowSplash
 * checks the stored ad config and keeps the decision in splashPending. The next resumed activity
 * that is not SplashActivity then launches LoadingADActivity once. The optional listener hears
 * about both transitions.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;
import org.veltarel.finance.LaunchActivity;
import org.veltarel.finance.LoadingADActivity;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.module_advertisement.ADPreferences;
import org.veltarel.module_advertisement.module.ADConfigModule;

public class SplashADManager
{
    /**
     * May be null; every use is guarded.
     */
    private SplashListener listener;


    public SplashADManager(SplashListener listener)
    {
        this.listener = listener;
    }

    /**
     * Static, so all instances share it; it holds wall-clock milliseconds, and it is reset to -1
     * on every return to the foreground.
     */
    public static long backgroundTime = -1;//记录app退到后台的时间

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application
            .ActivityLifecycleCallbacks()
    {
        // Counts activities between onStart and onStop. For example, A starts (1), B starts (2)
        // and A stops (1), so no transition fires.
        private int startedCount = 0;
        // Set when the app comes to the foreground and cleared once the ad activity has been
        // started.
        private boolean splashPending = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            startedCount++;
            if (startedCount == 1)
            {
                //说明App被唤醒 从后台到了前台
                if (listener != null)
                {
                    listener.onAppForeground(activity);
                }
                // Must run before the reset below, because shouldShowSplash reads backgroundTime;
                // in the reverse order it would always see -1 and return false.
                splashPending = shouldShowSplash(activity);
                backgroundTime = -1;
            }
        }


        @Override
        public void onActivityResumed(Activity activity)
        {
            // The flag stays set while SplashActivity is resumed and is consumed by the first
            // other activity to resume.
            if (splashPending && !(activity instanceof SplashActivity))
            {
                Logger.logDebug("SplashADManager : 打开广告页 ");
                activity.startActivity(new Intent(activity, LoadingADActivity.class));
                // Passing 0 for both animations suppresses the transition when the ad screen
                // opens.
                activity.overridePendingTransition(0, 0);
                splashPending = false;
            }

        }


        @Override
        public void onActivityPaused(Activity activity)
        {
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            startedCount--;
            //Activity后退、回到桌面或被新的Activity覆盖，都会走到这一步
            if (startedCount == 0)
            {
                if (listener != null)
                {
                    listener.onAppBackground();
                }
                // Stored after the listener call; this is the time that shouldShowSplash later
                // compares against appBackTime.
                backgroundTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }

        /**
         * 根据云控配置决定回到前台时是否需要开屏广告
         */
        private boolean shouldShowSplash(Activity activity)
        {
            //如果是Launch第一次启动程序，则不显示广告
            if (activity instanceof LaunchActivity)
            {
                return false;
            }
            // 等于-1表示没有进入过后台时间
            if (backgroundTime == -1)
            {
                return false;
            }
            ADConfigModule configModule = ADPreferences.getInstance(activity.getApplicationContext()).getAdConfigModule();
            // A missing config or an appBackTime of zero or less disables the ad.
            if (configModule == null || configModule.appBackTime <= 0)
            {
                return false;
            }
            //如果上次进入后台时间小于云控配置时间,也就是在配置时间内回到前台，则不显示广告
            if (System.currentTimeMillis() - backgroundTime < configModule.appBackTime)
            {
                // For example, with an appBackTime of 30000 and 10000 ms spent away, 10000 < 30000
                // gives no ad; after 40000 ms away this check passes.
                return false;
            }
            if (configModule.ads_level == null || configModule.ads_level.length == 0)
            {//广告级别
                return false;
            }
            if (configModule.ads_switch == null || configModule.ads_switch.size() == 0)
            {//判断广告平台
                return false;
            }
            // Levels are scanned in order, and the first "gdt" or "buad" entry whose matching
            // ads_switch key maps to "1" decides the result. With ["buad", "gdt"] and only the gdt
            // switch set to "1", the second entry decides.
            for (int i = 0; i < configModule.ads_level.length; i++)
            {
                if (TextUtils.equals(configModule.ads_level[i], "gdt") && configModule.ads_switch.containsKey
                        ("YOUR_GDT_SPLASH_ID") && TextUtils.equals(configModule.ads_switch.get("YOUR_GDT_SPLASH_ID"), "1"))
                {
                    //会员不出开屏广告
                    if (UserData.getInstance(activity.getApplicationContext()).getUserBean().vip_level >= 1)
                    {
                        // A VIP level of 1 or more logs an analytics event and returns false right
                        // away, so later levels are never tried.
                        MobclickAgent.onEvent(activity.getApplicationContext(), "SPLASH_DONT_PULL");
                        return false;
                    } else
                    {
                        return true;
                    }
                } else if (TextUtils.equals(configModule.ads_level[i], "buad") && configModule.ads_switch
                        .containsKey("YOUR_BUAD_SPLASH_ID") && TextUtils.equals(configModule
                        .ads_switch.get("YOUR_BUAD_SPLASH_ID"), "1"))
                {
                    //会员不出开屏广告
                    if (UserData.getInstance(activity.getApplicationContext()).getUserBean().vip_level >= 1)
                    {
                        MobclickAgent.onEvent(activity.getApplicationContext(), "SPLASH_DONT_PULL");
                        return false;
                    } else
                    {
                        return true;
                    }
                }
            }
            // No level matched an enabled switch.
            return false;
        }

    };

    public interface SplashListener
    {
        void onAppForeground(Activity activity);//app从后台唤醒 进入前台

        void onAppBackground();//app从前台进入后台
    }
}
