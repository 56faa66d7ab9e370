package org.veltarel.net;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the service interfaces: each method's annotations are parsed once and the parsed method
 * builds a CallRequest per call.
 */
class RequestProxy {

    private final Map<Method, GServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    <T> T createServiceProxy(final Class<T> service) {
        if (service.isInterface()) {
            for (Method method : service.getDeclaredMethods()) {
                loadServiceMethod(method);
            }
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return loadServiceMethod(method).invoke(args == null ? new Object[0] : args);
            }
        });
    }

    private GServiceMethod loadServiceMethod(Method method) {
        GServiceMethod serviceMethod = serviceMethodCache.get(method);
        if (serviceMethod == null) {
            serviceMethod = GServiceMethod.parserAnnotation(method);
            serviceMethodCache.put(method, serviceMethod);
        }
        return serviceMethod;
    }
}
