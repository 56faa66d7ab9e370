/*
 * Process-wide entry point: a lazily created singleton that builds service proxies through
 * RequestProxy and sends each CallRequest on a new VolleyRequest bound to the ContextHolder
 * context.
 */
package org.veltarel.net;

import org.ellalix.utils.ContextHolder;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.net.volley.VolleyRequest;

public class GRequest {

    private static volatile GRequest instance;// 单例对象
    private RequestProxy serviceProxy;// 代理类

    private GRequest() {
        init();
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create only one
     * instance.
     */
    public static GRequest getInstance() {
        if (instance == null) {
            synchronized (GRequest.class) {
                if (instance == null) {
                    instance = new GRequest();
                    return instance;
                }
            }
        }
        return instance;
    }

    private void init() {

        serviceProxy = new RequestProxy();
    }

    public <T> T createService(Class<T> service) {

        return serviceProxy.createServiceProxy(service);
    }

    public <T> void invokeHttpRequest(final CallRequest<T> request, final OnResponseHandlerListener<T> listener) {

        // Each call gets its own VolleyRequest, which GHttpCallRequest stores for cancel.
        request.enqueueRequest(new VolleyRequest(ContextHolder.getContext()), listener);
    }
}
