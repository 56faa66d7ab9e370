/*
 * Reports how the app was started as analytics events, based on the launchTag extra of the
 * starting Activity's Intent. A tag with the widget or push prefix adds a summary event, any
 * non-empty tag is also sent as its own event, and VIP or subscribed users add one more each. A
 * SplashActivity started without a tag counts as a normal start.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.common.data.UserData;

public class LaunchTracker {

    /**
     * 跟踪启动渠道，Intent中需带key为launchTag的extra参数
     */
    public static void trackLaunch(Activity activity){
        if(activity == null)
            return;
        String launchTag = activity.getIntent().getStringExtra("launchTag");
        String tag = activity.getClass().getName();
        if(!TextUtils.isEmpty(launchTag)){

            Logger.logDebug("Umeng MobclickAgent---launch--" + tag + "->" +  launchTag);

            if(launchTag.startsWith("s_w_")){
                Logger.logDebug("Umeng MobclickAgent---launch--" + tag + "->" + "s_widget" );
                MobclickAgent.onEvent(activity.getApplicationContext(), "s_widget");
            }else if(launchTag.startsWith("s_p_")){
                Logger.logDebug("Umeng MobclickAgent---launch--" + tag + "->" + "s_push" );
                MobclickAgent.onEvent(activity.getApplicationContext(), "s_push");

                // Push starts add one of two further events, chosen by whether
                // GloableData.refreshIntervalLevel is 1.
                if(GloableData.refreshIntervalLevel == 1 ){
                    MobclickAgent.onEvent(activity.getApplicationContext(), "s_push_mi");
                }else{
                    MobclickAgent.onEvent(activity.getApplicationContext(), "s_push_jg");
                }
            }
            MobclickAgent.onEvent(activity.getApplicationContext(), launchTag);

            // Counts only levels above 2: level 2 adds nothing, level 3 adds the event.
            if(UserData.getInstance(activity.getApplicationContext()).getUserBean().vip_level > 2){
                MobclickAgent.onEvent(activity.getApplicationContext(), "vip2_start_app");
            }

            if(Preferences.getInstance(activity.getApplicationContext()).isSubTuser()){
                MobclickAgent.onEvent(activity.getApplicationContext(), "subscibed_start_app");
            }

        }else if(activity instanceof SplashActivity){
            Logger.logDebug("Umeng MobclickAgent---launch--" + tag + " normal->" +  launchTag);
            MobclickAgent.onEvent(activity.getApplicationContext(), "s_ns");
        }
    }
}
