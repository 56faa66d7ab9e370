/*
 * Uploads the pictures chosen in GallerySelection one at a time and then posts the trade-circle
 * entry with the collected image results, running as a foreground service whose notification opens
 * CancelCommitActivity. onCreate snapshots the picture paths and the user's uid and token.
 * onStartCommand reads the post fields from the intent, starts a 60-second watchdog and uploads
 * the picture at picPosition. Outcomes come back as messages to handler: each upload success
 * stores its result and uploads the next lower index, and the last one calls commitPost. Failure,
 * rejection or timeout opens CommitPicAlertActivity and stops the service, and the handler cases
 * ignore results once it has stopped.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.volley.VolleyError;
import org.veltarel.finance.view.multiselectgallery.GallerySelection;
import com.veltarel.publish.activity.CancelCommitActivity;
import com.veltarel.publish.cache.DraftData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.network.RequestSender;
import org.veltarel.finance.active.explore.tradecircle.CommitPicAlertActivity;
import org.veltarel.finance.active.message.NotificationHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleModuleInfo;
import org.veltarel.finance.util.RequestSigner;
/**
 * 发送有图片的帖子
 */

public class CommitPicService extends Service {
    private NotificationHelper notifier;
    /**
     * Holds the upload results in upload order; commitPost sends them as the images parameter, and
     * each new service instance starts with an empty array.
     */
    private JSONArray commitImages;
    private RequestSender requestSender;
    private int messageType = 1;
    private int goldNum;
    private int picPosition = 0; // 当前待上传图片的下标
    private String comment = ""; // 评论
    private String uid = "";
    private String accessToken = "";
    private String street = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * Counts watchdog ticks and is reset to 1 by startWaitTimer; the timeout fires when it reaches
     * maxWaitSeconds.
     */
    private int elapsedSeconds = 1;// 已耗时
    /**
     * Once set, later upload results neither start the next upload nor commit the post.
     */
    private boolean timedOut = false;// 是否已超时
    private final int retryDelayMs = 1000;
    private final int maxWaitSeconds = 60;// 超时限制结束(秒)
    private List<String> pendingPics;// 待发送图片列表
    private String currentShareType = "";
    private String tags;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 在创建的时候执行
        commitImages = new JSONArray();
        requestSender = new RequestSender(getApplicationContext());
        notifier = new NotificationHelper(getApplicationContext());

        pendingPics = new ArrayList<String>();// 待发送图片列表
        uid = UserData.getInstance(getApplicationContext()).getUser().uid;
        accessToken = UserData.getInstance(getApplicationContext()).getUser().accessToken;

        // Copies the compressed paths in reverse. Example: compressedPaths [a, b, c] gives
        // pendingPics [c, b, a]; starting at picPosition 2 and counting down uploads a, then b,
        // then c, so commitImages keeps the original selection order.
        for (int i = GallerySelection.compressedPaths.size() - 1; i > -1; i--) {
            pendingPics.add(GallerySelection.compressedPaths.get(i)); // 将图片路径存入列表中
        }

        // Tapping the ongoing notification opens CancelCommitActivity with type 1 in a new task,
        // kept out of recents and history.
        Intent localIntent = new Intent(getApplicationContext(), CancelCommitActivity.class);
        localIntent.putExtra("type", 1);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        Notification.Builder builder;

        // From Android O a notification needs a channel, so the builder is given the channel id
        // "message".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), "message");
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentTitle("交易圈状态发表中");
        builder.setContentText("点击取消发布");
        builder.setContentIntent(pi);

        notification = builder.build();
        notification.icon = R.drawable.ic_icon;
        notification.tickerText = "交易圈状态发表中";

        // Foreground status with this notification lets the service keep running while the app is
        // in the background; the notification goes away when the service stops.
        startForeground(1234, notification);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("xxwwzz-->状态上传图片 service 已运行");
        // A null intent leaves the values from the previous start in place.
        if (intent != null) {
            messageType = intent.getIntExtra("messageType", 1);
            goldNum = intent.getIntExtra("goldNum", 0);
            picPosition = intent.getIntExtra("pic_position", 0);
            comment = intent.getStringExtra("comment");
            street = intent.getStringExtra("street");
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            currentShareType = intent.getStringExtra("currentShareType");
            tags = intent.getStringExtra("tags");
        }

        // Each start resets the watchdog, so a resend gets a full 60 seconds.
        startWaitTimer();

        // 上传当前下标的图片
        if (pendingPics != null && picPosition >= 0 && pendingPics.size() > picPosition) {
            uploadPic(pendingPics.get(picPosition));
        }
        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the upload starts again from that intent's pic_position.
        return START_REDELIVER_INTENT;
    }

    /**
     * 上传图片操作
     */
    private void uploadPic(String mPicPath) {
        // Each call uploads one file along with the user id; requestSender reports the result to
        // handler, where the upload cases below take it.
        Hashtable<String, String> values = new Hashtable<String, String>();
        values.put("uid", uid);
        requestSender.setUploadFile(mPicPath, values);
        requestSender.send(handler, null);
    }

    /**
     * 最后发表
     */
    private void commitPost(String content, JSONArray images, String street, String longitude, String latitude) {
        com.android.volley.a.RequestParams request = new com.android.volley.a.RequestParams("GroupFinalCommit");
        request.put("accessToken", accessToken);
        request.put("message_type", messageType + "");
        request.put("goldNum", goldNum + "");
        // Only the content is URL-encoded; the image list is sent as the JSON text of
        // commitImages.
        request.put("content", URLEncoder.encode(content));
        request.put("images", images.toString());
        request.put("tags", tags);
        // The three location fields are sent together, and only when street is non-empty.
        if (!street.equals("")) {
            request.put("street", street);
            request.put("longitude", longitude);
            request.put("latitude", latitude);
        }

        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.tradingCircleUrl, RequestSigner.getHeaders(getApplicationContext(), request), request, TradeCircleModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TradeCircleModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((TradeCircleModuleInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(4493, RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }

            public void handleAsyncResponse(TradeCircleModuleInfo info) {
            }

            // Maps the reply to a handler message. Status 1000 with data posts a TradeCircleEvent
            // and sends 4492. Status 1006 sends 4494 with the server's desc. Any other status, or
            // 1000 without data, sends 4493 with desc, and a null reply sends 4493 with the
            // network error text.
            public void handleResponse(TradeCircleModuleInfo info) {
                if (info != null) {
                    if (info.status == 1000) {
                        if (info.data != null) {
                            EventBus.getDefault().post(new TradeCircleEvent(info.data));
                            handler.obtainMessage(4492, info.data).sendToTarget();
                        } else {
                            handler.obtainMessage(4493, info.desc).sendToTarget();
                        }
                    } else if (info.status == 1006) {
                        handler.obtainMessage(4494, info.desc).sendToTarget();
                    } else {
                        handler.obtainMessage(4493, info.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(4493, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }
            }
        });
    }

    /**
     * Created on the thread that constructs the service, so upload results, commit results and
     * watchdog ticks are handled one at a time on that looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1121:// 上传图片成功
                    // Results that arrive after stopSelf are dropped by this check, as in each
                    // case below.
                    if (!RequestSigner.isServiceRunning(CommitPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {// 表示service已停止运行
                        return;
                    }

                    commitImages.put(msg.obj);
                    // Moves to the next picture. Example with three pictures: picPosition 2
                    // becomes 1 and uploads index 1, then 0; after the last result it is -1, which
                    // commits the post.
                    picPosition--;
                    if (!timedOut && picPosition > -1) {
                        if (pendingPics != null && pendingPics.size() > picPosition) {
                            uploadPic(pendingPics.get(picPosition));
                        }
                        break;
                    }

                    if (!timedOut) commitPost(comment, commitImages, street, longitude, latitude);
                    break;
                case 4492:// 发表帖子成功
                    TradeCircleModule messageT = (TradeCircleModule) msg.obj;
                    if (!RequestSigner.isServiceRunning(CommitPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {// 表示service已停止运行
                        return;
                    }

                    notifier.showNotification("状态发表成功", "状态发表成功",
                            "交易圈状态发表成功", true);
                    // Clears the shared picker lists so a later service instance starts with no
                    // pictures.
                    GallerySelection.bitmaps.clear();
                    GallerySelection.compressedPaths.clear();
                    GallerySelection.selectedPaths.clear();
                    GallerySelection.loadedCount = 0;

                    AppUtils.showToast(CommitPicService.this, "发送成功");

                    // 当发送成功时，清空发送失败时用于重发的草稿
                    DraftData.getInstance(getApplicationContext()).clearDraft();

                    stopSelf();
                    break;
                case 1122:// 上传图片失败
                    if (!RequestSigner.isServiceRunning(CommitPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {// 表示service已停止运行
                        return;
                    }
                    // Upload failure and commit failure both lead to the same retry alert, which
                    // stops the service.
                    showRetryAlert(true);
                    break;
                case 4493:// 发表帖子失败
                    if (!RequestSigner.isServiceRunning(CommitPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {// 表示service已停止运行
                        return;
                    }
                    showRetryAlert(false);
                    break;
                case 4494:// 发表被拒绝，显示返回的错误信息
                    if (!RequestSigner.isServiceRunning(CommitPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {// 表示service已停止运行
                        return;
                    }
                    // A rejected post shows the server's text without a resend option.
                    showFailAlert((String) (msg.obj));
                    break;
            }
        }
    };

    /**
     * 超时后设定计时器,弹出提示询问是否重新发送
     */
    private Runnable timeoutRunnable = new Runnable() {
        public void run() {
            if (!RequestSigner.isServiceRunning(CommitPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitPicService")) {// 表示service已停止运行
                return;
            }
            // The first run comes one second after startWaitTimer with elapsedSeconds at 1, so the
            // 60th run, about 60 seconds in, times out. A picPosition above -1 means a picture was
            // still uploading; otherwise the commit was pending.
            if (elapsedSeconds >= maxWaitSeconds) {
                timedOut = true;
                if (picPosition > -1) showRetryAlert(true);
                else showRetryAlert(false);
            } else {
                elapsedSeconds++;
                handler.postDelayed(this, retryDelayMs);
            }
        }
    };

    /**
     * 开始等待
     */
    private void startWaitTimer() {
        timedOut = false;
        elapsedSeconds = 1;
        // Removing any pending tick first keeps a single timer chain when the service is started
        // again.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, retryDelayMs);
    }

    /**
     * 显示提示框，询问是否重新发送
     */
    private void showRetryAlert(boolean isImage) {
        // Shows a cancelled-post notification, then hands every post field to
        // CommitPicAlertActivity as type 0 so the user can resend.
        notifier.showNotification("状态取消发布", "状态取消发布",
                "交易圈状态取消发布", false);

        boolean isReward = false;
        Intent showIntent = new Intent(this, CommitPicAlertActivity.class);
        showIntent.putExtra("isReward", isReward);
        showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showIntent.putExtra("type", (byte) 0);
        showIntent.putExtra("messageType", messageType);
        showIntent.putExtra("goldNum", goldNum);
        // This is always the last index, so a resend uploads all pictures again from the first
        // one, whatever picPosition had reached.
        showIntent.putExtra("pic_position", pendingPics.size() - 1);
        showIntent.putExtra("comment", comment);
        showIntent.putExtra("street", street);
        showIntent.putExtra("longitude", longitude);
        showIntent.putExtra("latitude", latitude);
        showIntent.putExtra("currentShareType", currentShareType);
        showIntent.putExtra("tags", tags);
        startActivity(showIntent);
        // Stopping here clears the timer in onDestroy; a resend starts a new instance.
        stopSelf(); // 关闭service
    }

    // 显示服务端返回的错误信息
    private void showFailAlert(String desc) {
        notifier.showNotification("状态取消发布", "状态取消发布",
                "交易圈状态取消发布", false);

        // As type 1 the alert shows only desc with a single button, and pressing it clears the
        // picker state.
        Intent showIntent = new Intent(this, CommitPicAlertActivity.class);
        showIntent.putExtra("isReward", false);
        showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showIntent.putExtra("type", (byte) 1);
        showIntent.putExtra("desc", desc);
        startActivity(showIntent);
        stopSelf(); // 关闭service
    }

    @Override
    public void onDestroy() {
        // Removes the watchdog so no tick runs against a stopped service.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
        // 在销毁的时候执行
        Logger.info("xxwwzz-->状态上传图片 service 已停止运行");
    }
}
