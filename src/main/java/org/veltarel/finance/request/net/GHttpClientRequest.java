/*
 * Base HTTP client request. Its requestNet only passes the config to the interceptor when one is
 * set.
 */
package org.veltarel.finance.request.net;

import org.veltarel.finance.request.net.protocol.OriginResponseListener;

public abstract class GHttpClientRequest extends GClientRequest {

    @Override
    public void requestNet(GRequestConfig requestConfig, OriginResponseListener listener) {
        if (interceptor != null)
            interceptor.onRequestInterceptor(requestConfig);
    }

}
