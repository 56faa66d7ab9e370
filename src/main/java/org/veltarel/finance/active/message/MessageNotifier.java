/*
 * Builds and shows the app's notifications and message screens from push data. Two methods post a
 * status-bar notification whose tap launches an activity through a PendingIntent, and two start an
 * activity at once instead. Every path adds a "launchTag" extra except the push-detail path when
 * its type is not 2, and the activity paths add a "back_open_app" flag telling the opened screen
 * whether the app was in the background. All methods share one Context and a NotificationManager
 * looked up once in the constructor.
 */
package org.veltarel.finance.active.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veltarel.device.util.DeviceInfo2;

import org.ellalix.router.Router;
import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.bean.MessageBean;

public class MessageNotifier {

    /**
     * Fetched once in the constructor and reused by every notify and cancel call.
     */
    private NotificationManager notificationManager;
    /**
     * Used both to build intents and to start activities directly, so callers should pass a
     * Context that can outlive the calls.
     */
    private Context context;


    public MessageNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Removes the notification posted under id (a Q&A session id, once its chat is open).
     */
    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    /**
     * Posts a single notification that opens either a web page (msg is the URL) or the splash
     * screen (msg is an action string). The Intent and PendingIntent are built first, then the
     * notification itself.
     */
    public void showNotification(String title, String tickerText, String msg, boolean isWebDirect, String tag) {

        try {
            Intent intent;

            // The target activity for the web case comes from the router lookup, not a class
            // reference, so this file needs no compile-time link to that screen.
            if (isWebDirect) {
                //主动打开网页
                intent = new Intent(context, (Class<?>) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("title", title);
                intent.putExtra("url", msg);

            } else {
                //主动打开App
                intent = new Intent(context, SplashActivity.class);
                intent.putExtra("toWhich", 5);
                intent.putExtra("anyPageAction", msg);

            }
            // The tag is joined onto the prefix as is, so "abc" gives "s_p_jg_abc" and a null tag
            // gives "s_p_jg_null".
            intent.putExtra("launchTag", "s_p_jg_" + tag);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // 如果为真，那么当breakactivity离开用户的活动所有历史的可见性将被删除
            // SINGLE_TOP with CLEAR_TOP makes an existing instance of the target activity come to
            // the top and receive the intent, rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call for the same target
            // activity updates the existing PendingIntent's extras instead of creating a second
            // one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder;
            // From Android 8 onward a channel id is required; this class only names the "message"
            // channel and does not create it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, "message");
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setContentTitle(title);
            builder.setContentText(tickerText);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notification.icon = R.drawable.ic_icon;
            // Plain assignment first clears any defaults the builder set, then lights, vibration
            // and sound are ORed in one by one.
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            // AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            notification.tickerText = tickerText;
            // The id is fixed, so each call replaces the notification posted by the previous call
            // rather than adding another.
            notificationManager.notify(1235, notification);
        } catch (Exception e) {
            // Any failure while building or posting is printed and swallowed, so the caller sees
            // no error and no notification appears.
            e.printStackTrace();
        }

    }


    /**
     * Opens the message screen at once with no notification; "back_open_app" is true when the
     * app's own package is not the top activity.
     */
    public void showNotifyMsg(String title, String msg) {

        Intent intent = new Intent(context, org.veltarel.finance.active.message.ShowNotifyMsgActivity.class);
        intent.putExtra("launchTag", "s_p_jg_n");
        intent.putExtra("title", title);
        intent.putExtra("content", msg);
        boolean isBackground = !DeviceInfo2.isTopActivity(context, context.getPackageName());
        intent.putExtra("back_open_app", isBackground);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // 如果為真，那麽當breakactivity離開用戶的活動所有曆史的可見性將被删除
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * Posts one notification per message id; tapping it opens the detail screen for that id and
     * type.
     */
    public void showPushNotification(MessageBean message, int msgtype, String namestr) {
        Intent intent = new Intent(context, org.veltarel.finance.active.message.PushDetailsActivity.class);
        // Only type 2 gets a launch tag; for other types the extra is left out.
        if (msgtype == 2) {
            intent.putExtra("launchTag", "s_p_jg_room_nor");
        }
        intent.putExtra("id", message.getId());
        intent.putExtra("type", msgtype);
        intent.putExtra("back_open_app", !DeviceInfo2.isTopActivity(context, context.getPackageName()));
        intent.putExtra("TITLEBAR_NAME", namestr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // 如果為真，那麽當breakactivity離開用戶的活動所有曆史的可見性將被删除
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 设置 清理其他不相关顶部
        // Using the message id as the request code keeps PendingIntents for different messages
        // apart, so each notification opens its own message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "message");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(message.getTitle());
        builder.setContentText(message.getContext());
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        notification.icon = R.drawable.ic_icon;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.tickerText = message.getContext();
        // Same id as the PendingIntent: a second push for the same message replaces its
        // notification, while different ids stack.
        notificationManager.notify(message.getId(), notification);
    }

    /**
     * Opens the detail screen directly for a strategy push, with the message id passed as a String
     * under "id".
     */
    public void showStrategyPush(String msgId, int type, String title) {
        Intent intent = new Intent(context, org.veltarel.finance.active.message.PushDetailsActivity.class);
        intent.putExtra("TITLEBAR_NAME", title);
        intent.putExtra("launchTag", "s_p_jg_room_vip");
        intent.putExtra("Baidu_mtj_push_call", true);
        intent.putExtra("Baidu_mtj_push_msg", "策略推送");
        intent.putExtra("id", msgId);
        intent.putExtra("type", type);
        intent.putExtra("back_open_app", !DeviceInfo2.isTopActivity(context, context.getPackageName()));
        // setFlags replaces all flags with NEW_TASK alone, which is needed to start an activity
        // from a non-activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
