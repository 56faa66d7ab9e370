/*
 * Per-method request handler; parserAnnotation always returns an ApiHttpServiceMethod configured
 * from the method's annotations.
 */
package org.veltarel.net;

import java.lang.reflect.Method;

abstract class GServiceMethod<T> {

    static GServiceMethod parserAnnotation(Method method){

        return new ApiHttpServiceMethod<>().parserAnnotations(method);
    }

    abstract T invoke(Object[] args);
}
