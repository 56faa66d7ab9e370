/*
 * Runs a foreground service that posts one rich-text article for each start command and reports
 * the outcome to the user. onStartCommand copies the article fields from the intent and calls
 * commitArticle. commitArticle snapshots those fields, counts the request in pendingRequests and
 * sends the article through PublishApi. Each callback first checks that the service is still
 * reported running. It then uses restoreDraft to put the snapshot back and release the count, and
 * the response picks the success, failure or alert path. Each of those paths calls stopIfIdle, so
 * the service stops itself only once no sent request is still waiting for its answer.
 */
package com.veltarel.publish.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.veltarel.account.AccountManager;
import com.veltarel.publish.PublishApi;
import com.veltarel.publish.PublishCallback;
import com.veltarel.publish.R;
import com.veltarel.publish.activity.CancelRichTextActivity;
import com.veltarel.publish.activity.CommitRichAlertActivity;
import com.veltarel.publish.cache.ArticleData;
import com.veltarel.publish.model.ArticleBean;
import org.veltarel.finance.active.message.MessageDialog;

import java.net.URLEncoder;
import java.util.HashMap;

import org.ellalix.analytics.EventTracker;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 文章发表服务
 */
public class CommitRichTextService extends Service {

    private MessageDialog notifier;

    private ArticleData articleData;

    private String title = "";

    private String content = "";

    private String street = "";

    private String longitude = "";

    private String latitude = "";

    private String articleImg = "";

    private String tags = "";

    /**
     * Counts commits that are sent but not yet answered: commitArticle raises it, restoreDraft
     * lowers it and stopIfIdle reads it.
     */
    private int pendingRequests;

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new MessageDialog(getApplicationContext());
        articleData = ArticleData.getInstance(getApplicationContext());
        // Tapping the ongoing notification opens CancelRichTextActivity. NEW_TASK is needed to
        // start an activity from a service context, and the other flags keep it out of recents and
        // history.
        Intent messageIntent = new Intent(getApplicationContext(), CancelRichTextActivity.class);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        PendingIntent messagePendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        // From Android O a notification must name a channel, so the "message" channel id is passed
        // there; older versions use the builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder = new Notification.Builder(getApplicationContext(),"message");
        }else{
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentTitle("文章正在发送中");
        builder.setContentText("点击取消发布");
        builder.setContentIntent(messagePendingIntent);
        Notification streetNotification = builder.build();
        streetNotification.icon = R.drawable.ic_icon;
        streetNotification.tickerText = "文章发表中";
        // The service stays in the foreground while the post is in flight, and the notification
        // goes away when it stops.
        startForeground(1245, streetNotification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void commitArticle() {
        // The callback captures this snapshot, because a later start overwrites the fields. For
        // example, start A and then start B before A answers: A's callback restores A's values, so
        // a failure alert for A carries A's draft, not B's.
        final String[] draft = {title, content, street, longitude, latitude, articleImg, tags};
        pendingRequests++;
        String token = AccountManager.getInstance().getToken();
        // A null title or content becomes "" before encoding. The other fields are passed as the
        // intent gave them, and may be null.
        String encodedTitle = URLEncoder.encode(title == null ? "" : title);
        String encodedContent = URLEncoder.encode(content == null ? "" : content);
        PublishApi.commitArticle(token, encodedTitle, articleImg, encodedContent, longitude, latitude, street, tags, new PublishCallback<BaseObjectResponse>() {
            @Override
            public void onSuccess(BaseObjectResponse response) {
                // When the service is no longer reported running, the result is dropped and
                // pendingRequests is not lowered.
                if (!isServiceRunning(CommitRichTextService.this)) {
                    return;
                }
                restoreDraft(draft);
                // Only status 1000 counts as success; any other status in a delivered response
                // goes to the failure alert with the draft.
                if (response.status == 1000) {
                    onCommitSuccess();
                } else {
                    onCommitFailure();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isServiceRunning(CommitRichTextService.this)) {
                    return;
                }
                restoreDraft(draft);
                // Code 1006 leads to the relogin alert and 1015 to an alert that shows the
                // server's message. Any other code goes to the failure path, which offers the
                // draft again.
                if(code == 1006){
                    showReloginAlert(msg);
                }else if(code == 1015){
                    showDescAlert(msg);
                }else{
                    onCommitFailure();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each non-null start replaces all fields and sends a new commit. A null intent sends
        // nothing and stops the service.
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            street = intent.getStringExtra("street");
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            articleImg = intent.getStringExtra("articleImg");
            tags = intent.getStringExtra("tags");
            commitArticle();
        } else {
            // stopSelf(startId) stops the service only when this is the most recent start id, so a
            // newer start that is still posting is not cut off.
            stopSelf(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 文章发表成功
     */
    public void onCommitSuccess() {
        notifier.showNotice("文章发表成功", "文章发表成功", "交易圈发表成功", true);
        EventTracker.onEvent("circle_post", new HashMap<String,String>(){{
            put("cat", "3");
        }});
        // The first successful article opens a one-time alert (type 3) and then clears the flag.
        // Every later success only shows a toast.
        if (articleData.isFirstArticleSuccess()) {
            Intent alertIntent = new Intent(this, CommitRichAlertActivity.class);
            alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alertIntent.putExtra("desc", getResources().getString(R.string.publish_tip_article_success));
            alertIntent.putExtra("type", (byte) 3);
            startActivity(alertIntent);
            articleData.setFirstArticleSuccess(false);
            stopIfIdle();
        } else {
            AppUtils.showShortToast(this, getResources().getString(R.string.publish_tip_article_success));
        }
        // Clears the cached article, since it has now been published.
        ArticleData.getInstance(getApplicationContext()).saveArticle((ArticleBean) null);
        stopIfIdle();
    }

    /**
     * 文章发表失败
     */
    public void onCommitFailure() {
        // All draft fields go back to CommitRichAlertActivity as type 0, so the user can send
        // again. The values are the ones restoreDraft just put back for this request.
        notifier.showNotice("文章取消发布", "文章取消发布", "交易圈文章取消发布", true);
        Intent alertIntent = new Intent(this, CommitRichAlertActivity.class);
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alertIntent.putExtra("type", (byte) 0);
        alertIntent.putExtra("street", street);
        alertIntent.putExtra("longitude", longitude);
        alertIntent.putExtra("latitude", latitude);
        alertIntent.putExtra("title", title);
        alertIntent.putExtra("content", content);
        alertIntent.putExtra("articleImg", articleImg);
        alertIntent.putExtra("tags", tags);
        startActivity(alertIntent);
        stopIfIdle();
    }


    /**
     * 弹出提示框显示服务端返回的描述信息
     */
    public void showDescAlert(String desc){
        Intent alertIntent = new Intent(this, CommitRichAlertActivity.class);
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alertIntent.putExtra("desc", desc);
        // Type 2 carries only the server's text, with no draft fields.
        alertIntent.putExtra("type", (byte) 2);
        startActivity(alertIntent);
        stopIfIdle();
    }

    /**
     * 取消发布并弹出提示框
     */
    public void showReloginAlert(String desc) {
        notifier.showNotice("文章取消发布", "文章取消发布", "交易圈文章取消发布", true);
        Intent alertIntent = new Intent(this, CommitRichAlertActivity.class);
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alertIntent.putExtra("desc", desc);
        // Type 1 marks the relogin case and carries only the message.
        alertIntent.putExtra("type", (byte) 1);
        startActivity(alertIntent);
        stopIfIdle();
    }

    /**
     * This must run before the outcome handlers, because they read the restored fields and
     * stopIfIdle reads the lowered count.
     */
    private void restoreDraft(String[] draft) {
        pendingRequests--;
        title = draft[0];
        content = draft[1];
        street = draft[2];
        longitude = draft[3];
        latitude = draft[4];
        articleImg = draft[5];
        tags = draft[6];
    }

    private void stopIfIdle() {
        // Uses <= rather than ==, so the service still stops if the count has gone below zero.
        if (pendingRequests <= 0) {
            stopSelf();
        }
    }

    /**
     * 服务是否仍在运行
     */
    public static boolean isServiceRunning(Context context) {
        // A null context reports not running, so the callbacks would drop the result.
        if (context == null) {
            return false;
        }
        return RequestSigner.isServiceRunning(context, "com.veltarel.publish.service.CommitRichTextService");
    }
}
