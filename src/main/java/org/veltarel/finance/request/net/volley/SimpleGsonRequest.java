package org.veltarel.finance.request.net.volley;

import com.android.volley.e_2;
import com.android.volley.k;
import com.android.volley.n;
import com.android.volley.p;

import java.util.Map;
import java.util.TreeMap;

/**
 * 以byte[]返回结果的请求
 */
public class SimpleGsonRequest extends n<byte[]> {

    /**
     * Set to null in release, so deliverResponse checks for null before calling it.
     */
    private p.b_2<byte[]> mListener;
    //body内容
    private byte[] body;
    //header内容
    private Map<String, String> headers;

    /**
     * Sorted by header name, case-sensitively. Stays empty until a response is parsed.
     */
    public Map<String, String> responseHeaders ;

    public SimpleGsonRequest(int method, String url, byte[] body,
                             Map<String, String> headers,
                             p.b_2<byte[]> listener,
                             p.a_2 errorListener) {
        super(method, url, errorListener);

        mListener = listener;
        this.body = body;
        this.headers = headers;
        responseHeaders = new TreeMap<>();
    }


    /** 设置请求超时时间 */
    public void setTimeout(int timeout) {
        // A zero or negative timeout leaves the existing retry policy unchanged.
        if (timeout > 0)
            setRetryPolicy(new e_2(timeout, 0, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.a_2 {
        // Supplied headers replace the defaults entirely and are not merged with them.
        if (headers != null) {
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    public void release() {
        super.release();
        mListener = null;
    }

    /**
     * 参数
     *
     * @throws com.android.volley.a_2
     */
    @Override
    protected Map<String, String> getParams() throws com.android.volley.a_2 {
        // Null because the body is passed in already encoded and returned by getBody.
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
            // For POST the body is appended, so the same URL with different bodies gets different
            // cache keys. The bytes are decoded with the platform default charset.
            try {
                return super.getCacheKey() + new String(getBody());
            } catch (com.android.volley.a_2 e) {
                e.printStackTrace();
            }
        }

        return super.getCacheKey();
    }

    /**
     * 参数
     *
     * @throws com.android.volley.a_2
     */
    @Override
    public byte[] getBody() throws com.android.volley.a_2 {
        return body;
    }

    /**
     * 回调
     */
    @Override
    protected void deliverResponse(byte[] response) {
        if (mListener != null)
            mListener.onResponse(response);
    }

    /**
     * 解析返回源数据
     */
    @Override
    protected p<byte[]> parseNetworkResponse(k response) {

        responseHeaders.putAll(response.c);
        return p.a(response.b, com.android.volley.toolbox.e_2
                .a(response));
    }

}
