/*
 * Turns an annotated service interface into a dynamic proxy whose calls are answered by parsed
 * ServiceMethod objects. For an interface, every declared method is parsed up front. Each later
 * call looks up its ServiceMethod in a shared cache, or parses and stores it, then hands the call
 * arguments to that ServiceMethod's invoke.
 */
package org.veltarel.finance.request;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 代理生成网络请求的封装接口
 * ServiceManager的代理类，通过代理创建服务对象，并更新缓存
 */

class CreateServiceProxy {
    /**
     * Shared by every proxy this instance creates and keyed by Method, so each interface method is
     * parsed once and reused across calls.
     */
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();


    public <T> T createServiceProxy(final Class<T> service) {
        // A class that is not an interface skips pre-parsing, and Proxy.newProxyInstance then
        // rejects it with IllegalArgumentException.
        if (validServiceInterface(service)) {
            preDealService(service);
        }

        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // equals, hashCode and toString run on the handler object itself instead
                        // of being parsed as requests.
                        if (method.getDeclaringClass() == Object.class){
                            return method.invoke(this, args);
                        }
                        ServiceMethod serviceMethod = loadServiceMethod(method);
                        return serviceMethod.invoke(args);
                    }
                });
    }

    private void preDealService(Class service) {
        Method[] methods = service.getDeclaredMethods();
        for (Method method : methods) {
            loadServiceMethod(method);
        }
    }

    private ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethodCache.get(method);
        // Two threads may both miss and parse the same method; the later put replaces the earlier
        // result.
        if(result == null){
            result = ServiceMethod.parserAnnotation(method);
            synchronized (serviceMethodCache){
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }

    private boolean validServiceInterface(Class service) {
        return service.isInterface();
    }
}
