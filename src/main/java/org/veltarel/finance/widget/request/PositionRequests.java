/*
 * Builds and sends the three position-widget requests. Each public method asks the shared
 * PositionService for a CallRequest, passes it to execute, and returns it so the caller can keep
 * it. execute points every request at PortfolioUrls.portfolioAccountUrl, attaches headers from
 * RequestHeaderManager and invokes it through GRequest. It then turns the raw result into a
 * listener call: onSuccess only for status 1000, otherwise onError with a code and message.
 */
package org.veltarel.finance.widget.request;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.PortfolioUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.finance.widget.module.PositionAccountModule;
import org.veltarel.finance.widget.module.PositionQuoteModule;
import org.veltarel.finance.widget.module.WidgetPositionModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.PortfolioNetGateCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class PositionRequests {

    /**
     * Created once when the class loads and shared by every request method.
     */
    private static PositionService service = GRequest.getInstance().createService(PositionService.class);


    public static CallRequest requestAccountList(CommonResponseListener<BaseObjectResponse<PositionAccountModule>> listener) {
        // The token is read from UserData at call time, so each request carries the current one.
        String accessToken = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        CallRequest<BaseObjectResponse<PositionAccountModule>> request = service.getAccountList(accessToken);
        execute(request, listener);
        return request;
    }

    public static CallRequest requestQuoteList(String portfolioAccountId, CommonResponseListener<BaseObjectResponse<PositionQuoteModule>> listener) {
        CallRequest<BaseObjectResponse<PositionQuoteModule>> request = service.getQuoteList(portfolioAccountId);
        execute(request, listener);
        return request;
    }

    public static CallRequest requestPosition(String portfolioId, String accountId, CommonResponseListener<BaseObjectResponse<WidgetPositionModule>> listener) {
        // portfolioId is sent as the qid parameter and accountId as portfolioAccountId.
        CallRequest<BaseObjectResponse<WidgetPositionModule>> request = service.getPosition(portfolioId, accountId);
        execute(request, listener);
        return request;
    }


    /**
     * T must be a BaseResponse type, because the success path casts to BaseResponse and any other
     * type would throw a ClassCastException there.
     */
    private static <T> void execute(CallRequest<T> request, final CommonResponseListener<T> listener) {
        GRequestConfig cfg = request.getRequestConfig();
        cfg.setUrl(PortfolioUrls.portfolioAccountUrl);
        // The headers depend on cfg.getRtp(), which is read from this request's own config.
        cfg.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(cfg.getRtp()));

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T t) {
                if (listener == null) {
                    return;
                }

                BaseResponse response = (BaseResponse) t;
                // A null result is reported as code -1000 with a fixed message, since it has no
                // status to read.
                if (response == null) {
                    listener.onError(-1000, "连接服务器失败，请稍后重试");
                } else {
                    // status 1000 marks a successful response
                    if (response.status == 1000) {
                        listener.onSuccess(t);
                    } else {
                        listener.onError(response.status, response.desc);
                    }
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                if (listener == null) {
                    return;
                }
                // Failures reported by GRequest pass the throwable's own code and message straight
                // through.
                listener.onError(throwable.code, throwable.message);
            }
        });
    }

    @CRYPTO(PortfolioNetGateCrypto.class)
    public interface PositionService {
        @POST("accountAndHistory/showAllAccount")
        CallRequest<BaseObjectResponse<PositionAccountModule>> getAccountList(@Param("accessToken") String accessToken);

        @POST("position/portfolioPositionQuoteList")
        CallRequest<BaseObjectResponse<PositionQuoteModule>> getQuoteList(@Param("portfolioAccountId") String portfolioAccountId);

        @POST("position/aggregationPortfolioPositionDetail")
        CallRequest<BaseObjectResponse<WidgetPositionModule>> getPosition(@Param("qid") String portfolioId, @Param("portfolioAccountId") String portfolioAccountId);

    }

}
