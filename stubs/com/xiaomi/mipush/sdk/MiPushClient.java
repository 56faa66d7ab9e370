// Stand-in for the Xiaomi push SDK's MiPushClient.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

/**
 * There is no push service; a notification id is cleared from the status bar like any other.
 */
public class MiPushClient {

    public static void clearNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }

    /** No push service to tell the alias to. */
    public static void setAlias(Context context, String alias, String category) {
    }
}
