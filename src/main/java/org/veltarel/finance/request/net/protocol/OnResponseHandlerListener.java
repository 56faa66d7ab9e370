/*
 * Callback pair that receives either the parsed ResultT or a ResponseThrowable describing the
 * failure.
 */
package org.veltarel.finance.request.net.protocol;

import org.veltarel.net.exception.ResponseThrowable;

public interface OnResponseHandlerListener<ResultT> {
    /**
     * @param respInfo 回调的对象
     */
    void onSuccess(ResultT respInfo);

    /**
     * @param responseThrowable 网络错误
     */
    void onError(ResponseThrowable responseThrowable);

}
