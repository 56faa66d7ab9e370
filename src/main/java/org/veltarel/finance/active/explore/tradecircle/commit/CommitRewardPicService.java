/*
 * Uploads the selected, compressed reward images one at a time and then submits the reward post
 * with their results, running as a foreground service. onCreate copies
 * GallerySelection.compressedPaths into picPaths in reverse order. Each onStartCommand starts at
 * the pic_position index and walks down toward -1, and every upload result comes back through
 * handler. Once the index passes -1, commitGroup posts the text, location, tags and collected
 * images. A one-second polling task ends the attempt after about 60 seconds. A failure or timeout
 * stops the service and opens CommitPicAlertActivity with the extras needed to start it again.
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
import com.android.volley.a.RequestParams;
import org.veltarel.finance.view.multiselectgallery.GallerySelection;
import com.veltarel.publish.activity.CancelCommitActivity;
import com.veltarel.publish.cache.DraftData;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.event.PublishResultEvent;
import org.ellalix.utils.AppUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CommitPicAlertActivity;
import org.veltarel.finance.active.message.NotificationHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.floatwindow.MyWindowManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleModuleInfo;
import org.veltarel.finance.network.RequestSender;
import org.veltarel.finance.util.RequestSigner;
/**
 * 此service主要处理悬赏图片上传
 */

public class CommitRewardPicService extends Service {

    /**
     * Sends each image upload and is handed handler, whose cases 1121 and 1122 handle upload
     * success and failure.
     */
    private RequestSender picUploader;
    /**
     * Created without a Looper argument in onCreate, so it runs on the main thread and handles
     * upload results, commit results and timeout ticks one at a time.
     */
    private Handler handler;
    /**
     * Upload results in the order they arrive; sent as one JSON string in the images field of the
     * commit.
     */
    private JSONArray images;
    MyWindowManager floatWindow = null;
    /**
     * The reverse of GallerySelection.compressedPaths, taken once in onCreate: with paths A, B, C
     * it holds C, B, A, so starting at index 2 uploads A first and C last.
     */
    private List<String> picPaths;
    private NotificationHelper alertNotifier;
    /**
     * Copied from the messageType extra, default 1, and sent as message_type.
     */
    private int messageType = 1;
    private int goldNum;
    /**
     * Index into picPaths of the image being uploaded; each success lowers it by one, and -1 means
     * every image is done and the commit is next.
     */
    private int picPosition = 0;
    private String comment = "";
    private String uid = "";
    private String accessToken = "";
    private String street = "";
    private String longitude = "";
    private String latitude = "";
    private int elapsedSeconds = 1;//超时计时秒数
    private boolean timedOut = false;//是否超时
    private final int pollIntervalMillis = 1000;//轮训间隔时间
    private final int timeoutSeconds = 60;//超时秒数
    private Runnable timeoutTask;
    private boolean isSendingEvent = false;//成功后是否发送event
    private String currentShareType = "";
    private String tags = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        images = new JSONArray();
        picUploader = new RequestSender(getApplicationContext());
        alertNotifier = new NotificationHelper(getApplicationContext());
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every case first checks that this service is still running, by its full class
                // name string, so results that arrive after stopSelf are dropped; moving or
                // renaming the class means updating these strings.
                switch (msg.what) {
                    case 1121://图片上传成功
                        if (!RequestSigner.isServiceRunning(CommitRewardPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardPicService")) {
                            break;
                        }
                        // Results are appended in upload order. When the upload starts at the last
                        // index, images ends up in the same order as GallerySelection.compressedPaths.
                        images.put(msg.obj);
                        picPosition--;
                        // After a timeout the user already has the retry screen, so a late success
                        // neither uploads more nor commits. With three images from index 2,
                        // successes take the index to 1, 0 and then -1, and -1 leads to the
                        // commit.
                        if (!timedOut && picPosition > -1) {
                            // If the index is beyond the list, nothing more is sent and only the
                            // timeout ends the service.
                            if (picPaths != null && picPaths.size() > picPosition) {
                                String path = picPaths.get(picPosition);
                                uploadPic(path);
                            }
                        } else {
                            if (!timedOut) {
                                commitGroup(comment, images, street, longitude, latitude);
                            }
                        }
                        break;
                    case 1122://图片上传失败
                        if (!RequestSigner.isServiceRunning(CommitRewardPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardPicService")) {
                            break;
                        }
                        // The alert screen receives the last index, so a retry uploads every image
                        // again.
                        finishWithAlert(true);
                        break;
                    case 4492://提交成功
                        TradeCircleModule module = (TradeCircleModule) msg.obj;
                        if (RequestSigner.isServiceRunning(CommitRewardPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardPicService")) {
                            // isSendingEvent comes from the start intent and only decides whether
                            // PublishResultEvent(true) is posted.
                            if (isSendingEvent) {
                                EventBus.getDefault().post(new PublishResultEvent(true));
                            }
                            alertNotifier.show("悬赏发表成功", "悬赏发表成功", "交易圈悬赏发表成功", true);
                            // The shared gallery selection is cleared only after a successful
                            // commit, so after a failure a retry's new instance can read
                            // compressedPaths again in onCreate.
                            GallerySelection.selectedImages.clear();
                            GallerySelection.compressedPaths.clear();
                            GallerySelection.bitmaps.clear();
                            GallerySelection.selectedCount = 0;
                            AppUtils.show(CommitRewardPicService.this, "发送成功");
                            DraftData.getInstance(getApplicationContext()).clearDraft();
                            // Stopping runs onDestroy, which cancels the timeout polling.
                            stopSelf();
                        }
                        break;
                    case 4493://提交失败，可重新提交
                        if (!RequestSigner.isServiceRunning(CommitRewardPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardPicService")) {
                            break;
                        }
                        // Here the uploads finished but the commit failed; the alert still gets
                        // the last index, so a retry uploads every image again before it commits.
                        finishWithAlert(false);
                        break;
                    case 4494://提交失败，只提示描述
                        if (!RequestSigner.isServiceRunning(CommitRewardPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardPicService")) {
                            break;
                        }
                        // Carries only the server's desc, and the alert opened for it gets no
                        // retry extras.
                        finishWithError((String) msg.obj);
                        break;
                }
            }
        };

        // Runs once per pollIntervalMillis instead of a single 60-second delay. elapsedSeconds
        // starts at 1, so the run at about 1 s sees 1, and the run at about 60 s sees 60 and ends
        // the attempt.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!RequestSigner.isServiceRunning(CommitRewardPicService.this, "org.veltarel.finance.active.explore.tradecircle.commit.CommitRewardPicService")) {
                    return;
                }
                if (elapsedSeconds >= timeoutSeconds) {
                    timedOut = true;
                    // An index above -1 means uploads were still pending; at -1 only the commit
                    // was outstanding.
                    if (picPosition > -1) {
                        finishWithAlert(true);
                    } else {
                        finishWithAlert(false);
                    }
                } else {
                    ++elapsedSeconds;
                    // Reposts itself; startTimeout removes any pending copy first, so two chains
                    // never tick at once.
                    handler.postDelayed(this, pollIntervalMillis);
                }
            }
        };
        picPaths = new ArrayList<String>();
        // uid and accessToken are read once per instance, so the uploads and the commit use the
        // login that was current when the service was created.
        uid = UserData.getInstance(getApplicationContext()).getUserInfo().uid;
        accessToken = UserData.getInstance(getApplicationContext()).getUserInfo().accessToken;
        for (int i = GallerySelection.compressedPaths.size() - 1; i > -1; --i) {
            picPaths.add(GallerySelection.compressedPaths.get(i));
        }
        Intent intent = new Intent(getApplicationContext(), CancelCommitActivity.class);
        intent.putExtra("type", 2);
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
        notification.tickerText = "交易圈悬赏发表中";
        // Foreground id 1234 differs from the 1334 used by CommitRewardService, so both
        // notifications can be shown at the same time.
        startForeground(1234, notification);
    }

    @Override
    public void onStart(Intent intent, int id) {
        super.onStart(intent, id);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("aabbcc-->悬赏上传图片 service 已运行");
        // With a null intent the fields keep their current values and the upload path below still
        // runs.
        if (null != intent) {
            messageType = intent.getIntExtra("messageType", 1);
            goldNum = intent.getIntExtra("goldNum", 0);
            // A retry from CommitPicAlertActivity passes the last index, because a new instance
            // has none of the earlier upload results.
            picPosition = intent.getIntExtra("pic_position", 0);
            comment = intent.getStringExtra("comment");
            street = intent.getStringExtra("street");
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            isSendingEvent = intent.getBooleanExtra("isSendingEvent", false);
            currentShareType = intent.getStringExtra("currentShareType");
            tags = intent.getStringExtra("tags");
        }

        // Each start opens a fresh 60-second window, including a start with a redelivered intent.
        startTimeout();
        // At -1 with no images only the commit is sent. With another index out of range nothing
        // is sent, and the service ends only through the timeout.
        if (picPaths != null && picPosition >= 0 && picPaths.size() > picPosition) {
            String picPath = picPaths.get(picPosition);
            uploadPic(picPath);
        } else if (picPosition == -1) {
            commitGroup(comment, images, street, longitude, latitude);
        }

        // If the process is killed while the service runs, the system restarts it and delivers
        // this intent again, so the attempt starts over from its pic_position on a new instance.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Sends one file with only uid as a parameter; the next upload starts only from handler's case
     * 1121, so uploads never overlap.
     */
    private void uploadPic(String path) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", uid);
        picUploader.setUploadFile(path, params);
        picUploader.send(handler, null);
    }

    /**
     * Builds the GroupFinalCommit request and turns the reply into handler messages. Status 1000
     * with data gives 4492 and status 1006 gives 4494 with desc. A 1000 without data, any other
     * status, a null body or a network error gives 4493.
     */
    private void commitGroup(String comment, JSONArray images, String street, String longitude, String latitude) {
        RequestParams request = new RequestParams("GroupFinalCommit");
        request.put("accessToken", accessToken);
        request.put("message_type", "" + messageType);
        request.put("goldNum", "" + goldNum);
        // URLEncoder.encode without a charset uses the platform default encoding; for example, a
        // space becomes +.
        request.put("content", URLEncoder.encode(comment));
        request.put("images", images.toString());
        // Location is sent only with a non-empty street; an empty street leaves out longitude and
        // latitude even if they are set.
        if (!street.equals("")) {
            request.put("street", street);
            request.put("longitude", longitude);
            request.put("latitude", latitude);
        }
        request.put("tags", tags);
        VolleyRequestManager.getInstance().request(1, ServerUrls.tradingCircleUrl,
                RequestSigner.buildSignedUrl(getApplicationContext(), request), request,
                TradeCircleModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((TradeCircleModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((TradeCircleModuleInfo) response);
                    }

                    public void handleResponse(TradeCircleModuleInfo info) {
                        if (info != null) {
                            if (info.status == 1000) {
                                if (info.data != null) {
                                    // Posted before handler's running check in case 4492, so
                                    // listeners get the event even if the service has already
                                    // stopped.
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
                            handler.obtainMessage(4493, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(4493, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                    }

                    public void handleAsyncResponse(TradeCircleModuleInfo info) {

                    }
                });
    }

    /**
     * Resets the flag and counter before it reschedules, so a timeout or count from an earlier
     * start does not carry over.
     */
    private void startTimeout() {
        timedOut = false;
        elapsedSeconds = 1;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, pollIntervalMillis);
    }

    /**
     * Shows the cancel notification, opens the retry alert with the extras onStartCommand reads,
     * then stops. Upload failure, commit failure 4493 and the timeout all call it. pic_position is
     * the last index: with three images the retry starts at 2 and uploads all of them, and with
     * none it is -1 and the retry commits directly.
     */
    private void finishWithAlert(boolean pic) {
        alertNotifier.show("悬赏取消发布", "悬赏取消发布", "交易圈悬赏取消发布", false);

        Intent mIntent = new Intent(CommitRewardPicService.this, CommitPicAlertActivity.class);
        mIntent.putExtra("isReward", true);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("type", (byte) 0);
        mIntent.putExtra("messageType", messageType);
        mIntent.putExtra("goldNum", goldNum);
        mIntent.putExtra("pic_position", picPaths.size() - 1);
        mIntent.putExtra("comment", comment);
        mIntent.putExtra("street", street);
        mIntent.putExtra("longitude", longitude);
        mIntent.putExtra("latitude", latitude);
        mIntent.putExtra("isSendingEvent", isSendingEvent);
        mIntent.putExtra("currentShareType", currentShareType);
        mIntent.putExtra("tags", tags);

        startActivity(mIntent);
        // stopSelf runs onDestroy, which removes the pending timeout tick.
        stopSelf();
    }

    private void finishWithError(String desc) {
        alertNotifier.show("悬赏取消发布", "悬赏取消发布", "交易圈悬赏取消发布", false);
        Intent mIntent = new Intent(CommitRewardPicService.this, CommitPicAlertActivity.class);
        mIntent.putExtra("isReward", true);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Type 1 with only desc; finishWithAlert sends type 0 together with the full retry extras.
        mIntent.putExtra("type", (byte) 1);
        mIntent.putExtra("desc", desc);
        startActivity(mIntent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick; without this the task would run once more and then return at
        // its running check.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
        Logger.error("aabbcc-->悬赏上传图片 service 已停止运行");
    }
}
