/*
 * Turns one annotated interface method into a request builder. parserAnnotations configures a
 * private GDataFactory once from the method's GET or POST annotation. Each invoke then lets that
 * factory fill a new GHttpCallRequest with the stored config and that call's arguments.
 */
package org.veltarel.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;

class ApiHttpServiceMethod<ResponseT> extends GServiceMethod<ResponseT> {

    private GDataFactory dataFactory = new GDataFactory();

    ApiHttpServiceMethod<ResponseT> parserAnnotations(Method method) {

        for (Annotation annotation : method.getAnnotations()) {

            // Only the first GET or POST found is used. A method with neither leaves the factory
            // with no URL, crypto or response type.
            if (annotation instanceof POST) {

                String path = ((POST) annotation).value();
                dataFactory.parserHttpPathAndParameter("POST", path,method);
                break;
            }
            if (annotation instanceof GET) {

                String path = ((GET) annotation).value();
                dataFactory.parserHttpPathAndParameter("GET", path,method);
                break;
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResponseT invoke(Object[] args) {

        return (ResponseT) dataFactory.parserArgs(args,  new GHttpCallRequest());
    }
}
