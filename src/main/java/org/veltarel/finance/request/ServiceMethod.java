/*
 * Base of parsed interface methods; the factory always yields an HttpServiceMethod bound to the
 * method's annotations.
 */
package org.veltarel.finance.request;

import java.lang.reflect.Method;

/**
 * 适配处理
 */

abstract class ServiceMethod {

    static ServiceMethod parserAnnotation(Method method) {
        return new HttpServiceMethod().parserAnnotations(method);
    }

    abstract  <T> T invoke(Object[] args);

}
