/*
 * Contract for a transport that sends one GRequestConfig, reports raw bytes or errors to a
 * listener, and can cancel.
 */
package org.veltarel.finance.request.net.protocol;

import org.veltarel.finance.request.net.GRequestConfig;

public interface IGHttpRequest {
    /**
     * 发送实际请求
     *
     * @param request
     */
    public void requestNet(GRequestConfig request, OriginResponseListener listener);

    /**
     * 取消请求
     */
    public void cancel();

}
