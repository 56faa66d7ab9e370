/*
 * Binds one service-interface method to a GDataFactory wrapped around a new GHttpCallRequest.
 * parserAnnotations passes the verb, path and method to the factory once. Each invoke fills the
 * prepared config from that call's arguments.
 */
package org.veltarel.finance.request.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;

class ApiHttpServiceMethod extends GServiceMethod {
    private GDataFactory dataFactory;

    ApiHttpServiceMethod() {
        dataFactory = new GDataFactory(new GHttpCallRequest());
    }

    ApiHttpServiceMethod parserAnnotations(Method method) {

        // Only the first POST or GET annotation is used; a method with neither is not parsed at
        // all.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof POST) {
                String httpPost = ((POST) annotation).value();
                dataFactory.parserHttpPathAndParameter("POST", httpPost, method);
                break;
            } else if (annotation instanceof GET) {
                String httpGet = ((GET) annotation).value();
                dataFactory.parserHttpPathAndParameter("GET", httpGet, method);
                break;
            }
        }

        return this;
    }

    @Override
    public <T> T invoke(Object[] args) {
        // Every invoke returns the same call-request object, now holding a config cloned for these
        // arguments.
        return (T) dataFactory.parserArgs(args);
    }
}
