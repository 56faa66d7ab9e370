/*
 * Posts an app-update notification when it receives one of two broadcast actions: the small action
 * shows a compact layout, and the big action adds an expanded layout. Both read the saved
 * UpdateModule, derive the package file name from its version code, and check whether that file is
 * already downloaded. If it is, tapping the notification opens a package-archive view of it; if
 * not, tapping opens DownLoadApkActivity. The two kinds use different notification ids, so each
 * replaces only an earlier one of its own kind.
 */
package org.veltarel.finance.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.download.PathConfig;

import java.io.File;

import org.ellalix.log.Logger;
import org.veltarel.finance.DownLoadApkActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.modules.UpdateModule;
import org.veltarel.permission.PermissionRequester;

public class UpdateNotifyReceiver extends BroadcastReceiver {


    /**
     * Set at the start of each onReceive so the private helpers can use it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored, and actions other than the two below do
        // nothing.
        if(intent==null||TextUtils.isEmpty(intent.getAction())){
            return;
        }
        this.context = context;

        if (intent.getAction().equals("org.veltarel.finance.update.small.notify")) {
            showSmallNotification();
        } else if (intent.getAction().equals("org.veltarel.finance.update.big.notify")) {
            showBigNotification();
        }

    }

    /**
     * Builds an empty Notification first, then fills the deprecated public fields (icon, ticker,
     * contentView, contentIntent) directly, hence the suppressed warning.
     */
    @SuppressWarnings("deprecation")
    private void showSmallNotification() {

        UpdateModule data = Preferences.getInstance(context).getUpdateData();
        int versionCode = data.versionCode;

        // The file name comes from the version code: 250 gives "welnolin_v250.data". The existence
        // check uses this name, and the install path adds GloableData.downloadDir to the same
        // name, so both must point to the same file.
        String filePath = "welnolin_v" + versionCode + ".data";

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.notification_update_small);
        // This overwrites tips on the loaded object only. The title row shows this fixed label,
        // the content row shows data.title, and the big notification shows the stored tips
        // instead.
        data.tips = "软件更新";

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        Notification.Builder builder;



        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            builder = new Notification.Builder(context, "message");

        }else {

            builder = new Notification.Builder(context);

        }

        Notification notification = builder.build();
        notification.icon = R.drawable.ic_icon_small;
        notification.tickerText = data.title;
        notification.when = System.currentTimeMillis();
        notification.contentView = views;

        if (PathConfig.isFileExists(filePath)) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is added on every version, because the intent is launched
            // from a notification and not from an activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时的授权
                installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(
                    PermissionRequester.getUriForFile(context,
                            new File(GloableData.downloadDir + "welnolin_v" + data.versionCode + ".data")
                    ),
                    "application/vnd.android.package-archive");
            views.setTextViewText(R.id.btn_update, "立刻安装");
            notification.contentIntent = PendingIntent.getActivity(context, 0, installIntent,
                    0);
        }else{
            views.setTextViewText(R.id.btn_update, "立刻下载");
            Intent launcherIntent = new Intent(context, DownLoadApkActivity.class);
            notification.contentIntent = PendingIntent.getActivity(context, 0, launcherIntent,
                    0);
        }
        notification.contentView.setTextViewText(R.id.tv_title, data.tips);
        notification.contentView.setTextViewText(R.id.tv_content, data.title);
        // 点击后自动清除Notification
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 30001 differs from the big notification's 30002, so a new small notice replaces only
        // an earlier small one.
        nm.notify(30001, notification);

    }

    /**
     * Sets the compact and expanded layouts to the same title, tips and button label, so the text
     * matches whether or not the user expands the notification.
     */
    private void showBigNotification() {

        UpdateModule data = Preferences.getInstance(context).getUpdateData();

        int versionCode = data.versionCode;
        String filePath = "welnolin_v" + versionCode + ".data";
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "message") : new Notification.Builder(context);
        builder.setTicker(data.title).setSmallIcon(R.drawable.jpush_notification_icon);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.notification_update_big);
        notification.bigContentView = views;
        RemoteViews views_small = new RemoteViews(context.getPackageName(),
                R.layout.notification_update_small);
        notification.contentView = views_small;
        notification.bigContentView.setTextViewText(R.id.tv_title,
                data.title);
        notification.bigContentView.setTextViewText(R.id.tv_content,
                data.tips);
        notification.contentView.setTextViewText(R.id.tv_title,
                data.title);
        notification.contentView.setTextViewText(R.id.tv_content,
                data.tips);

        // As in the small notification, the check uses the bare file name, while the URI joins
        // GloableData.downloadDir with that same name.
        if (PathConfig.isFileExists(filePath)) {
            Uri uri = PermissionRequester.getUriForFile(context.getApplicationContext(),
                    new File(GloableData.downloadDir + "welnolin_v" + data.versionCode + ".data")
            );
            Logger.logWarning("UpdateNotifyReceiver", GloableData.downloadDir + "welnolin_v" + data.versionCode + ".data");
            Intent installIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时的授权
                installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            views.setTextViewText(R.id.btn_update, "立刻安装");
            views_small.setTextViewText(R.id.btn_update, "立刻安装");
            // The application context is used for both the URI and this PendingIntent; the
            // download branch below uses the receiver's context.
            notification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                    installIntent, 0);
        }else{
            views.setTextViewText(R.id.btn_update, "立刻下载");
            views_small.setTextViewText(R.id.btn_update, "立刻下载");
            Intent launcherIntent = new Intent(context,
                    DownLoadApkActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launcherIntent,
                    0);
            notification.contentIntent = contentIntent;
        }
        // Id 30002 keeps the big notice separate from the small one, and a repeat broadcast
        // replaces the earlier big notice.
        nm.notify(30002, notification);
    }

}
