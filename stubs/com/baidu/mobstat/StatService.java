// Stand-in for Baidu Mobile Statistics' StatService: records nothing and sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.view.View;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(android.support.v4.app.Fragment fragment) {
    }

    public static void onPause(android.support.v4.app.Fragment fragment) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void setPushId(Context context, MtjConfig.PushPlatform platform, String pushId) {
    }

    public static void enableListTrack(View list) {
    }

    public static void setListName(View list, String name) {
    }
}
