package org.veltarel.net;

import java.lang.reflect.Type;
import java.util.Map;

import org.ellalix.log.Logger;
import org.json.JSONObject;
import org.veltarel.net.exception.ExceptionHandle;
import org.veltarel.net.exception.ServerException;
import org.veltarel.net.protocol.CryptoProtocol;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.net.protocol.OriginResponseListener;
import org.veltarel.net.protocol.ResponseSerializeProtocol;

/**
 * Sends a request and handles its reply: decrypts it with the service's cipher, reads the envelope
 * status (1000 ok, 1014 ok with a dialog) and maps the JSON to the result type; anything else goes
 * to onError.
 */
class ParseResponseCentre {

    static <T> void scheduleRequest(final GClientRequest clientRequest, final GRequestConfig requestConfig, final Type responseType,
                                    final CryptoProtocol crypto, final ResponseSerializeProtocol serializeProtocol,
                                    final OnResponseHandlerListener<T> listener) {
        clientRequest.requestNet(requestConfig, new OriginResponseListener() {
            @Override
            public void onOriginSuccess(byte[] bytes) {
                T bean;
                try {
                    Map<String, String> headers = clientRequest.getResponseHeader();
                    String response = crypto.decodeResponse(bytes, requestConfig, headers);
                    Logger.logVerbose("ParseResponseCentre", "==response: " + response);
                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    if (status == 1000 || status == 1014) {
                        bean = serializeProtocol.fromJson(responseType, response);
                    } else {
                        listener.onError(ExceptionHandle.handleException(new ServerException(object.optString("desc"), status)));
                        return;
                    }
                } catch (Exception e) {
                    listener.onError(ExceptionHandle.handleException(e));
                    return;
                }
                listener.onSuccess(bean);
            }

            @Override
            public void onOriginError(Throwable e, int statusCode) {
                String message = e == null || e.getMessage() == null ? ExceptionHandle.DEFAULT_ERROR_MSG : e.getMessage();
                listener.onError(ExceptionHandle.handleException(new ServerException(message, statusCode)));
            }
        });
    }
}
