/*
 * Submits a reward post that has no images, either as plain text or as a vote with choices, from a
 * foreground service. onStartCommand copies the intent extras into fields and sends one
 * GroupFinalCommit request. If the service is still running, the network callbacks turn the
 * response into message 4492, 4493 or 4494 for MessageHandler. MessageHandler finishes the attempt
 * on the main thread. Success records the publish time and clears the draft. Failures open
 * CommitMessageAlertActivity, and for 4493 it gets the fields needed to resend. Each of the three
 * outcomes stops the service.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.publish.activity.CancelCommitActivity;
import com.veltarel.publish.activity.CommitMessageAlertActivity;
import com.veltarel.publish.cache.DraftData;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.message.NotificationHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleModuleInfo;
import org.veltarel.finance.util.RequestSigner;
/**
 * 此service主要处理交易圈悬赏提交
 */

public class CommitRewardService extends Service {

    /**
     * Shows the cancel notification on both failure paths.
     */
    private NotificationHelper alertNotifier;
    /**
     * Refers to this service only weakly, so a queued response message does not keep a destroyed
     * service reachable.
     */
    private MessageHandler messageHandler;

    private String content = "";
    private String street = "";
    private String longitude = "";
    private String latitude = "";
    private boolean isSendingEvent = false;
    private String currentShareType = "";
    /**
     * Default 1 until onStartCommand copies the extra; commitVote ignores it and always sends
     * message_type 2.
     */
    private int messageType = 1;
    /**
     * Default 0; sent as goldNum, and commitText subtracts it from the locally stored balance on
     * success.
     */
    private int goldNum = 0;
    /**
     * Vote options, sent URL-encoded by commitVote and handed back to the retry alert.
     */
    private String chooses;
    /**
     * Picks commitVote instead of commitText for this start.
     */
    private boolean isVote = false;
    private String tags = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alertNotifier = new NotificationHelper(this.getApplicationContext());
        messageHandler = new MessageHandler(this);
        Intent intent = new Intent(getApplicationContext(), CancelCommitActivity.class);
        intent.putExtra("type", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 reuses a matching PendingIntent and replaces its
        // extras with these.
        PendingIntent pI = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        // Android O and later require a notification channel id, here "message".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(),
                    "message");
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentTitle("交易圈悬赏发表中");
        builder.setContentText("点击取消发布");
        builder.setContentIntent(pI);
        final Notification notification = builder.build();
        notification.icon = R.drawable.ic_icon;
        notification.tickerText = "悬赏发表中";
        // Foreground id 1334 keeps this notification apart from the 1234 used by
        // CommitRewardPicService.
        startForeground(1334, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent sends nothing and stops the service at once.
        if (intent != null) {
            Logger.info("aabbcc-->悬赏 service 已运行");
            content = intent.getStringExtra("content");
            street = intent.getStringExtra("street");
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            isSendingEvent = intent.getBooleanExtra("isSendingEvent", false);
            currentShareType = intent.getStringExtra("currentShareType");
            goldNum = intent.getIntExtra("goldNum", 0);
            messageType = intent.getIntExtra("messageType", 1);
            chooses = intent.getStringExtra("chooses");
            isVote = intent.getBooleanExtra("isVote", false);
            tags = intent.getStringExtra("tags");
            // Exactly one request is sent per start. A second start while the first is pending
            // overwrites the fields that the retry alert later reads.
            if (isVote) {
                commitVote();
            } else {
                commitText();
            }
        } else {
            // Stops without a request, because no fields could be read.
            stopSelf();
        }

        // For apps targeting Android 2.0 or later the default is START_STICKY. A restart after a
        // kill may then deliver a null intent, and the service stops without sending.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Text post that sends messageType, goldNum, URL-encoded content and tags. The access token is
     * read from UserData on each call instead of being cached.
     */
    private void commitText() {
        RequestParams request = new RequestParams("GroupFinalCommit");
        request.put("accessToken", UserData.getInstance(this).getAccessToken());
        request.put("message_type", "" + messageType);
        request.put("goldNum", "" + goldNum);
        request.put("content", URLEncoder.encode(content));
        request.put("tags", tags);
        // Location is sent only with a non-empty street; an empty street leaves out longitude and
        // latitude.
        if (!street.equals("")) {
            request.put("street", street);
            request.put("longitude", longitude);
            request.put("latitude", latitude);
        }
        VolleyRequestManager.getInstance().request(1, ServerUrls.tradingCircleUrl,
                RequestSigner.buildSignedUrl(getApplicationContext(), request), request, TradeCircleModuleInfo.class
                , new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object obj) {
                        handleAsyncResponse((TradeCircleModuleInfo) obj);
                    }

                    @Override
                    public void onResponse(Object obj) {
                        handleResponse((TradeCircleModuleInfo) obj);
                    }

                    public void handleResponse(TradeCircleModuleInfo info) {
                        // The running check drops a response that arrives after the service has
                        // stopped, before any message is queued.
                        if (isServiceRunning(CommitRewardService.this)) {
                            if (info != null) {
                                if (info.status == 1000) {
                                    if (info.data != null) {
                                        // Runs only on status 1000 with data, and only on the text
                                        // path; commitVote leaves the balance alone.
                                        UserData.getInstance(getApplicationContext()).deductBalance(goldNum);
                                        EventBus.getDefault().post(new TradeCircleEvent(info.data));
                                        messageHandler.obtainMessage(4492, info.data).sendToTarget();
                                    } else {
                                        messageHandler.obtainMessage(4493, info.desc).sendToTarget();
                                    }
                                } else if (info.status == 1006) {
                                    // Status 1006 goes to 4494, which shows only desc; a 1000
                                    // without data or any other status goes to 4493, which offers
                                    // a retry.
                                    messageHandler.obtainMessage(4494, info.desc).sendToTarget();
                                } else {
                                    messageHandler.obtainMessage(4493, info.desc).sendToTarget();
                                }
                            } else {
                                messageHandler.obtainMessage(4493, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is always treated as retryable and carries the default
                        // error text instead of a server desc.
                        if (isServiceRunning(CommitRewardService.this)) {
                            messageHandler.obtainMessage(4493, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    public void handleAsyncResponse(TradeCircleModuleInfo info) {

                    }
                });
    }

    /**
     * Vote post, built like commitText except that message_type is fixed at "2" and chooses is
     * added URL-encoded.
     */
    private void commitVote() {
        RequestParams request = new RequestParams("GroupFinalCommit");
        request.put("accessToken", UserData.getInstance(this).getAccessToken());
        request.put("message_type", "2");
        request.put("goldNum", "" + goldNum);
        request.put("content", URLEncoder.encode(content));
        request.put("chooses", URLEncoder.encode(chooses));
        request.put("tags", tags);
        if (!street.equals("")) {
            request.put("street", street);
            request.put("longitude", longitude);
            request.put("latitude", latitude);
        }
        VolleyRequestManager.getInstance().request(1, ServerUrls.tradingCircleUrl,
                RequestSigner.buildSignedUrl(this.getApplicationContext(), request), request,
                TradeCircleModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object obj) {
                        handleAsyncResponse((TradeCircleModuleInfo) obj);
                    }

                    @Override
                    public void onResponse(Object obj) {
                        handleResponse((TradeCircleModuleInfo) obj);
                    }

                    public void handleResponse(TradeCircleModuleInfo info) {
                        if (isServiceRunning(CommitRewardService.this)) {
                            if (info != null) {
                                if (info.status == 1000) {
                                    if (info.data != null) {
                                        EventBus.getDefault().post(new TradeCircleEvent(info.data));
                                        messageHandler.obtainMessage(4492, info.data).sendToTarget();
                                    } else {
                                        messageHandler.obtainMessage(4493, info.desc).sendToTarget();
                                    }
                                } else if (info.status == 1006) {
                                    messageHandler.obtainMessage(4494, info.desc).sendToTarget();
                                } else {
                                    messageHandler.obtainMessage(4493, info.desc).sendToTarget();
                                }
                            } else {
                                messageHandler.obtainMessage(4493, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isServiceRunning(CommitRewardService.this)) {
                            messageHandler.obtainMessage(4493, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    public void handleAsyncResponse(TradeCircleModuleInfo info) {

                    }
                });
    }

    /**
     * Returns false for a null context; otherwise it asks RequestSigner using this class's full
     * name, so the string must follow any rename or move.
     */
    public boolean isServiceRunning(Context context) {
        if (context == null) {
            return false;
        }
        return RequestSigner.isServiceRunning(context, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardService");
    }

    /**
     * Static, so it holds no hidden reference to the service. Each message looks up the weak
     * reference again and is dropped if the service is gone or no longer running.
     */
    static class MessageHandler extends Handler {
        WeakReference<CommitRewardService> serviceRef;

        MessageHandler(CommitRewardService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            CommitRewardService service = serviceRef.get();
            if (service == null)
                return;
            if (!service.isServiceRunning(service.getApplicationContext())) {
                return;
            }
            switch (msg.what) {
                case 4492://提交成功
                    TradeCircleModule module = (TradeCircleModule) msg.obj;
                    // Stores the publish time in whole seconds; for example, 12,345 ms becomes 12.
                    GloableData.lastPublishTime = System.currentTimeMillis() / 1000l;
                    AppUtils.show(service.getApplicationContext(), "悬赏发布成功");
                    // The draft is cleared only on success, so a failed post keeps it for the
                    // user.
                    DraftData.getInstance(service.getApplicationContext()).clearDraft();
                    service.stopSelf();
                    break;
                case 4493://提交失败，可重新提交
                    // Retryable failure: the alert gets every field that commitText or commitVote
                    // reads, including isVote and chooses, so it can resend the same request.
                    Logger.error("abc-->" + String.valueOf(msg.obj));
                    service.alertNotifier.show("悬赏取消发布", "悬赏取消发布", "交易圈悬赏取消发布", true);
                    Intent mIntent = new Intent(service, CommitMessageAlertActivity.class);
                    mIntent.putExtra("isReward", true);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("type", (byte) 0);
                    mIntent.putExtra("goldNum", service.goldNum);
                    mIntent.putExtra("content", service.content);
                    mIntent.putExtra("street", service.street);
                    mIntent.putExtra("longitude", service.longitude);
                    mIntent.putExtra("latitude", service.latitude);
                    mIntent.putExtra("isSendingEvent", service.isSendingEvent);
                    mIntent.putExtra("currentShareType", service.currentShareType);
                    mIntent.putExtra("messageType", service.messageType);
                    mIntent.putExtra("chooses", service.chooses);
                    mIntent.putExtra("isVote", service.isVote);
                    mIntent.putExtra("tags", service.tags);
                    service.startActivity(mIntent);
                    service.stopSelf();
                    break;
                // Non-retryable failure: only the server's desc goes to the alert, with type 1, so
                // it has nothing to resend.
                case 4494://提交失败，只提示描述
                    Logger.error("abc-->" + String.valueOf(msg.obj));
                    service.alertNotifier.show("悬赏取消发布", "悬赏取消发布", "交易圈悬赏取消发布", true);
                    Intent mIntent2 = new Intent(service, CommitMessageAlertActivity.class);
                    mIntent2.putExtra("isReward", true);
                    mIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent2.putExtra("desc", (String) msg.obj);
                    mIntent2.putExtra("type", (byte) 1);
                    service.startActivity(mIntent2);
                    service.stopSelf();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // No callbacks are removed here; messages that arrive after stopping are dropped by the
        // running check in MessageHandler.
        super.onDestroy();
        Logger.error("aabbcc-->悬赏 service 已停止运行");
    }
}
