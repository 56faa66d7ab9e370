package org.veltarel.finance.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.io.File;
import java.util.Hashtable;

import org.veltarel.finance.active.explore.known.voice.VoiceMessageHandlers;
import org.veltarel.finance.bean.KnownChatBean;
import org.veltarel.finance.common.KnownDatabase;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.RequestSender;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.KnowSendMsgModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * Sends the Q&A chat's file messages (images, voice): the file goes to the image server first,
 * then its address is posted as the message (QASend). The chat's handler follows each step:
 * 1103 upload started, 1104 uploaded, 1105 upload failed; then 42202 sent (a bean with the
 * server's talk id, session and time, updateTime the local send time) or 42203 failed (the bean,
 * with its error message). A message whose content already holds the file's address (a resend
 * after the upload) is posted at once.
 */
public class KnownMessageManager {

    private static KnownMessageManager instance;

    private final Context context;
    private Handler handler;

    public static synchronized KnownMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new KnownMessageManager(context.getApplicationContext());
        }
        return instance;
    }

    private KnownMessageManager(Context context) {
        this.context = context;
    }

    /**
     * The chat screen that follows the sends.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void send(final KnownChatBean message) {
        if (!TextUtils.isEmpty(message.getContent())) {
            postMessage(message);
            return;
        }
        if (TextUtils.isEmpty(message.getFilePath()) || !new File(message.getFilePath()).exists()) {
            uploadFailed(message, "本地文件已删除");
            return;
        }
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", UserData.getInstance(context).getUid());
        RequestSender sender = new RequestSender(context);
        sender.setUploadFile(message.getFilePath(), params);
        sender.send(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1120:
                        notifyHandler(1103, message);
                        break;
                    case 1121:
                        String url = (String) msg.obj;
                        message.setContent(url);
                        KnownDatabase.getInstance(context).updateContent(message.getTime(), UserData.getInstance(context).getUid(), url);
                        notifyHandler(1104, message);
                        postMessage(message);
                        break;
                    case 1122:
                    default:
                        uploadFailed(message, msg.obj == null ? null : msg.obj.toString());
                        break;
                }
            }
        }, new RequestParams("UploadFile"));
    }

    private void uploadFailed(KnownChatBean message, String reason) {
        message.setSendStatus(KnownDatabase.SEND_FAILED);
        message.setErrorMessage(TextUtils.isEmpty(reason) ? "文件上传失败" : reason);
        KnownDatabase.getInstance(context).markSendFailed(message.getTime(), UserData.getInstance(context).getUid());
        notifyHandler(1105, message);
    }

    /**
     * Posts the message (its content the file's address) to the session, as the chat posts text.
     */
    private void postMessage(final KnownChatBean message) {
        RequestParams request = new RequestParams("QASend");
        request.put("accessToken", UserData.getInstance(context).getUser().accessToken);
        request.put("toId", message.getUid());
        request.put("type", message.getType());
        request.put("content_type", message.getContentType());
        request.put("content", message.getContent());
        if (message.getSessionId() != 0) {
            request.put("session_id", "" + message.getSessionId());
        }
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(context, request), request, KnowSendMsgModelInfo.class,
                new VolleyRequestManager.RequestCallback<KnowSendMsgModelInfo>() {
                    @Override
                    public void onAsyncResponse(KnowSendMsgModelInfo data) {
                    }

                    @Override
                    public void onResponse(KnowSendMsgModelInfo data) {
                        if (data != null && data.status == 1000 && data.data != null) {
                            KnownChatBean sent = new KnownChatBean();
                            sent.setTalkId(data.data.id);
                            sent.setSessionId(data.data.session_id);
                            sent.setTime(data.data.timestamp);
                            sent.setUpdateTime(message.getTime());
                            KnownDatabase.getInstance(context).markSent(sent);
                            dispatch(42202, sent);
                        } else {
                            sendFailed(message, data != null ? data.desc : "连接超时");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sendFailed(message, "连接超时");
                    }
                });
    }

    private void sendFailed(KnownChatBean message, String reason) {
        message.setErrorMessage(reason);
        message.setUpdateTime(message.getTime());
        KnownDatabase.getInstance(context).markSendFailed(message.getTime(), UserData.getInstance(context).getUid());
        dispatch(42203, message);
    }

    /**
     * A send result goes to the chat's handler and, through VoiceMessageHandlers, to the other
     * chat screens (arg1 42203 marks a send result).
     */
    private void dispatch(int what, KnownChatBean bean) {
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        Message msg = target.obtainMessage(what, bean);
        msg.arg1 = 42203;
        VoiceMessageHandlers.dispatch(1, msg);
        if (handler != null) {
            msg.sendToTarget();
        }
    }

    private void notifyHandler(int what, KnownChatBean bean) {
        if (handler != null) {
            handler.obtainMessage(what, bean).sendToTarget();
        }
    }
}
