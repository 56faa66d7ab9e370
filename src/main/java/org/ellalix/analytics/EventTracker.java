package org.ellalix.analytics;

import android.content.Context;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.utils.ContextHolder;

import java.util.Map;

/**
 * Reports user events to the analytics services (Umeng and Baidu). Events without a context go
 * out with the application context.
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        onEvent(eventId, params);
    }

    public static void track(String eventId, Map<String, String> params) {
        onEvent(eventId, params);
    }

    /**
     * One event to both services, with label on the Baidu side.
     */
    public static void track(Context context, String eventId, String label) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
        StatService.onEvent(context, eventId, label);
    }

    /**
     * Lets Baidu count the item clicks of a list view.
     */
    public static void track(View list) {
        StatService.enableListTrack(list);
    }

    /**
     * Names a tracked list view in Baidu's reports.
     */
    public static void track(View list, String name) {
        StatService.setListName(list, name);
    }
}
