package com.veltarel.circle.api;

/**
 * CircleApiClient calls this only when the callback passed in is non-null.
 */
public interface ResultCallback<T> {
    /**
     * 请求成功,返回json解析后的实体
     *
     * @param data 结果实体
     */
    void onSuccess(T data);

    /**
     * 请求失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onError(int errorCode, String errorMessage);
}
