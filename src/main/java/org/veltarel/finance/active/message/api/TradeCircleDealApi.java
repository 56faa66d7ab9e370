/*
 * Fetches one system message by id and access token from the message server and hands the outcome
 * to a ResponseCallback. requestSysMsg builds the call through the shared service proxy.
 * sendRequest points the call at ServerUrls.msgUrl, attaches headers and dispatches it. Its
 * listener turns a non-1000 status or a transport failure into onError. The CallRequest that is
 * returned lets callers track or cancel the call.
 */
package org.veltarel.finance.active.message.api;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.active.message.module.TradeCircleDealMsg;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class TradeCircleDealApi {
    /**
     * Created once when the class loads; every request goes through this one proxy.
     */
    private static TradeCircleDealService service = GRequest.getInstance().createService(TradeCircleDealService.class);

    @CRYPTO(NormalCrypto.class)
    public interface TradeCircleDealService {
        @GET("selectSysMsgById")
        CallRequest<BaseObjectResponse<TradeCircleDealMsg>> selectSysMsg(@Param("id") String id, @Param("accessToken") String accessToken);
    }


    /**
     * Overwrites the request's URL and headers just before dispatch, so headers are built from the
     * request's rtp value at send time. A null callback makes both outcomes silent.
     */
    private static <T> void sendRequest(CallRequest<T> request, final ResponseCallback<T> callback) {
        GRequestConfig config = request.getRequestConfig();
        config.setUrl(ServerUrls.msgUrl);
        config.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(config.getRtp()));
        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T response) {
                if (callback == null) {
                    return;
                }
                // Casts every response to BaseResponse; a status of 1000 counts as success, and
                // any other status reaches onError with the server's desc text.
                BaseResponse baseResponse = (BaseResponse) response;
                if (baseResponse.status == 1000) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                if (callback == null) {
                    return;
                }
                callback.onError(throwable.code, throwable.message);
            }
        });
    }


    /**
     * Returns the request after it has already been sent, so the caller can register it for later
     * cancellation.
     */
    public static CallRequest requestSysMsg(String msgId, String authToken, ResponseCallback<BaseObjectResponse<TradeCircleDealMsg>> callback) {
        CallRequest<BaseObjectResponse<TradeCircleDealMsg>> selectSysMsg = service.selectSysMsg(msgId, authToken);
        sendRequest(selectSysMsg, callback);
        return selectSysMsg;
    }


}
