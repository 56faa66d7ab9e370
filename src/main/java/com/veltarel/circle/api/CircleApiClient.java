/*
 * Holds shared API objects built from CircleApi and FocusApi and sends any CallRequest they build.
 * send and sendToAltUrl differ only in base URL. Both go through sendToUrl, which writes the URL
 * and headers into the request's config, hands the request to GRequest and forwards success or
 * error to an optional ResultCallback.
 */
package com.veltarel.circle.api;

import com.veltarel.circle.model.CollectedCircleModelResponse;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;

public class CircleApiClient {
    /**
     * Created when the class is first loaded and shared by all callers, including
     * CircleRequestFactory.
     */
    public static CircleApi circleApi = GRequest.getInstance().createService(CircleApi.class);
    public static FocusApi focusApi = GRequest.getInstance().createService(FocusApi.class);

    /**
     * Requests that other modules build without knowing CircleApi.
     */
    public static class CircleRequestFactory {
        /**
         * The first page of the user's collected posts; its total is the collect count. The user
         * is the one the access token names.
         */
        public static CallRequest<CollectedCircleModelResponse> collectedCircles(String uid, String accessToken) {
            // The request is only built here, not sent; the caller still passes it to send so it
            // gets the trading-circle URL and headers.
            return circleApi.getCollectedCircles(accessToken, "");
        }
    }

    //发送网络请求
    public static <T> CallRequest<T> send(CallRequest<T> request, ResultCallback<T> callback) {
        sendToUrl(ServerUrls.tradingCircleUrl, request, callback);
        return request;
    }

    public static <T> CallRequest<T> sendToAltUrl(CallRequest<T> request, ResultCallback<T> callback) {
        sendToUrl(ServerUrls.quoteClientUrl, request, callback);
        return request;
    }

    /**
     * Writes into the request's own config, so sending the same request again through the other
     * method overwrites its URL and headers. Headers are looked up by the config's rtp value.
     */
    private static <T> void sendToUrl(String baseUrl, CallRequest<T> request, ResultCallback<T> callback) {
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(baseUrl);
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));
        GRequest.getInstance().invokeHttpRequest(request,
                new OnResponseHandlerListener<T>() {
                    @Override
                    public void onSuccess(T o) {
                        // A null callback is allowed; the result is then dropped without notice.
                        if (callback == null) {
                            return;
                        }
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onError(ResponseThrowable throwable) {
                        if (callback == null) {
                            return;
                        }
                        // Only the code and message fields reach the caller; the throwable itself
                        // is not passed on.
                        callback.onError(throwable.code, throwable.message);
                    }
                }
        );
    }
}
