package org.veltarel.finance.active.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.veltarel.finance.R;

/**
 * Posts the status bar notice that tells the user how a trade-circle post ended (发表成功,
 * 取消发布). Tapping it brings the app forward.
 */
public class NotificationHelper {

    /** One id for all publish notices, so a newer notice replaces the older one. */
    private static final int NOTICE_ID = 1236;

    protected final Context context;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @param autoCancel whether tapping the notice also clears it
     */
    public void show(String title, String tickerText, String text, boolean autoCancel) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, "message");
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.drawable.ic_icon);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setTicker(tickerText);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(autoCancel);
            builder.setWhen(System.currentTimeMillis());
            notificationManager.notify(NOTICE_ID, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotification(String title, String tickerText, String text, boolean autoCancel) {
        show(title, tickerText, text, autoCancel);
    }
}
