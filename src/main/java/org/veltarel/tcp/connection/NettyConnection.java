/*
 * Drives request and response traffic over a TcpClient's channel. enqueue records a request as
 * pending and in the request map; connect then sends it if the client is in state 2, the value set
 * on a successful connect, or else queues it, installs a listener and starts connecting. Once
 * connected, the device info is uploaded with a fresh codec key and queued requests are sent; if
 * connecting fails, each queued request gets an error. Cacheable requests are spaced at least
 * sendIntervalMs apart through the deferred queue and ThrottleHandler. Replies arrive in dispatch,
 * are matched by requestId, parsed off the main thread and delivered.
 */
package org.veltarel.tcp.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import io.netty.channel.socket.SocketChannel;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.tcp.ThreadPoolHelper;
import org.veltarel.tcp.callback.Connection;
import org.veltarel.tcp.callback.ConnectionListener;
import org.veltarel.tcp.callback.CryptoCodec;
import org.veltarel.request.NetRequest;
import org.veltarel.request.RequestManager;

public class NettyConnection<T> implements Connection {
    /**
     * Cached from the client and refreshed in onConnected, because each successful connect stores
     * a new channel in the client.
     */
    private SocketChannel channel;
    private RequestManager queue;
    private Handler handler;
    /**
     * The most recent request passed to enqueue; connectAndSend sends or queues this one.
     */
    private NetRequest pendingRequest;
    private TcpClient client;
    /**
     * Wall-clock time of the last sendNow, used by the throttling to space out cacheable requests.
     */
    private long lastSendTime;
    /**
     * Device JSON stored by setDeviceInfo and uploaded after each successful connect.
     */
    private String deviceInfo;
    private CryptoCodec codec;
    private Gson gson = GsonHolder.getGson();

    public NettyConnection(TcpClient client, int mode) {
        this.client = client;
        this.channel = client.getChannel();
        this.handler = new ThrottleHandler(this, Looper.getMainLooper());
        this.queue = new RequestManager();
        // The mode picks the codec: 0 gives PackCodec, 1 EncryptCodec, 2 DefaultCodec, and any
        // other value PackCodec.
        switch (mode) {
            case 0:
                codec = new PackCodec();
                break;
            case 1:
                codec = new EncryptCodec();
                break;
            case 2:
                codec = new DefaultCodec();
                break;
            default:
                codec = new PackCodec();
                break;
        }
    }

    /**
     * Runs on the main looper and sends at most one deferred request per message. If too little
     * time has passed since lastSendTime, it reposts itself for the remainder. Each deferral in
     * sendThrottled posts its own message.
     */
    class ThrottleHandler extends Handler {
        WeakReference<NettyConnection> connectionRef;
        NettyConnection connection;

        public ThrottleHandler(NettyConnection connection, Looper looper) {
            super(looper);
            this.connectionRef = new WeakReference<>(connection);
            this.connection = connectionRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!connection.queue.getDeferredRequests().isEmpty()) {
                long now = System.currentTimeMillis();
                long time = now - connection.lastSendTime;

                // Example: with an interval of 1100 ms and the last send 400 ms ago, the handler
                // retries in 700 ms.
                if (time < sendIntervalMs) {
                    handler.sendEmptyMessageDelayed(0, sendIntervalMs - time);
                    return;
                }
                NetRequest request = connection.queue.getDeferredRequests().poll();
                connection.sendNow(request);
            }
        }
    }

    /**
     * Minimum gap in milliseconds between sends of cacheable requests.
     */
    private int sendIntervalMs = 1100;

    public void connectAndSend(String requestJson) {
        // State 2 is what TcpClient sets on a successful connect, so the pending request can go
        // straight to the throttled send.
        if (client.getState() == 2) {
            sendThrottled(pendingRequest);
        } else {
            // Held back while connecting; the listener below drains the manager's pending requests
            // on connect, or fails them on failure.
            queue.enqueueRequest(pendingRequest);
            // Replaces any earlier listener on the client, so only this set of callbacks runs for
            // the attempt.
            client.setListener(new ConnectionListener() {
                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnected() {
                    // Picks up the channel the successful connect just stored; the one captured in
                    // the constructor may be null.
                    channel = client.getChannel();
                    // The device info goes out before any queued request and carries the fresh
                    // codec key that replies are decrypted with.
                    uploadDeviceInfo(deviceInfo);
                    while (!queue.getPendingRequests().isEmpty()) {
                        NetRequest last = queue.getPendingRequests().poll();
                        if (last != null) {
                            // Each request goes through throttling, so a cacheable one may be
                            // deferred instead of sent inside this loop.
                            sendThrottled(last);
                        }
                    }

                }

                @Override
                public void onFailed() {
                    while (!queue.getPendingRequests().isEmpty()) {
                        NetRequest last = queue.getPendingRequests().poll();
                        if (last != null) {
                            last.cancelTimeout();
                        }
                        // Called even when the polled entry is null; notifyError then skips
                        // delivery.
                        notifyError("连接超时", last);
                    }
                }
            });
            client.connect();
        }
    }

    /**
     * 发送心跳包 PING
     */
    @Override
    public void sendPing() {
        // A ping is a JSON object with the current messageTime and a messageType of PING.
        String socketMsg = buildPingMessage();
        if (!TextUtils.isEmpty(socketMsg)) {
            sendText(socketMsg);
        }
    }

    /**
     * 发送心跳后收到 PONG
     */
    @Override
    public void onPong(String msg) {

    }

    /**
     * dispatch:承接服务器消息,根据服务器返回的requestId,查找Map中的缓存对象,如果是异常,触发失败回调,如果成功回调onSuccess,在UI线程执行
     *
     * @param data 对象
     */
    @Override
    public void dispatch(String resp, String data) {
        // Parsing and deliverSuccess run on a pool thread, while notifySuccess and notifyError
        // post their callbacks to the main looper.
        ThreadPoolHelper.execute(new Runnable() {
            @Override
            public void run() {
                // A reply with no parsable requestId gets an empty id; if no request is mapped
                // under it, the reply is ignored.
                String requestId = parseRequestId(resp);
                NetRequest nr = queue.getRequestMap().get(requestId);
                if (nr != null) {
                    try {
                        // The data section is parsed into the class the request declares; a parse
                        // failure lands in the catch and becomes an error callback.
                        Object obj = gson.fromJson(data, nr.getDataClass());
                        nr.deliverSuccess(obj);
                        notifySuccess(nr, obj);
                    } catch (Exception e) {
                        notifyError(e.getMessage(), nr);
                    }
                    //请求完成,取消超时并从队列中删除
                    nr.cancelTimeout();
                    // Only enabled requests are removed from the manager; the others stay
                    // registered after completion.
                    if (nr.isEnabled()) {
                        queue.removeRequest(nr);
                    }
                }
            }
        });
    }

    @Override
    public void connect(Object msg) {
        // The argument must be a String; any other type throws ClassCastException.
        connectAndSend((String) msg);
    }

    @Override
    public void enqueue(NetRequest request) {
        // Overwritten on every call, so a following connect sends only the latest request
        // directly; earlier ones remain in the request map.
        this.pendingRequest = request;
        if (queue != null) {
            queue.putRequest(request);
        }
    }

    @Override
    public void removeRequest(NetRequest request) {
        if (queue != null) {
            queue.removeRequest(request);
        }
    }

    @Override
    public CryptoCodec getCodec() {
        return codec;
    }

    /**
     * 把设备信息传入
     *
     * @param data 设备信息
     */
    @Override
    public void setDeviceInfo(Object data) {
        // The argument must be a String of device JSON; any other type throws ClassCastException.
        storeDeviceInfo((String) data);
    }

    private void sendThrottled(NetRequest nr) {
        if (nr == null) {
            return;
        }
        // Cacheable requests are throttled and all others are sent at once. Example: with an
        // interval of 1100 ms and the last send 300 ms ago, the request is deferred and a message
        // is posted for 800 ms later.
        if (nr.cacheable) {
            long now = System.currentTimeMillis();
            long time = now - lastSendTime;

            // The test is strictly greater, so a request arriving exactly 1100 ms after the last
            // send is still deferred, with a zero delay.
            if (time > sendIntervalMs) {
                sendNow(nr);
                return;
            }

            queue.getDeferredRequests().add(nr);
            handler.sendEmptyMessageDelayed(0, sendIntervalMs - time);
        } else {
            sendNow(nr);
        }
    }

    /**
     * Starts the request's timeout before writing, then stamps lastSendTime for the throttling.
     */
    private void sendNow(NetRequest nr) {
        if (nr != null) {
            nr.startTimeout();
            String msgContent = nr.getRequestJson();
            sendText(msgContent);
            lastSendTime = System.currentTimeMillis();
        }
    }

    private void sendText(String text) {
        Logger.logDebug("nettyTcp", "send--" + text);
        // Without a channel the text is logged but not written.
        if (channel != null) {
            channel.writeAndFlush(text);
        }
    }

    private String buildPingMessage() {
        JSONObject mapObject = new JSONObject();
        try {
            mapObject.put("messageTime", System.currentTimeMillis());
            mapObject.put("messageType", "PING");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapObject.toString();
    }

    /**
     * A missing requestId gives an empty id, but a non-string requestId throws a
     * ClassCastException that is not caught here.
     */
    private String parseRequestId(String resp) {
        String requestId;
        try {
            JSONObject jsonObject = new JSONObject(resp);
            requestId = (String) jsonObject.get("requestId");
        } catch (JSONException e) {
            requestId = "";
            e.printStackTrace();
        }
        return requestId;
    }

    /**
     * Posts to the main-looper handler so error callbacks run on the UI thread; a null request is
     * skipped.
     */
    private void notifyError(final String errMsg, final NetRequest request) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (request != null) {
                        request.deliverError(new VolleyError(errMsg));
                    }
                }
            });
        }
    }

    /**
     * Delivers the parsed object through deliverCached on the main looper, after dispatch has
     * already called deliverSuccess.
     */
    private <T> void notifySuccess(final NetRequest request, final T tObject) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (request != null) {
                        request.deliverCached(tObject);
                    }
                }
            });
        }
    }

    /**
     * 把配置信息传入存储
     *
     * @param info 配置参数单
     */
    public void storeDeviceInfo(String info) {
        deviceInfo = info;
    }

    /**
     * 上传配置参数给服务器
     *
     * @param info 配置信息
     */
    public void uploadDeviceInfo(String info) {
        // Adds a freshly generated codec key to the device JSON; if the info is not valid JSON, it
        // is sent as given, without a key.
        try {
            JSONObject jsObj = new JSONObject(info);
            // Calling getKey here replaces the codec's key, which its decrypt then uses for all
            // replies.
            jsObj.put("key", codec.getKey());
            info = jsObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendText(info);
        // The log shows the stored info, not the keyed JSON that was sent.
        Logger.logInfo("nettyTcp", "连接成功,上传设备信息" + deviceInfo);
    }
}
