/*
 * Volley request whose result is the raw response bytes. The caller supplies method, URL, body and
 * headers. parseNetworkResponse copies the response headers into the public responseHeaders map
 * and passes the data on unchanged with cache headers parsed. deliverResponse hands the bytes to
 * the listener, then drops the listener.
 */
package org.veltarel.finance.request.net.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;
import java.util.TreeMap;

/**
 * 以byte[]返回结果的请求
 */
public class SimpleGsonRequest extends Request<byte[]> {

    private Response.Listener<byte[]> mListener;
    //body内容
    private byte[] body;
    //header内容
    private Map<String, String> headers;

    /**
     * Sorted map filled by parseNetworkResponse on Volley's worker thread;
     * VolleyRequest.getResponseHeader returns it as is.
     */
    public Map<String, String> responseHeaders ;

    public SimpleGsonRequest(int method, String url, byte[] body,
                             Map<String, String> headers,
                             Response.Listener<byte[]> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        mListener = listener;
        this.body = body;
        this.headers = headers;
        responseHeaders = new TreeMap<>();
    }


    /** 设置请求超时时间 */
    public void setTimeout(int timeout) {
        // A timeout of 0 or less keeps Volley's default retry policy. Otherwise it is one attempt
        // with that timeout, no retries and backoff 1.
        if (timeout > 0)
            setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // When given, the caller's headers replace Volley's base headers instead of merging with
        // them.
        if (headers != null) {
            return headers;
        }
        return super.getHeaders();
    }

    /**
     * Volley 1.0.19 has no release hook, so deliverResponse calls this once the reply is handed on.
     */
    public void release() {
        mListener = null;
    }

    /**
     * 参数
     *
     * @throws com.android.volley.AuthFailureError
     */
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return null;
    }

    /**
     * 用于缓存的
     *
     * @return
     */
    @Override
    public String getCacheKey() {
        // 1 为 POST 请求
        if (this.getMethod() == 1) {
            // Appending the body gives POSTs to one URL different keys per body. Example: key "U"
            // with body "a=1" becomes "Ua=1".
            try {
                return super.getCacheKey() + new String(getBody());
            } catch (com.android.volley.AuthFailureError e) {
                e.printStackTrace();
            }
        }

        return super.getCacheKey();
    }

    /**
     * 参数
     *
     * @throws com.android.volley.AuthFailureError
     */
    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        return body;
    }

    /**
     * 回调
     */
    @Override
    protected void deliverResponse(byte[] response) {
        if (mListener != null)
            mListener.onResponse(response);
        // Nulling the listener after delivery means a later delivery reaches nobody, and the
        // listener's captured objects are no longer held.
        release();
    }

    /**
     * 解析返回源数据
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {

        // putAll adds to what the map already holds.
        responseHeaders.putAll(response.headers);
        return Response.success(response.data, com.android.volley.toolbox.HttpHeaderParser
                .parseCacheHeaders(response));
    }

}
