/*
 * Holds the parameter map built by ParamMapFactory and sends it. The HTTP paths go through
 * VolleyRequestManager and add signing parameters from RequestSigner; the TCP path goes through
 * TcpRequestManager. setRequestMap must have run before any send method, since each one reads
 * params directly.
 */
package org.veltarel.finance.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.a.RequestParams;
import com.android.volley.Request;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 参数请求，实际请求生成类
 */

public class ParamsCallRequest<T extends BaseRespModel> implements IRequest<T> {

    /**
     * Set by ParamMapFactory on each proxied call; the same map object is also passed unsigned
     * next to the signed parameters.
     */
    protected RequestParams params;

    void setRequestMap(RequestParams params){
        this.params = params;
        Logger.logVerbose("ParamsCallRequest","====params: "+params.getParams().keySet());
    }

    public RequestParams getParams(){
        return this.params;
    }


    @Override
    public Request<T> request(Context context, Class<T> cls,
                        final String url, boolean shouldCache, int requestCode, int timeout, String encoding, VolleyRequestManager.RequestCallback<T> callback) {

        // Sentinel values fill in defaults. For example, -1 and -1 with an empty encoding become
        // request code 357, timeout 10000 and "UTF-8".
        if (TextUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        // 默认请求码
        if (requestCode == -1) {
            requestCode = 357;
        }
        // 默认超时时间
        if (timeout == -1) {
            timeout = 10000;
        }

        // The first url argument is passed through separately, while the address itself comes from
        // the interface's base URL stored in params.
        return VolleyRequestManager.getInstance().executeRequest(
                url,
                params.getMethod(),
                params.getUrl(),
                RequestSigner.buildSignParams(context, params),
                params,
                cls, callback, timeout, shouldCache, requestCode, encoding);
    }

    @Override
    public Request<T> requestUniversal(Context context, Class<T> cls, String url, int requestCode, VolleyRequestManager.RequestCallback<T> callback) {

        if (requestCode == -1) {
            requestCode = 357;
        }

        // Here the caller's url replaces params.getUrl(). The timeout is fixed at 0, caching is
        // on, and the encoding is "UTF-8"; only -1 is mapped to 357 for the request code.
        return VolleyRequestManager.getInstance().executeRequest(
                null,
                params.getMethod(),
                url,
                RequestSigner.buildSignParams(context, params),
                params,
                cls,
                callback,
                0,
                true,
                requestCode,
                "UTF-8");

    }

    @Override
    public Request<T> requestUniversal(Context context, Class<T> cls, String url, VolleyRequestManager.RequestCallback<T> callback) {

        // Same as the overload above, with the request code fixed at 357.
        return VolleyRequestManager.getInstance().executeRequest(
                null,
                params.getMethod(),
                url,
                RequestSigner.buildSignParams(context, params),
                params,
                cls,
                callback,
                0,
                true,
                357,
                "UTF-8");

    }

    @Override
    public void requestNetApiManager(Context context, String url, Class<T> cls, ResponseCallback<T> callback) {
        // This path signs with the context-only overload, so params is passed alongside but not
        // given to the signer.
        TcpRequestManager.peekInstance().sendPostRequest(url, RequestSigner.buildSignParams(context), params,
                cls, callback);
    }
}
