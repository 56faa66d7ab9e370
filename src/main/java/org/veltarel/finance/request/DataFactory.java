/*
 * Base for turning a service method's annotations into request data. Subclasses receive the
 * interface-level base URL and each parameter annotation through the two hooks, then turn call
 * arguments into a ParamsCallRequest.
 */
package org.veltarel.finance.request;

import com.welnolin.finance.mvp.BaseRespModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.veltarel.net.annotation.BaseURL;

/**
 * 数据工厂类，构造请求体
 */

public abstract class DataFactory<T extends BaseRespModel> {

    /**
     * 解析请求参数
     */
    public void parserHttpPathAndParameter(String method, String path,
                                           Method m) {
        // The base URL is read from the declaring interface, not the method, so all methods of one
        // interface share it.
        BaseURL baseURL = m.getDeclaringClass()
                .getAnnotation(BaseURL.class);
        if (baseURL != null) {
            parseBaseURLCall(baseURL.value());
        }


        // Parameter annotations are visited in declaration order, which is the order subclasses
        // see keys in.
        Annotation[][] paramAnnotations = m.getParameterAnnotations();
        for (Annotation[] annotations : paramAnnotations) {
            for (Annotation a : annotations) {
                parserParameterAnnotation(a);
            }
        }
    }

    abstract void parseBaseURLCall(String value);

    abstract void parserParameterAnnotation(Annotation a);

    /**
     * 解析传入的参数到requestparam
     */
    abstract ParamsCallRequest<T> parserArgs(Object[] args);

}
