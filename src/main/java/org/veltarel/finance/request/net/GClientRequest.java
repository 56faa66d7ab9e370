/*
 * Base for transport requests: holds a tag, a timeout of 10000 by default and an optional
 * interceptor. Subclasses supply the response headers. The package-private constructor means
 * direct subclasses must be in this package.
 */
package org.veltarel.finance.request.net;

import java.util.Map;

import org.veltarel.finance.request.net.protocol.IGHttpRequest;

public abstract class GClientRequest implements IGHttpRequest {
    protected static final String TAG = "GClientRequest";

    protected String tag;

    protected int timeOut = 10000;

    protected OnRequestInterceptor interceptor;

    GClientRequest() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setInterceptor(OnRequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public abstract Map<String, String> getResponseHeader();

}
