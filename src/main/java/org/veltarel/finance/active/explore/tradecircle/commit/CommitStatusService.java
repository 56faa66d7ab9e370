/*
 * Runs a trade-circle post or vote submission as a foreground service, so the upload keeps going
 * after the editing screen is gone. onCreate builds the notification, whose tap opens
 * CancelCommitActivity. onStartCommand copies the post fields from the intent into instance fields
 * and calls submitVote or submitPost. Each request callback turns the server reply into a message
 * for ServiceHandler, which shows a toast or a notification, opens CommitMessageAlertActivity on
 * failure, and ends each of its three cases with stopSelf, so one reply ends the service.
 * Callbacks and the handler first check isServiceRunning and drop the result when it reports
 * false.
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
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CommitMessageAlertActivity;
import org.veltarel.finance.active.message.MessageDialog;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.GloableData;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.DraftData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.events.CircleShareEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleModuleInfo;
import org.veltarel.finance.util.AppUtils;


/**
 * 发表状态后台服务
 *
 */

public class CommitStatusService extends Service {

    /**
     * Post fields are copied from the starting intent by onStartCommand, and each new start
     * overwrites them. The failure branch of the handler reads them back only when it builds the
     * alert intent, so it sees the values of the latest start.
     */
    private String content="";
    private String street="";
    private String longitude="";
    private String latitude="";
    /**
     * Carried from the starting intent to the failure intent only; neither request sends it.
     */
    private boolean sendingEvent=false;
    /**
     * After a successful post, a CircleShareEvent is posted only when this is non-empty. A missing
     * extra leaves null here, which TextUtils.isEmpty treats as empty.
     */
    private String shareType="";
    /**
     * Sent as goldNum by both submit methods, and passed back on failure.
     */
    private int rewardNum=0;
    /**
     * Sent as message_type only by submitPost, because submitVote always sends "2". It is 1 both
     * here and when the extra is absent.
     */
    private int messageType=1;
    /**
     * Only submitVote sends this, URL-encoded as a whole string.
     */
    private String chooses;
    private String tags="";
    /**
     * Picks submitVote over submitPost in onStartCommand.
     */
    private boolean voteMode=false;

    /**
     * Created in onCreate; both request callbacks post their outcome to it rather than acting
     * directly.
     */
    private ServiceHandler handler;
    /**
     * 消息提示
     */
    private MessageDialog notifier;
    /**
     * Static and holding only a weak reference, so queued messages do not keep the service object
     * reachable. The no-argument Handler constructor binds to the Looper of the thread that
     * creates it, which is onCreate's main thread, so every branch runs there.
     */
    static class ServiceHandler extends Handler {
        WeakReference<CommitStatusService> serviceRef;
        ServiceHandler(CommitStatusService service){ serviceRef = new WeakReference<>(service); }
        @Override public void handleMessage(Message msg) {
            // A cleared reference means the service object was collected, so the message is
            // ignored.
            final CommitStatusService service = serviceRef.get();
            if(service==null)return;
            if(!service.isServiceRunning(service.getApplicationContext()))
                return;
            // 4492 carries the created TradeCircleModule, and 4493 and 4494 carry a description
            // string. Other values fall through untouched and do not stop the service.
            switch (msg.what){
                // 动弹发送成功
                case 4492:
                    TradeCircleModule tradeCircleModule = (TradeCircleModule) msg.obj;
                    // 记录上次发送时间
                    GloableData.lastPublishTime = System.currentTimeMillis() / 1000;
                    org.ellalix.utils.AppUtils.show(service.getApplicationContext(),"发表成功");
                    // 如果是分享，通知分享结果
                    if (!TextUtils.isEmpty(service.shareType))
                        EventBus.getDefault().post(new CircleShareEvent(service.shareType, tradeCircleModule));
                    // 清除草稿数据
                    DraftData.getInstance(service.getApplicationContext()).clearAll();
                    // Stopping the service also removes the foreground notification posted in
                    // onCreate.
                    service.stopSelf();
                    break;
                // 动弹发送失败
                case 4493:
                    Logger.d("xwz-->"+String.valueOf(msg.obj));
                    service.notifier.showNotification(
                            "状态取消发布",
                            "状态取消发布",
                            "交易圈状态取消发布", true);
                    // 跳转到发送失败Activity
                    Intent errorIntent = new Intent(service, CommitMessageAlertActivity.class);
                    errorIntent.putExtra("isReward",false);
                    errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    errorIntent.putExtra("type", (byte)0);
                    errorIntent.putExtra("rewardNum", service.rewardNum);
                    errorIntent.putExtra("content", service.content);
                    errorIntent.putExtra("street", service.street);
                    errorIntent.putExtra("longitude", service.longitude);
                    errorIntent.putExtra("latitude", service.latitude);
                    errorIntent.putExtra("isSendingEvent", service.sendingEvent);
                    errorIntent.putExtra("currentShareType", service.shareType);
                    errorIntent.putExtra("messageType", service.messageType);
                    errorIntent.putExtra("chooses",service.chooses);
                    errorIntent.putExtra("isVote", service.voteMode);
                    errorIntent.putExtra("tags",service.tags);
                    service.startActivity(errorIntent);
                    service.stopSelf();
                    break;
                // Reached only for server status 1006. Unlike 4493, it passes just the description
                // and a byte type of 1, with none of the post fields.
                case 4494:
                    Logger.d("xwz-->"+String.valueOf(msg.obj));
                    service.notifier.showNotification(
                            "状态取消发布",
                            "状态取消发布",
                            "交易圈状态取消发布", true);
                    // 跳转到发送失败Activity
                    Intent finalErrorIntent = new Intent(service, CommitMessageAlertActivity.class);
                    finalErrorIntent.putExtra("isReward",false);
                    finalErrorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    finalErrorIntent.putExtra("desc", (String) msg.obj);
                    finalErrorIntent.putExtra("type", (byte)1);
                    service.startActivity(finalErrorIntent);
                    service.stopSelf();
                    break;
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Only started with startService; binding gets no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Used only by the two failure branches of the handler.
        notifier = new MessageDialog(getApplicationContext());
        handler = new ServiceHandler(this);

        // Tapping the ongoing notification opens CancelCommitActivity with type 3. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list, and SINGLE_TOP
        // with CLEAR_TOP reuse an existing instance instead of stacking a new one.
        Intent notificationIntent = new Intent(getApplicationContext(), CancelCommitActivity.class);
        notificationIntent.putExtra("type", 3);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, each creation reuses the same PendingIntent
        // and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification=null;

        Notification.Builder builder =null;
        // From API 26 the builder needs a channel id, here "message"; older releases use the
        // channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), "message");
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentTitle("交易圈状态发表中");  // 设置下来菜单 标题
        builder.setContentText("点击取消发布");     // 设置 内容
        builder.setContentIntent(pendingIntent);        // 关联 pendingIntent

        notification=builder.build();

        notification.icon = R.drawable.ic_icon;
        notification.tickerText = "状态发表中";
        // Keeps the service in the foreground under notification id 1334 until a handler branch
        // calls stopSelf.
        startForeground(1334, notification);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart delivers, carries no post fields, so that start is
        // stopped instead of submitted.
        if(intent!=null){

            Logger.i("xxwwzz-->状态 service 已运行");

            // String extras that are absent come back as null and replace the empty defaults.
            content=intent.getStringExtra("content");
            street=intent.getStringExtra("street");
            longitude=intent.getStringExtra("longitude");
            latitude=intent.getStringExtra("latitude");
            sendingEvent=intent.getBooleanExtra("isSendingEvent",false);
            shareType=intent.getStringExtra("currentShareType");
            rewardNum=intent.getIntExtra("rewardNum",0);
            messageType = intent.getIntExtra("messageType", 1);
            chooses = intent.getStringExtra("chooses");
            voteMode = intent.getBooleanExtra("isVote", false);
            tags = intent.getStringExtra("tags");

            // Vote and post send the same request name and URL, and differ only in message_type
            // and the added chooses field.
            if(voteMode){
                submitVote();
            }else{
                submitPost();
            }
        }else{
            stopSelf(startId);
        }
        // The default return of Service.onStartCommand asks the system to restart the service
        // after it is killed, which leads to the null-intent branch above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发布状态
     */
    private void submitPost() {
        // Every parameter must be put before AppUtils.sign is called below, because the signature
        // is computed from this same request object.
        RequestParams formRequest = new RequestParams("GroupFinalCommit");
        formRequest.put("accessToken", UserData.getInstance(getApplicationContext()).getAccessToken());
        formRequest.put("message_type", messageType+"");
        formRequest.put("goldNum", rewardNum + "");
        // Content is URL-encoded before sending, while tags go as they are.
        formRequest.put("content", URLEncoder.encode(content));
        formRequest.put("tags", tags);
        // Location goes in only as a set: street, longitude and latitude together, and only when
        // street is non-empty.
        if (!this.street.equals("")) {
            formRequest.put("street", street);
            formRequest.put("longitude", longitude);
            formRequest.put("latitude", latitude);
        }
        VolleyRequestManager.getInstance().request(1, ServerUrls.tradingCircleUrl, AppUtils.sign(getApplicationContext(), formRequest), formRequest, TradeCircleModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object info) {

                handleResult((TradeCircleModuleInfo) info);
            }

            @Override
            public void onAsyncResponse(Object o) {

                handleAsyncResult((TradeCircleModuleInfo) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport error becomes message 4493 with AppUtils.getErrorMessage().
                if (isServiceRunning(CommitStatusService.this)) {
                    handler.obtainMessage(4493, AppUtils.getErrorMessage()).sendToTarget();
                }
            }

            // Maps the reply onto handler messages. Status 1000 with data gives 4492, and status
            // 1000 without data gives 4493 with desc. Status 1006 gives 4494 with desc, any other
            // status gives 4493 with desc, and a null reply gives 4493 with the generic error
            // message.
            public void handleResult(TradeCircleModuleInfo info) {
                if (isServiceRunning(CommitStatusService.this)) {
                    if (info != null) {
                        if (info.status == 1000) { // 成功
                            if (info.data != null) {
                                // 发送交易圈列表刷新EventBus标记
                                EventBus.getDefault().post(new TradeCircleEvent(info.data));
                                // Queued after the list-refresh event, so the list still refreshes
                                // if the handler later drops this message.
                                handler.obtainMessage(4492, info.data).sendToTarget();
                            } else {
                                handler.obtainMessage(4493, info.desc).sendToTarget();
                            }
                        } else if (info.status == 1006) {
                            // 失败
                            handler.obtainMessage(4494, info.desc).sendToTarget();
                        } else {
                            // 失败
                            handler.obtainMessage(4493, info.desc).sendToTarget();
                        }
                    } else {

                        // 失败
                        handler.obtainMessage(4493, AppUtils.getErrorMessage()).sendToTarget();
                    }
                }
            }

            // Results from onAsyncResponse are ignored; only onResponse and onErrorResponse decide
            // the outcome.
            public void handleAsyncResult(TradeCircleModuleInfo info) {
            }
        });
    }

    /**
     * 发布投票
     */
    private void submitVote(){
        // Like submitPost, except message_type is fixed to "2" and chooses is added URL-encoded.
        RequestParams formRequest = new RequestParams("GroupFinalCommit");
        formRequest.put("accessToken", UserData.getInstance(getApplicationContext()).getAccessToken());
        formRequest.put("message_type", "2");
        formRequest.put("goldNum", rewardNum + "");
        formRequest.put("content", URLEncoder.encode(content));
        formRequest.put("chooses",URLEncoder.encode(chooses));
        formRequest.put("tags", tags);
        if (!this.street.equals("")) {
            formRequest.put("street", street);
            formRequest.put("longitude", longitude);
            formRequest.put("latitude", latitude);
        }
        VolleyRequestManager.getInstance().request(1, ServerUrls.tradingCircleUrl, AppUtils.sign(getApplicationContext(), formRequest), formRequest, TradeCircleModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onResponse(Object info) {

                handleResult((TradeCircleModuleInfo) info);
            }

            @Override
            public void onAsyncResponse(Object o) {

                handleAsyncResult((TradeCircleModuleInfo) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isServiceRunning(CommitStatusService.this)) {
                    handler.obtainMessage(4493, AppUtils.getErrorMessage()).sendToTarget();
                }
            }

            // Uses the same status mapping as submitPost's handleResult; a change to one should be
            // copied to the other.
            public void handleResult(TradeCircleModuleInfo info) {
                if (isServiceRunning(CommitStatusService.this)) {
                    if (info != null) {
                        if (info.status == 1000) { // 成功
                            if (info.data != null) {
                                // 发送交易圈列表刷新EventBus标记
                                EventBus.getDefault().post(new TradeCircleEvent(info.data));
                                handler.obtainMessage(4492, info.data).sendToTarget();
                            } else {
                                handler.obtainMessage(4493, info.desc).sendToTarget();
                            }
                        } else if (info.status == 1006) {
                            // 失败
                            handler.obtainMessage(4494, info.desc).sendToTarget();
                        } else {
                            // 失败
                            handler.obtainMessage(4493, info.desc).sendToTarget();
                        }
                    } else {

                        // 失败
                        handler.obtainMessage(4493, AppUtils.getErrorMessage()).sendToTarget();
                    }
                }
            }

            public void handleAsyncResult(TradeCircleModuleInfo info) {
            }
        });
    }

    /**
     * 服务是否正在运行
     * @return 存在true，否则 false
     */
    public boolean isServiceRunning(Context context) {
        // A null context is reported as not running, which makes callers drop their result.
        if(context==null)
            return false;
        // The class is identified by this literal name, so moving or renaming the class means
        // updating the string.
        boolean isRunning = AppUtils.isServiceRunning(context, "org.veltarel.finance.active.explore.tradecircle.commit.CommitStatusService");
        return isRunning;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only logs; stopping the service already removes the foreground notification.
        Logger.d("xxwwzz-->状态 service 已停止运行");

    }


}
