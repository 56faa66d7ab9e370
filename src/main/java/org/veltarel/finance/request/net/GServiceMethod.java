/*
 * Abstract per-method handler: parserAnnotation builds an ApiHttpServiceMethod, and invoke runs it
 * with arguments.
 */
package org.veltarel.finance.request.net;

import java.lang.reflect.Method;

abstract class GServiceMethod {

    abstract <T> T invoke(Object[] args);

    static GServiceMethod parserAnnotation(Method method) {
        return new ApiHttpServiceMethod().parserAnnotations(method);
    }
}
