package org.veltarel.finance.request.net;

import java.lang.reflect.Method;

/**
 * redirect: 表单Post提交 Request.Params异常对象
 */
public interface IParamsProtocol<T> {
    /**
     * 解析器
     *
     * @param args
     */
    T parserArgs(Object[] args);

    /**
     * 路径和请求参数解析get请求
     *
     * @param relativeUrl
     * @param value
     */
    void parserHttpPathAndParameter(String relativeUrl, String value, Method method);
}
