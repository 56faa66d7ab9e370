/*
 * Runs an API call on a shared background executor and reports its progress to a Handler as
 * Messages. A subclass turns the request params into a reply Message in buildMessage, and may set
 * apiCode while doing so; a few non-200 codes are stored through ErrLogSaver. If buildMessage
 * throws, the failure is logged and handleFallback is tried, then handleSecondFallback if that
 * throws too. The Handler first gets startWhat, then the Message that succeeded, or a failWhat
 * Message with a connection text when none did. get reads a whole reply stream into one string for
 * subclasses.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.a.RequestParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.greendao.loggather.NetErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.network.NetworkDispatcher;
import com.veltarel.device.info.DeviceGlobals;

/**
 * 网络请求类的封装，主要用于请求API
 */
public abstract class ApiRequestTask {
    protected Context context;
    private TaskExecutor executor;

    /**
     * 请求开始的what
     */
    private int startWhat = 0;
    /**
     * 请求结果的what
     */
    private int resultWhat = 1;

    /**
     * 请求失败的what
     */
    private int failWhat = 2;

    /**
     * 请求返回的apicode
     */
	protected int apiCode = 200;
	protected Gson gson = GsonHolder.getGson();

    public ApiRequestTask(Context context, int startWhat, int resultWhat, int failWhat) {
        // Keeps the application context instead of the one passed, so a queued or running task
        // holds no reference to the caller's shorter-lived context.
        this.context = context.getApplicationContext();
        this.startWhat = startWhat;
        this.resultWhat = resultWhat;
        this.failWhat = failWhat;
        this.executor = TaskExecutor.getInstance();
    }

    /**
     * Returns at once; all work, including every Handler message, happens on the executor thread.
     * With a null handler the task does nothing at all, not even buildMessage.
     */
    public void request(final Handler handler, final RequestParams params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != handler) {
                    //Rtp参数
                    String rtp = "";
                    // rtp is read up front so it can be put back into params before a fallback;
                    // with null params or no rtp it stays an empty string.
                    if (params != null && !TextUtils.isEmpty(params.get("rtp"))) {
                        rtp = params.get("rtp");
                    }

                    // startWhat goes out before any network work, so the receiver sees it even
                    // when every attempt fails.
                    handler.sendEmptyMessage(startWhat);
                    Message msg = null;
                    //网络异常
                    Exception networkErro = null;

                    try {
                        msg = buildMessage(params);
                        // apiCode is read after buildMessage returns and is not reset here, so it
                        // keeps whatever value was last set on this task, starting at 200.
                        if (apiCode != 200) {
                            // 只记录这几类接口错误码
                            switch (apiCode) {
                                case 1001:
                                case 1002:
                                case 1003:
                                case 1004:
                                case 1008:
                                    // Only codes 1001 to 1004 and 1008 are saved, with the query
                                    // string of params; a JSONException from put jumps to the
                                    // catch below like any other failure.
                                    JSONObject excpObj = new JSONObject();
                                    if (params != null) {
                                        excpObj.put("params", params.toQueryString());
                                    }
                                    ErrLogSaver.saveNetErrLog(new NetErrLog(rtp, "apiError", apiCode, excpObj.toString(), getClass().getName()));
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.logError(e);

                        // Only a ConnectException marks a connection failure; any other exception
                        // leaves networkErro null, which later selects the timeout text.
                        if (e instanceof ConnectException) {
                            networkErro = e;
                        }

                        // The exception is saved as an error log with code 0, except when
                        // DeviceGlobals.networkType is -1.
                        if (DeviceGlobals.networkType != -1) {
                            Logger.logWarning("Action网络异常手机内容：" + e.toString());
                            JSONObject excpObj = new JSONObject();
                            try {
                                if (params != null) {
                                    excpObj.put("params", params.toQueryString());
                                }
                                excpObj.put("excp", e.toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            ErrLogSaver.saveNetErrLog(new NetErrLog(rtp, "apiError", 0, excpObj.toString(), getClass().getName()));
                        }

                        try {
                            // Writes back the rtp read at the start (possibly empty) when params
                            // has none now, so the fallback gets the same value as the first
                            // attempt.
                            if (params != null && TextUtils.isEmpty(params.get("rtp"))) {
                               params.put("rtp", rtp);
                            }
                            msg = handleFallback(params);
                        } catch (Exception e2) {
                            Logger.logError(e2);

                            if (e2 instanceof ConnectException) {
                                networkErro = e2;
                            }

                            try {
                                if (params != null && TextUtils.isEmpty(params.get("rtp"))) {
                                    params.put("rtp", rtp);
                                }
                                // Last attempt; if it throws as well, msg keeps its earlier value,
                                // normally null, and the finally block sends the failure message.
                                msg = handleSecondFallback(params);
                            } catch (Exception e1) {
                                Logger.logError(e1);
                            }
                        }
                    } finally {
                        // A Message whose arg1 equals failWhat is dropped without sending; the
                        // check is on arg1, not on what, so what = failWhat with another arg1 is
                        // still sent.
                        if (msg != null) {
                            if (msg.arg1 != failWhat) {
                                handler.sendMessage(msg);
                            }
                        } else {
                            // With no Message from any attempt, a failWhat Message is built whose
                            // obj is the connection-failed text after a ConnectException and the
                            // timeout text otherwise.
                            msg = Message.obtain();
                            msg.what = failWhat;
                            if (networkErro != null){
                                msg.obj = "连接失败";
                            }else{
                                msg.obj = "连接超时";
                            }
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * The reply (UTF-8 text) of a GET of url with the request's fields as its query.
     */
    protected String get(String url, RequestParams params) throws Exception {
        // 5000 is passed to openStream as given. The body is buffered in 4096-byte chunks and
        // decoded as UTF-8 only at the end, so a multi-byte character split across two reads still
        // decodes; the stream is closed even if a read throws.
        InputStream in = NetworkDispatcher.getInstance(context).openStream(url, params, 5000);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 根据返回的内容生成消息对象，需要用者自己实现
     */
    protected abstract Message buildMessage(RequestParams params) throws Exception;

    /**
     * Called with the same params, rtp restored, when buildMessage throws; its Message is sent or
     * dropped by the same arg1 rule.
     */
    protected abstract Message handleFallback(RequestParams params) throws Exception;

    /**
     * Called only when handleFallback also throws; an exception here is logged and ends the
     * attempts.
     */
    protected abstract Message handleSecondFallback(RequestParams params) throws Exception;

    protected abstract Message buildMessageFromString(String content) throws Exception;
}
