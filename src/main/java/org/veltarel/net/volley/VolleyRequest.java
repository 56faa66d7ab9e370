/*
 * Runs a GRequestConfig through Volley and reports the outcome to an OriginResponseListener. It
 * first checks connectivity, then builds a SimpleGsonRequest from the config's method, URL, body
 * and headers and queues it. Failures are mapped to status codes: 7002 when there is no network,
 * 7004 on timeout, the HTTP status when a reply arrived, and 7000 otherwise. The last request
 * built is kept in a field so that cancel and getResponseHeader act on it.
 */
package org.veltarel.net.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestQueueHolder;

import java.net.ConnectException;
import java.util.Collections;
import java.util.Map;

import org.ellalix.log.Logger;
import org.veltarel.finance.util.NetworkUtils;
import org.veltarel.net.GHttpClientRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.OriginResponseListener;

public class VolleyRequest extends GHttpClientRequest {

    private Context mContext;
    /**
     * Replaced on every requestNet call; cancel and getResponseHeader only see the most recent
     * request.
     */
    private SimpleGsonRequest simpleGsonRequest;

    public VolleyRequest() {
    }

    public VolleyRequest(Context context) {
        this.mContext = context;
    }

    @Override
    public void requestNet(GRequestConfig requestConfig, OriginResponseListener originResponseListener) {
        super.requestNet(requestConfig, originResponseListener);
        //断网处理，注意加密的数据
        if (requestConfig == null || originResponseListener == null) {
            // With a null config or listener nothing is sent and no callback fires.
            return;
        }
        Logger.logWarning("VolleyRequestUrl", requestConfig.getUrl(), requestConfig.getParams());
        // Offline is reported synchronously through the listener with code 7002, and nothing is
        // queued.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            originResponseListener.onOriginError(new ConnectException(), 7002);
            return;
        }
        simpleGsonRequest = new SimpleGsonRequest(requestConfig.getMethod(), requestConfig.getUrl(), requestConfig.getBody(), requestConfig.getHeaders(), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                Logger.logVerbose("GClientRequest", "==>onResponse >> before :" + simpleGsonRequest.getUrl());
                originResponseListener.onOriginSuccess(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                Logger.logWarning("GClientRequest", "==>onErrorResponse > before :" + simpleGsonRequest.getUrl() + "==error: " + response);
                // Timeout is tested first, so a timed-out request reports 7004 even if a partial
                // network response is attached.
                if (response instanceof TimeoutError) {
                    originResponseListener.onOriginError(response, 7004);
                    return;
                }
                // A real HTTP reply, such as a 500 error, passes its own status code through
                // unchanged.
                if (response.networkResponse != null) {
                    originResponseListener.onOriginError(response, response.networkResponse.statusCode);
                } else {
                    originResponseListener.onOriginError(response, 7000);
                }
            }
        });
        // Uses the inherited timeOut; a non-positive value keeps Volley's default retry policy.
        simpleGsonRequest.setTimeout(timeOut);
        RequestQueueHolder.getInstance(mContext).getRequestQueue().add(simpleGsonRequest);
    }

    @Override
    public void cancel() {
        if (simpleGsonRequest != null) {
            simpleGsonRequest.cancel();
        }
    }

    @Override
    public Map<String, String> getResponseHeader() {
        // Before any request has been built, an empty immutable map is returned instead of null.
        if (simpleGsonRequest != null) {
            return simpleGsonRequest.responseHeaders;
        } else {
            return Collections.emptyMap();
        }
    }
}
