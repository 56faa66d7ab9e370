/*
 * Lazily created, process-wide entry point, built with double-checked locking on a volatile field.
 * createService returns proxies from RequestProxy. invokeHttpRequest prepares an already-built
 * call and sends it through a new VolleyRequest.
 */
package org.veltarel.finance.request.net;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.request.net.protocol.OnResponseHandlerListener;
import org.veltarel.finance.request.net.volley.VolleyRequest;
import org.veltarel.finance.util.RequestHeaderManager;

public class GRequest {
    private static volatile GRequest instance;

    private RequestProxy serviceProxy;

    private GRequest() {
        init();
    }

    public static GRequest getInstance() {
        if (instance == null) {
            synchronized (GRequest.class) {
                if (instance == null) {
                    instance = new GRequest();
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

    public <T> void invokeHttpRequest(CallRequest<T> request, String url, OnResponseHandlerListener<T> listener) {
        GRequestConfig requestConfig = request.getRequestConfig();
        GClientRequest clientRequest = new VolleyRequest(ContextHolder.getContext());
        // This URL is the base that GHttpCallRequest later extends with rtp. Calling it sets the
        // call's config URL again.
        requestConfig.setUrl(url);
        // Headers are fetched per rtp. transferUrl later passes them to HostMapper when it
        // rewrites the host.
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));
        request.enqueueRequest(clientRequest, listener);
    }
}
