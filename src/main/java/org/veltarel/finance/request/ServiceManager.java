/*
 * Process-wide singleton that owns one CreateServiceProxy, so every service created through it
 * shares a single ServiceMethod cache.
 */
package org.veltarel.finance.request;

/**
 * 服务管理入口
 */
public class ServiceManager {

    private static volatile ServiceManager instance;

    private ServiceManager() {
        init();
    }

    public static ServiceManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 初始化其他组件
     */
    private void init() {
        serviceProxy = new CreateServiceProxy();
    }

    private CreateServiceProxy serviceProxy;

    public <T> T createService(Class<T> clazz) {
        return serviceProxy.createServiceProxy(clazz);
    }



}
