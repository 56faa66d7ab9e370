/*
 * Contract for one prepared request. GDataFactory.parserArgs sets its crypto, serializer, response
 * type and config, enqueueRequest then sends it through the given GClientRequest, and cancel stops
 * it.
 */
package org.veltarel.net;

import java.lang.reflect.Type;

import org.veltarel.net.protocol.CryptoProtocol;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.net.protocol.ResponseSerializeProtocol;

public interface CallRequest<T> {

    void setSerializeProtocol(ResponseSerializeProtocol mSerializeProtocol);

    void setResponseType(Type mResponseType);

    void setCrypto(CryptoProtocol mCrypto) ;

    void enqueueRequest(GClientRequest request, OnResponseHandlerListener<T> onResponseHandlerListener);

    void cancel();

    GRequestConfig getRequestConfig();

    void setRequestConfig(GRequestConfig config);
}
