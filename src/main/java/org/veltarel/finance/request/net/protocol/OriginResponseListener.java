package org.veltarel.finance.request.net.protocol;

/**
 * 监听http 原始请求返回结果 暂时不处理业务和实体化
 */
public interface OriginResponseListener {

    /**
     * 返回原始的响应数据
     *
     * @param bytes 数据流
     */
    void onOriginSuccess(byte[] bytes);

    /**
     * @param error 错误说明
     */
    void onOriginError(Throwable error, int statusCode);


}
