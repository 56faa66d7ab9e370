/*
 * Contract for a prepared HTTP call. Setters supply the config, the response serializer, the
 * target type and the crypto. enqueueRequest runs the call through a client request and reports to
 * a listener.
 */
package org.veltarel.finance.request.net;

import java.lang.reflect.Type;

import org.veltarel.finance.request.net.protocol.CryptoProtocol;
import org.veltarel.finance.request.net.protocol.OnResponseHandlerListener;
import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

public interface CallRequest<T> {

    void setRequestConfig(GRequestConfig requestConfig);

    void setSerializeProtocol(ResponseSerializeProtocol serialize);

    void setResponseType(Type type);

    void setCrypto(CryptoProtocol crypto);

    GRequestConfig getRequestConfig();

    void enqueueRequest(GClientRequest cRequest, OnResponseHandlerListener<T> subscribeListener);

    void cancel();
}
