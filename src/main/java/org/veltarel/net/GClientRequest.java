/*
 * Base for a transport that performs requests. It holds a tag, a timeout defaulting to 10000 ms
 * and an optional OnRequestInterceptor, and leaves response headers to subclasses.
 */
package org.veltarel.net;

import java.util.Map;

import org.veltarel.net.protocol.IGHttpRequest;

public abstract class GClientRequest implements IGHttpRequest {
    protected static final String TAG = "GClientRequest";
    protected int timeOut = 10 * 1000;// 设置超时时间 默认10秒
    protected OnRequestInterceptor interceptor;

    /**
     * Package-private, so only classes in org.veltarel.net can extend this directly.
     */
    GClientRequest() {

    }

    protected String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeOut(int timeOut){
        this.timeOut = timeOut;
    }

    public void setInterceptor(OnRequestInterceptor interceptor) {

        this.interceptor = interceptor;
    }

    public abstract Map<String, String> getResponseHeader();
}
