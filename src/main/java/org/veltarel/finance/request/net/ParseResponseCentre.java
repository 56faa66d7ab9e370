/*
 * Sends one request through a GClientRequest and turns the raw reply into a typed result for the
 * caller's listener. For a byte reply, it decodes the bytes with the supplied CryptoProtocol and
 * reads the JSON status. It then either deserializes the whole body into responseType or reports a
 * ServerException. A transport failure becomes a ServerException that carries the error status.
 * Each failure path goes through ExceptionHandle.handleException before it reaches onError, so
 * each origin callback leads to exactly one listener callback.
 */
package org.veltarel.finance.request.net;

import java.lang.reflect.Type;
import java.util.Map;

import org.ellalix.log.Logger;
import org.json.JSONObject;
import org.veltarel.finance.request.net.exception.ExceptionHandle;
import org.veltarel.net.exception.ServerException;
import org.veltarel.finance.request.net.protocol.CryptoProtocol;
import org.veltarel.finance.request.net.protocol.OnResponseHandlerListener;
import org.veltarel.finance.request.net.protocol.OriginResponseListener;
import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

/**
 * <p>
 * 在该类处理网络交易之后的逻辑处理
 */
public class ParseResponseCentre {

    public static <T> void scheduleRequest(final GClientRequest clientRequest, final GRequestConfig requestConfig, final Type responseType, final CryptoProtocol cryptoProtocol, final ResponseSerializeProtocol serializeProtocol, final OnResponseHandlerListener<T> respHandlerListener) {
        clientRequest.requestNet(requestConfig, new OriginResponseListener() {
            @Override
            public void onOriginSuccess(byte[] bytes) {
                T bean;
                try {
                    // Headers are read from the client after the reply arrives, so the crypto can
                    // inspect gateway flags such as the compress flag.
                    Map<String, String> headers = clientRequest.getResponseHeader();
                    //1  普通解密拿到返回的String值 json串
                    String repsonse = cryptoProtocol.decodeResponse(bytes, requestConfig, headers);
                    Logger.logVerbose("ParseResponseCentre", "==response: " + repsonse);
                    //2  json串 拿到json里面的状态值 状态值为1000 则拿到对应的泛型信息进行映射处理
                    // 非1000 对应错误解析
                    JSONObject respnseObject = new JSONObject(repsonse);
                    // optInt yields 0 when "status" is missing or not numeric, and 0 falls into
                    // the error branch.
                    int statuCode = respnseObject.optInt("status");
                    String desc = respnseObject.optString("desc");

                    // Only 1000 and 1014 count as success, and the full JSON text, not a
                    // sub-field, goes to the serializer. For example, status 1001 with desc "x"
                    // yields ServerException("x", 1001).
                    if (statuCode == 1000 || statuCode == 1014) {
                        //3  通过response映射为泛型类
                        bean = serializeProtocol.fromJson(responseType, repsonse);
                    } else {
                        respHandlerListener.onError(ExceptionHandle.handleException(new ServerException(desc, statuCode)));
                        return;
                    }
                } catch (Exception e) {
                    // Covers failures in decoding, JSON parsing and deserialization alike.
                    respHandlerListener.onError(ExceptionHandle.handleException(e));
                    return;
                }
                // This call sits outside the try, so an exception thrown from the listener's
                // onSuccess propagates instead of being turned into onError.
                respHandlerListener.onSuccess(bean);
            }

            @Override
            public void onOriginError(Throwable throwable, int errStatus) {
                String errMsg;
                // A throwable without a message still produces non-null text, "unknown", paired
                // with the transport's errStatus.
                if (throwable.getMessage() == null) {
                    errMsg = "unknown";
                } else {
                    errMsg = throwable.getMessage();
                }
                respHandlerListener.onError(ExceptionHandle.handleException(new ServerException(errMsg, errStatus)));
            }
        });
    }
}
