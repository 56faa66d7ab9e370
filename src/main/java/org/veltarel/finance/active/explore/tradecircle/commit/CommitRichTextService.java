/*
 * Sends an article to the trade-circle server from a foreground service and routes the outcome to
 * alert screens. onCreate posts an ongoing notification, and tapping it opens
 * CancelRichTextActivity. Each start copies the intent extras into shared fields and calls
 * publishArticle. The response callback first restores the fields to their values when that
 * request was sent, then picks a handler by status code. Each handler opens
 * CommitRichAlertActivity with a type byte and records success or failure in CacheData.
 * pendingRequests counts requests in flight, and the service stops itself only when that count is
 * zero or below.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;

import java.net.URLEncoder;

import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CommitRichAlertActivity;
import org.veltarel.finance.active.message.MessageDialog;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.TradeCircleModuleInfo;
import org.veltarel.finance.util.AppUtils;


public class CommitRichTextService extends Service {

    private MessageDialog messageDialog;
    private SettingData settings;
    /**
     * Raised before each send and lowered in restoreDraft when that send's reply or error arrives.
     * stopIfIdle reads it.
     */
    private int pendingRequests;
    /**
     * Every onStartCommand overwrites these fields, so a later start can change them while an
     * earlier request is still in flight.
     */
    private String title = "", content = "",
            street = "", longitude = "", latitude = "", imagePath = "", tags = "";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageDialog = new MessageDialog(getApplicationContext());
        settings = SettingData.getInstance(getApplicationContext());
        // Tapping the notification opens the cancel dialog as a new task that stays out of recents
        // and history.
        Intent intent = new Intent(getApplicationContext(),
                CancelRichTextActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = null;
        // From API 26 a notification builder takes a channel id, and "message" is used here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), "message");
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentTitle("文章正在发送中");
        builder.setContentText("点击取消发布");
        builder.setContentIntent(pendingIntent);
        Notification notification = null;
        notification = builder.build();
        // Setting the icon field after build() replaces the small icon chosen on the builder.
        notification.icon = R.drawable.ic_icon;
        notification.tickerText = "文章发表中";
        // The service runs in the foreground under notification id 1245 for as long as it lives.
        startForeground(1245, notification);
    }

    /**
     * 发表文章
     */
    public void publishArticle() {
        // Snapshot of this request's inputs, in the index order restoreDraft expects: 0 title, 1
        // content, 2 street, 3 longitude, 4 latitude, 5 imagePath, 6 tags.
        final String[] draft = {title, content, street, longitude, latitude, imagePath, tags};
        pendingRequests++;
        RequestParams request = new RequestParams("CommitArticle");
        request.put("accessToken", UserData
                .getInstance(getApplicationContext()).getAccessToken());
        // A null title or content is sent as an empty encoded string, because URLEncoder would
        // throw on null.
        request.put("title", URLEncoder.encode(title == null ? "" : title));
        request.put("article", URLEncoder.encode(content == null ? "" : content));
        request.put("articleImg", imagePath);
        request.put("tags", tags);
        // Location fields go out only when a street is given, so longitude and latitude are never
        // sent on their own.
        if (!TextUtils.isEmpty(street)) {
            request.put("street", street);
            request.put("longitude", longitude);
            request.put("latitude", latitude);
        }

        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.tradingCircleUrl,
                AppUtils.getRequestParams(getApplicationContext(), request), request,
                TradeCircleModuleInfo.class,
                new VolleyRequestManager.RequestCallback<TradeCircleModuleInfo>() {
                    @Override
                    public void onAsyncResponse(TradeCircleModuleInfo tradeCircleModuleInfo) {
                    }

                    @Override
                    public void onResponse(TradeCircleModuleInfo result) {
                        // Replies that arrive after the service has stopped are dropped, so a
                        // cancelled send opens no alert.
                        if (isServiceRunning(CommitRichTextService.this)) {
                            // Puts back the values this request was sent with, so the handlers and
                            // the alert extras describe this request and not a later start.
                            restoreDraft(draft);
                            // Status 1000 goes to onPublishSuccess, 1006 to showCancelAlert and
                            // 1015 to showErrorAlert, the last two with the server's desc. Any
                            // other status counts as cancelled.
                            if (result.status == 1000) {
                                onPublishSuccess();
                            } else if (result.status == 1006) {
                                showCancelAlert(result.desc);
                            } else if (result.status == 1015) {
                                showErrorAlert(result.desc);
                            } else {
                                onPublishCancelled();
                            }

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is handled like an unknown status: the draft goes back
                        // to CommitRichAlertActivity as cancelled.
                        if (isServiceRunning(CommitRichTextService.this)) {
                            restoreDraft(draft);
                            onPublishCancelled();
                        }
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent sends nothing and stops the service. Each non-null start overwrites the
        // shared fields and sends again.
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            street = intent.getStringExtra("street");
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            imagePath = intent.getStringExtra("articleImg");
            tags = intent.getStringExtra("tags");
            publishArticle();
        } else {
            stopSelf(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发布成功处理
     */
    public void onPublishSuccess() {
        messageDialog.showServiceNotice("文章发表成功", "文章发表成功",
                "交易圈发表成功", true);
        // The success alert opens only while the setting allows it, and the setting is then turned
        // off, so the alert appears once. Later successes show a toast instead.
        if (settings.shouldShowArticleAlert()) {
            Intent i = new Intent(this, CommitRichAlertActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("desc", getResources().getString(R.string.tr_article_success));
            i.putExtra("type", (byte) 3);
            startActivity(i);
            settings.setShowArticleAlert(false);
            stopIfIdle();
        } else {
            org.ellalix.utils.AppUtils.show(this, getResources().getString(R.string.tr_article_success));
        }
        // Clears the failure flag that every failure path sets in CacheData.
        CacheData.getInstance(getApplicationContext()).setArticleCommitFailed(
                false);
        stopIfIdle();
    }

    /**
     * 发布取消处理
     */
    public void onPublishCancelled() {
        CacheData.getInstance(this).setArticleCommitFailed(true);
        messageDialog.showServiceNotice("文章取消发布", "文章取消发布",
                "交易圈文章取消发布", true);
        // The type 0 alert carries the whole draft under the same extra keys that onStartCommand
        // reads.
        Intent i = new Intent(this, CommitRichAlertActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("type", (byte) 0);
        i.putExtra("street", street);
        i.putExtra("longitude", longitude);
        i.putExtra("latitude", latitude);
        i.putExtra("title", title);
        i.putExtra("content", content);
        i.putExtra("articleImg", imagePath);
        i.putExtra("tags", tags);
        startActivity(i);
        stopIfIdle();
    }

    /**
     * The type 2 alert is used for status 1015 and carries only the server's desc. No notice is
     * shown on this path.
     */
    public void showErrorAlert(String desc) {
        CacheData.getInstance(this).setArticleCommitFailed(true);
        Intent i = new Intent(this, CommitRichAlertActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("desc", desc);
        i.putExtra("type", (byte) 2);
        startActivity(i);
        stopIfIdle();
    }

    /**
     * The type 1 alert is used for status 1006. It shows the cancel notice and passes the server's
     * desc.
     */
    public void showCancelAlert(String desc) {
        CacheData.getInstance(this).setArticleCommitFailed(true);
        messageDialog.showServiceNotice("文章取消发布", "文章取消发布",
                "交易圈文章取消发布", true);
        Intent i = new Intent(this, CommitRichAlertActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("desc", desc);
        i.putExtra("type", (byte) 1);
        startActivity(i);
        stopIfIdle();
    }

    /**
     * Must be called once per reply or error, because it also lowers pendingRequests.
     */
    private void restoreDraft(String[] draft) {
        pendingRequests--;
        title = draft[0];
        content = draft[1];
        street = draft[2];
        longitude = draft[3];
        latitude = draft[4];
        imagePath = draft[5];
        tags = draft[6];
    }

    /**
     * Keeps the service alive while another send is still waiting for its reply.
     */
    private void stopIfIdle() {
        if (pendingRequests <= 0) {
            stopSelf();
        }
    }

    /**
     * 功能说明：判断Service是否运行
     */

    public boolean isServiceRunning(Context mContext) {

        if (mContext == null) {
            return false;
        }

        // Matches the service by its fully qualified class name as a string, so this string must
        // change if the class is moved or renamed.
        return AppUtils.isServiceRunning(mContext, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRichTextService");
    }
}
