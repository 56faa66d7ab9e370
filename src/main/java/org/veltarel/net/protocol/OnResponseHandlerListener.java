/*
 * Typed result callback: exactly one of success data or a ResponseThrowable is reported.
 */
package org.veltarel.net.protocol;

import org.veltarel.net.exception.ResponseThrowable;

public interface OnResponseHandlerListener<ResultT> {
    /**
     * 成功回调
     *
     * @param data
     */
    void onSuccess(ResultT data);

    /**
     * 失败的回调
     *
     * @param error
     */
    void onError(ResponseThrowable error);
}
