/*
 * Adapts one annotated interface method into a request builder. Parsing binds a ParamMapFactory to
 * the method's POST or GET path, and each invoke turns the call arguments into a
 * ParamsCallRequest.
 */
package org.veltarel.finance.request;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;

/**
 * 网络接口的适配处理
 */

class HttpServiceMethod extends ServiceMethod {
    private DataFactory dataFactory;

    HttpServiceMethod() {
        dataFactory = new ParamMapFactory();
    }


    /**
     * Only the first POST or GET annotation found is used. A method with neither leaves the
     * factory without a path or base URL.
     */
    HttpServiceMethod parserAnnotations(Method method) {
        //遍历
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof POST) {
                dataFactory.parserHttpPathAndParameter("POST", ((POST) annotation).value(),method);
                break;
            } else if (annotation instanceof GET) {
                dataFactory.parserHttpPathAndParameter("GET", ((GET) annotation).value(),method);
                break;
            }
        }
        return this;
    }

    @Override
    <T> T invoke(Object[] args) {
        // The result is always the factory's ParamsCallRequest, cast to whatever type the
        // interface method declares.
        return (T)dataFactory.parserArgs(args);
    }
}
