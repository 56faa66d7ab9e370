/*
 * Contract for sending an already built parameter set. It can go out as a Volley HTTP request,
 * with per-call cache, request code, timeout and encoding, or through a TCP request manager.
 * ParamsCallRequest implements it.
 */
package org.veltarel.finance.request;

import android.content.Context;

import com.android.volley.Request;

import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.finance.network.VolleyRequestManager;

/**
 * 请求接口
 */

public interface IRequest<T>{
    /**
     * 这是个普通的web请求，走的是http请求，请传入相应的参数
     */
    Request<T> request(Context context, Class<T> cls,
                                           String url, boolean shouldCache, int requestCode, int timeout, String encoding, VolleyRequestManager.RequestCallback<T> callback);
    /**
     * 这是个通用请求请求
     */
    Request<T> requestUniversal(Context context, Class<T> cls, String url, VolleyRequestManager.RequestCallback<T> callback);
    /**
     * 这是个通用请求请求
     */
    Request<T> requestUniversal(Context context, Class<T> cls, String url, int requestCode, VolleyRequestManager.RequestCallback<T> callback);


    /**
     * Unlike the other methods, this returns no Request handle, so results arrive only through the
     * ResponseCallback.
     */
    public void requestNetApiManager(Context context, String url, Class<T> cls, ResponseCallback<T> callback);

}
