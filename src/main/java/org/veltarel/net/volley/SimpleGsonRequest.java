/*
 * Volley request that returns the reply body as raw bytes, without parsing it. It sends a
 * caller-supplied body and headers, and can be limited to a single attempt with a custom timeout.
 * Reply headers are copied into the public responseHeaders map so the owner can read them after
 * delivery. After the first delivery the success listener is dropped.
 */
package org.veltarel.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;
import java.util.TreeMap;

/**
 * byte数组类型统一
 */
public class SimpleGsonRequest extends Request<byte[]> {

    private Response.Listener<byte[]> mListener;
    private byte[] body;
    private Map<String, String> headers;
    /**
     * 用于供外部读取header使用
     */
    public Map<String, String> responseHeaders;

    public SimpleGsonRequest(int method, String url, byte[] body, Map<String, String> headers, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.body = body;
        this.headers = headers;
        responseHeaders = new TreeMap<String, String>();
    }

    /**
     * Zero or negative leaves Volley's default retry policy in place. A positive value sets zero
     * retries and a backoff multiplier of 1.0, so the request gets exactly one attempt of
     * timeoutMs milliseconds.
     */
    public void setTimeout(int timeoutMs) {
        if (timeoutMs > 0) {
            setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0F));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers instead of sending none.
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

    @Override
    public String getCacheKey() {
        // For POST the body text is appended to the URL-based key, so two POSTs to the same URL
        // with different bodies get different cache keys.
        if (getMethod() == Method.POST) {
            try {
                return super.getCacheKey() + new String(getBody());
            } catch (AuthFailureError error) {
                error.printStackTrace();
            }
        }
        return super.getCacheKey();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
        // Runs after the listener call, so any later delivery for this request reaches no
        // listener.
        release();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Headers are merged into the existing map, not replaced. The cache entry is derived from
        // the reply's cache headers.
        responseHeaders.putAll(response.headers);
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returning null stops Volley from building a form body; the body always comes from
        // getBody.
        return null;
    }
}
