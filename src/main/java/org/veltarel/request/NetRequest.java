/*
 * Wraps one request's JSON, its target data class and a callback, pulls the request id out of the
 * JSON, and carries a one-shot timeout that reports an error through the same callback. Results
 * reach the callback through three deliver methods, and each is skipped when no callback was
 * given.
 */
package org.veltarel.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.tcp.callback.ResponseCallback;

public class NetRequest<T> {


    //超时控制
    private Handler timeoutHandler = null;
    private Runnable timeoutRunnable = null;
    public int retryCount = 0;

    public boolean enabled = true;
    private int timeoutMillis = 1000 * 10; //超时时间10秒
    //可缓存的缓存结果
    public boolean cacheable;

    private Class<T> dataClass;

    private ResponseCallback<T> callback;
    private String requestJson;
    private String requestId;


    public NetRequest(Class<T> dataClass, ResponseCallback<T> callback, String requestJson, boolean isCache) {
        this.dataClass = dataClass;
        this.callback = callback;
        this.requestJson = requestJson;

        this.requestId = parseRequestId(requestJson);

        // The handler uses the main looper, so the timeout error is delivered on the main thread.
        timeoutHandler = new Handler(Looper.getMainLooper());
        cacheable = isCache;
        //超时控制
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // 超时处理
                VolleyError error = new VolleyError("读取超时");
                deliverError(error);
            }
        };

    }

    public NetRequest(Class<T> dataClass, ResponseCallback<T> callback, String requestJson, boolean isCache, int retryCount) {
        this(dataClass, callback, requestJson, isCache);
        this.retryCount = retryCount;
    }


    /**
     * Success is forwarded to the callback's onStart, while deliverCached below forwards to
     * onSuccess.
     */
    public void deliverSuccess(final T response) {
        if (callback != null)
            callback.onStart(response);
    }

    public void deliverCached(final T response) {
        if (callback != null)
            callback.onSuccess(response);
    }

    public void deliverError(final VolleyError error) {
        if (callback != null)
            callback.onError(error);
    }

    public void cancelTimeout() {
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        // Nulling both makes the timeout single-use: after a cancel, startTimeout finds no handler
        // and posts nothing.
        timeoutRunnable = null;
        timeoutHandler = null;
    }

    public void startTimeout() {
        if (null != timeoutHandler) {
            // Fires deliverError with a timeout VolleyError after 10 seconds unless cancelTimeout
            // runs first; calling this twice posts the runnable twice.
            timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public Class<T> getDataClass() {
        return dataClass;
    }

    /**
     * 获取请求id
     *
     * @param requestJson
     */
    private String parseRequestId(String requestJson) {
        try {
            // A parse failure or a missing "requestId" key throws JSONException and yields the
            // empty string; the cast below expects the value to be a string.
            JSONObject innerJson = new JSONObject(requestJson);
            Object requestID = innerJson.get("requestId");
            return (String) requestID;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
