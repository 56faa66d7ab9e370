/*
 * Volley transport for GHttpClientRequest. It checks connectivity, wraps the config in a
 * SimpleGsonRequest, queues it, and maps Volley outcomes onto OriginResponseListener codes. The
 * simpleGsonRequest field holds only the latest request, so cancel and getResponseHeader act on
 * that one. Each requestNet call replaces it.
 */
package org.veltarel.finance.request.net.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.ConnectException;
import java.util.Collections;
import java.util.Map;

import org.veltarel.finance.util.NetworkUtils;
import org.ellalix.log.Logger;
import org.veltarel.finance.request.net.GHttpClientRequest;
import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.protocol.OriginResponseListener;

/**
 * volley方式访问网络
 */

public class VolleyRequest extends GHttpClientRequest {
    private SimpleGsonRequest simpleGsonRequest;
    private Context mContext;

    public VolleyRequest() {
    }

    public VolleyRequest(Context context) {
        mContext = context;
    }

    @Override
    public void requestNet(GRequestConfig request, final OriginResponseListener listener) {
        // The superclass call runs before the null check, so it also sees null arguments.
        super.requestNet(request, listener);
        if (request == null || listener == null) {
            return;
        }

        // With no network, the listener gets 7002 at once and nothing is queued; handleException
        // uses the same code for connection failures.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            listener.onOriginError(new ConnectException(), 7002);
            return;
        }


        simpleGsonRequest = new SimpleGsonRequest(request.getMethod(), request.getUrl(), request.getBody(), request
                .getHeaders(), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] resultBytes) {
                Logger.logVerbose("GClientRequest", "==>onResponse >> before :" + simpleGsonRequest.getUrl());
                listener.onOriginSuccess(resultBytes);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logWarning("GClientRequest", "==>onErrorResponse > before :" + simpleGsonRequest.getUrl() + "==error: " + error);

                // A timeout gives 7004. An error carrying an HTTP response passes its status on,
                // e.g. 404. Anything else gives 7000.
                if (error instanceof TimeoutError) {
                    listener.onOriginError(error, 7004);//超时异常
                } else {
                    int errorCode = 7000;
                    if (error.networkResponse != null) {
                        errorCode = error.networkResponse.statusCode;
                        listener.onOriginError(error, errorCode);
                    } else {
                        listener.onOriginError(error, errorCode);
                    }


                }
            }
        });

        // timeOut is inherited; 0 or less leaves Volley's default policy in place.
        simpleGsonRequest.setTimeout(timeOut); // 设置请求超时时间
        //加入请求队列
        com.android.volley.a.RequestQueueHolder.getInstance(mContext).getRequestQueue().add(simpleGsonRequest);
    }

    @Override
    public void cancel() {
        if (simpleGsonRequest != null) {
            simpleGsonRequest.cancel();
        }
    }

    @Override
    public Map<String, String> getResponseHeader() {
        // Returns the live map, which stays empty until a response is parsed; before any request
        // it returns an immutable empty map.
        if (simpleGsonRequest != null) {
            return simpleGsonRequest.responseHeaders;
        }
        return Collections.emptyMap();
    }

}
