/*
 * Base transport step: requestNet only hands the config to the interceptor, if one is set, and
 * does nothing with the listener.
 */
package org.veltarel.net;

import org.veltarel.net.protocol.OriginResponseListener;

public abstract class GHttpClientRequest extends GClientRequest {

    @Override
    public void requestNet(GRequestConfig gRequestConfig, final OriginResponseListener listener) {

        if (interceptor != null) {
            interceptor.onRequestInterceptor(gRequestConfig);
        }
    }
}
