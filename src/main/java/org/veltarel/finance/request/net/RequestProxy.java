/*
 * Builds dynamic proxies for request-service interfaces and routes each call to a GServiceMethod
 * parsed from the called method's annotations. Parsed methods are cached per Method in a
 * concurrent map shared by every proxy this instance creates. An interface's declared methods are
 * parsed eagerly when its proxy is made, so later calls mostly hit the cache.
 */
package org.veltarel.finance.request.net;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * redirect: 代理类 生产具体对象
 */
class RequestProxy {

    private final Map<Method, GServiceMethod> serviceMethodCache;

    public RequestProxy() {
        serviceMethodCache = new ConcurrentHashMap<>();
    }

    public <T> T createServiceProxy(final Class<T> cls) {
        // A non-interface skips pre-parsing, and Proxy.newProxyInstance then rejects it with
        // IllegalArgumentException.
        if (validServiceInterface(cls))
            preDealService(cls);

        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}
                , new InvocationHandler() {
                    // Methods declared on Object, such as toString or hashCode, run on the handler
                    // instance and are not forwarded. Every other method dispatches through its
                    // cached GServiceMethod with the call's arguments.
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        //拦截Object对象的方法   这种情况下直接执行
                        return method.getDeclaringClass() == Object.class ?
                                method.invoke(this, args) : loadServiceMethod(method).invoke(args);
                    }
                }
        );
    }

    /**
     * 解析请求接口方法 并缓存
     */
    private void preDealService(Class cls) {
        // getDeclaredMethods covers only methods declared on this interface itself; inherited ones
        // are parsed lazily on their first call.
        Method[] declaredMethods = cls.getDeclaredMethods();
        for (Method m : declaredMethods) {
            loadServiceMethod(m);
        }
    }

    private GServiceMethod loadServiceMethod(Method method) {
        // This is a lock-free fast path. If two threads miss at the same time, both may parse, and
        // the later put replaces the earlier entry.
        GServiceMethod serviceMethod = serviceMethodCache.get(method);
        if (serviceMethod != null) return serviceMethod;

        serviceMethod = GServiceMethod.parserAnnotation(method);
        synchronized (serviceMethodCache) {
            serviceMethodCache.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    /**
     * validate SERVICE
     *
     * @param cls
     */
    private boolean validServiceInterface(Class cls) {
        return cls.isInterface();
    }

}
