/*
 * Contract for sending one configured request and cancelling it.
 */
package org.veltarel.net.protocol;

import org.veltarel.net.GRequestConfig;

public interface IGHttpRequest {
    void requestNet(GRequestConfig requestConfig, OriginResponseListener originResponseListener);

    void cancel();

}
