/*
 * Runs a foreground service that publishes a text or picture post described by a
 * PublishRequestModel, with an optional share target. start packs both into an intent.
 * onStartCommand passes it to readRequest, which stores them with a uid upload parameter and calls
 * dispatchUpload. Posts with pictures go through compressAndUpload on a TaskExecutor thread, which
 * compresses or reuses each image, uploads it in turn and collects the returned URLs before
 * calling submitPost. Posts without pictures call submitPost straight away. submitPost encodes the
 * optional parts, sends the post through PublishApi, and its callbacks end in onPublishSuccess,
 * onPublishFailed or showReloginAlert, each of which calls stopSelf (onPublishSuccess only while
 * the service is reported running).
 */
package com.veltarel.publish.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.veltarel.account.AccountManager;
import com.veltarel.publish.PublishApi;
import com.veltarel.publish.PublishCallback;
import com.veltarel.publish.R;
import com.veltarel.publish.activity.CancelCommitActivity;
import com.veltarel.publish.activity.CommitMessageAlertActivity;
import com.veltarel.publish.cache.DraftData;
import com.veltarel.publish.model.PublishRequestModel;
import com.veltarel.publish.share.ShareTarget;
import com.veltarel.publish.share.ShareText;
import org.veltarel.finance.active.explore.tradecircle.commit.UploadPicInfo;
import org.veltarel.finance.active.message.MessageDialog;
import org.veltarel.finance.network.LegacyHttpClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.analytics.EventTracker;
import org.ellalix.img.ExifOrientation;
import org.ellalix.img.ImageCompressor;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.FileUtils2;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 发表文字/图片服务
 */
public class CommitStatusService extends Service {

    /**
     * Holds the request from the latest start. submitPost and the result handlers read it, so a
     * new start while a post is in flight changes what those steps see.
     */
    private PublishRequestModel publishRequest;
    private MessageDialog notifier;
    /**
     * Share target for after a successful post; null means no share is posted.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Form fields sent with every image upload; readRequest fills it with the uid only.
     */
    private Hashtable<String, String> uploadParams;

    /**
     * The extra keys here must match the ones readRequest reads: the request as a Parcelable and
     * the share target as a Serializable.
     */
    public static void start(Context context, PublishRequestModel publishRequestModel, SHARE_MEDIA share_media) {
        Intent intent = new Intent(context, CommitStatusService.class);
        intent.putExtra("publish_config_key", publishRequestModel);
        intent.putExtra("publish_share_key", share_media);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new MessageDialog(getApplicationContext());
        Intent messageIntent = new Intent(getApplicationContext(), CancelCommitActivity.class);
        // Tapping the ongoing notification opens CancelCommitActivity with type 3 in its extras.
        messageIntent.putExtra("type", 3);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent messagePendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder = new Notification.Builder(getApplicationContext(),"message");
        }else{
            builder = new Notification.Builder(getApplicationContext());
        }

        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentTitle("交易圈发表中");
        builder.setContentText("点击取消发布");

        builder.setContentIntent(messagePendingIntent);
        Notification streetNotification = builder.build();
        streetNotification.icon = R.drawable.ic_icon;
        streetNotification.tickerText = "发表中";
        startForeground(1334, streetNotification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            readRequest(intent);
        } else {
            // A null intent sends nothing and stops the service, provided this is the latest start
            // id.
            stopSelf(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void readRequest(Intent intent) {
        Logger.logDebug("xxwwzz-->状态 service 已运行");
        publishRequest = intent.getParcelableExtra("publish_config_key");
        shareMedia = (SHARE_MEDIA) intent.getSerializableExtra("publish_share_key");
        // With no request in the intent, nothing is sent and the service is not stopped here.
        if (publishRequest != null) {
            uploadParams = new Hashtable<>();
            uploadParams.put("uid", AccountManager.getInstance().getUid());
            dispatchUpload();
        }
    }

    private void dispatchUpload() {
        // A null or empty picture list goes straight to submitPost(null), so the post carries no
        // picUrl.
        if (publishRequest.picPathList != null && publishRequest.picPathList.size() > 0) {
            compressAndUpload(publishRequest.picPathList);
        } else {
            submitPost(null);
        }
    }

    public static boolean isServiceRunning(Context context) {
        return RequestSigner.isServiceRunning(context, "com.veltarel.publish.service.CommitStatusService");
    }

    private void compressAndUpload(final List<String> paths) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> compressPaths = new ArrayList<>();
                for (String path : paths) {
                    try {
                        String fileMimeType = FileUtils2.getFileExtension(path);
                        // Builds the compressed copy's name from the current time in milliseconds
                        // plus the source file's extension, and places it in
                        // GloableData.imageCacheDir.
                        String compressFileName = "publish_" + System.currentTimeMillis() + "." + fileMimeType;
                        File compressFile = new File(GloableData.imageCacheDir
                                + File.separator + compressFileName);
                        Logger.logVerbose("TestUpload", "==compressFile=compressFileName===" + compressFile.getAbsolutePath());
                        File file = new File(path);
                        ImageCompressor imageCompressor = new ImageCompressor(file, compressFile, false);
                        File resultFile;
                        // A file already at that name is used as it is. Otherwise
                        // ExifOrientation.needCompress(100, path) decides between writing a
                        // compressed copy and uploading the original file.
                        if (!compressFile.exists()) {
                            boolean isRotate = ExifOrientation.needCompress(100, path);
                            if (isRotate) {
                                imageCompressor.compressToFile();
                                resultFile = compressFile;
                            } else {
                                resultFile = file;
                            }
                        } else {
                            // 已存在压缩后的图片，直接使用
                            resultFile = compressFile;
                        }
                        Logger.logVerbose("TestUpload", "==compressFile=path===" + resultFile.getAbsolutePath());
                        compressPaths.add(resultFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (compressPaths.size() == paths.size()) {
                    List<String> uploadPaths = new ArrayList<>();
                    for (String path : compressPaths) {
                        Logger.logVerbose("TestUpload", "==upload=path===" + path);
                        try {
                            // Uploads run one after another on this worker thread. Each sends
                            // uploadParams with the file and returns the raw response text for
                            // parseUploadUrl.
                            String result = LegacyHttpClient.getInstance(getApplicationContext()).uploadFile(
                                    "http://img.publish.example/img/uploadFiles",
                                    uploadParams, new File(path));
                            // An empty URL ends the task, as parseUploadUrl has already shown the
                            // failure. An exception skips only that image and the count check
                            // below sends the post to the failure path.
                            String url = parseUploadUrl(result);
                            if (!TextUtils.isEmpty(url)) {
                                uploadPaths.add(url);
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The same count check applies to the uploads. The URLs keep the order of the
                    // images, so picUrl lists them in the order the user picked.
                    if (uploadPaths.size() == compressPaths.size()) {
                        submitPost(uploadPaths);
                    } else {
                        onPublishFailed("上传图片失败！");
                    }
                } else {
                    onPublishFailed("上传图片失败！");
                }
            }
        });
    }

    /**
     * Runs on the main thread for text-only posts and on the worker thread after uploads; null
     * uploadPaths means no pictures. The URLs become a JSON array such as ["u1","u2"]. Votes, tags
     * and quotes are turned into JSON and then UTF-8 URL-encoded, and each stays null when its
     * source is null.
     */
    private void submitPost(List<String> uploadPaths) {
        try {
            String picUrl = null;
            if (uploadPaths != null) {
                picUrl = GsonHolder.getGson().toJson(uploadPaths);
            }
            String token = AccountManager.getInstance().getToken();
            String content = null;
            // Empty content is sent as null rather than as an encoded empty string.
            if (!TextUtils.isEmpty(publishRequest.content)) {
                content = URLEncoder.encode(publishRequest.content, "UTF-8");
            }
            String votes = null;
            if (publishRequest.voteList != null) {
                votes = URLEncoder.encode(GsonHolder.getGson().toJson(publishRequest.voteList), "UTF-8");
            }
            String tags = null;
            if (publishRequest.tags != null) {
                tags = URLEncoder.encode(GsonHolder.getGson().toJson(publishRequest.tags), "UTF-8");
            }
            String quotes = null;
            if (publishRequest.quoteModels != null) {
                quotes = URLEncoder.encode(GsonHolder.getGson().toJson(publishRequest.quoteModels), "UTF-8");
            }
            // messageType, goldNum and topicId are sent as decimal strings built with
            // String.valueOf.
            PublishApi.commitGroupMessage(token, content, String.valueOf(publishRequest.messageType),
                    picUrl, publishRequest.longitude, publishRequest.lantitude, publishRequest.address, votes, String.valueOf(publishRequest.goldNum), tags, String.valueOf(publishRequest.topicId), quotes,
                    new PublishCallback<BaseObjectResponse>() {
                        @Override
                        public void onSuccess(BaseObjectResponse o) {
                            if (!isServiceRunning(CommitStatusService.this)) {
                                return;
                            }
                            // Success needs a non-null response with status 1000 and non-null
                            // data. Otherwise the response's desc, or RequestSigner's error
                            // message when there is no response, goes to the failure alert.
                            if (o != null) {
                                if (o.status == 1000) {
                                    if (o.getData() != null) {
                                        onPublishSuccess(o);
                                    } else {
                                        onPublishFailed(o.desc);
                                    }
                                } else {
                                    onPublishFailed(o.desc);
                                }
                            } else {
                                onPublishFailed(RequestSigner.getErrorMessage());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (!isServiceRunning(CommitStatusService.this)) {
                                return;
                            }
                            // Code 1006 leads to the relogin alert. Every other code shows a fixed
                            // resend prompt instead of the server's msg.
                            if (code == 1006) {
                                showReloginAlert(msg);
                            } else {
                                onPublishFailed("您刚才编写的帖子发布失败，是否重新发送？");
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {

        }
    }

    private void onPublishSuccess(BaseObjectResponse o) {
        // Checks again that the service is running, so nothing runs once it has been stopped.
        if (isServiceRunning(this)) {
            // Gold is deducted from the local account only when the post spent a positive goldNum.
            if (publishRequest.goldNum > 0) {
                AccountManager.getInstance().reduceGold((double) publishRequest.goldNum).commit();
            }
            notifier.showNotice("发表成功", "发表成功", "交易圈发表成功", true);
            String dataJSON = GsonHolder.getGson().toJson(o.getData());
            // The returned data, as JSON, is always broadcast as ShareText. A ShareTarget is
            // posted as well only when a share target was chosen.
            EventBus.getDefault().post(new ShareText(dataJSON));
            // Records the sync time in whole seconds, not milliseconds.
            GloableData.lastSyncTime = System.currentTimeMillis() / 1000L;
            AppUtils.showShortToast(getApplicationContext(), "发表成功");
            if (shareMedia != null) {
                ShareTarget shareTarget = new ShareTarget(dataJSON, shareMedia);
                EventBus.getDefault().post(shareTarget);
            }
            DraftData.getInstance(getApplicationContext()).clearAllDrafts();
            EventTracker.onEvent("circle_post", new HashMap<String,String>(){{
                // A messageType of 6 is tracked as cat 2. Every other type is tracked as cat 1,
                // with 0/1 flags for topic, quotes and tags; for example, two tags give has_tags
                // "1".
                if(publishRequest.messageType == 6){
                    put("cat","2");
                }else{
                    put("cat","1");
                    put("has_topic", TextUtils.isEmpty(publishRequest.topicName)?"0":"1");
                    put("has_quotes",(publishRequest.quoteModels!= null && publishRequest.quoteModels.size() != 0)?"1":"0");
                    put("has_tags",(publishRequest.tags != null && publishRequest.tags.size() != 0)?"1":"0");
                }

            }});
            stopSelf();
        }
    }

    private void onPublishFailed(String desc) {
        // Logs RequestSigner's last error message, whatever desc holds.
        Logger.logWarning("xwz-->"+RequestSigner.getErrorMessage());
        notifier.showNotice("取消发布", "取消发布", "交易圈取消发布", true);
        // The failure alert (type 0) carries the request and the share target, so the post can be
        // sent again as it was.
        CommitMessageAlertActivity.start(getApplicationContext(), desc, (byte) 0, publishRequest, shareMedia);
        stopSelf();
    }

    /**
     * 取消发布并弹出提示框
     */
    private void showReloginAlert(String msg) {
        notifier.showNotice("取消发布", "取消发布", "交易圈取消发布", true);
        // The relogin alert (type 1) passes no request or share target, so there is nothing to
        // resend.
        CommitMessageAlertActivity.start(getApplicationContext(), msg, (byte) 1, null, null);
        stopSelf();
    }

    /**
     * Parses the upload response as UploadPicInfo and returns the first URL when the status is
     * 1000. On any other status it calls onPublishFailed itself and returns "", which makes
     * compressAndUpload end its task without reporting the failure a second time.
     */
    private String parseUploadUrl(String path) {
        UploadPicInfo pictureModel = GsonHolder.getGson().fromJson(path, UploadPicInfo.class);
        Logger.logVerbose("TestUpload", "==parseUploadResultJSON=path===" + pictureModel.urls + "===status: " + pictureModel.status);
        if (pictureModel.status == 1000) {
            return pictureModel.urls.get(0);
        } else {
            onPublishFailed(pictureModel.desc);
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logWarning("xxwwzz-->状态 service 已停止运行");
    }
}
