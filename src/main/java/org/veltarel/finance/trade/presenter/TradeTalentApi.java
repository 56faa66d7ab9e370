/*
 * Static entry point for the ranking feature's endpoints. TalentService declares three POST
 * endpoints through annotations, and GRequest builds its implementation once. Each public method
 * creates a CallRequest, starts it through execute and returns it so the caller can hold on to it.
 * execute sets the base URL and headers on the request config, then invokes the request. It maps
 * status 1000 to onSuccess, any other status to onError with that status and desc, and transport
 * failures to onError with the error's code and message.
 */
package org.veltarel.finance.trade.presenter;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.TradeTalentUrls;
import org.veltarel.finance.trade.modules.TradeTalentBannerModel;
import org.veltarel.finance.trade.modules.TradeTalentRankModel;
import org.veltarel.finance.trade.modules.TradeTalentTabModel;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.TalentNetGateCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * 期货-高手论谈-接口Api
 */
class TradeTalentApi {

    /**
     * Created once when the class loads and shared by all three request methods.
     */
    private static TalentService talentService = GRequest.getInstance().createService(TalentService.class);

    /**
     * 高手论谈网关加密
     */
    @CRYPTO(TalentNetGateCrypto.class)
    interface TalentService {
        /**
         * 获取榜单列表-获取tabs
         */
        @POST("rankingList/getLeaderBoardCategories")
        CallRequest<BaseListResponse<TradeTalentTabModel>> getTabCategories();

        /**
         * tab下的排行详情
         *
         * @param typeId      榜单类型
         * @param page        页码
         * @param accessToken accessToken
         */
        @POST("rankingList/getLeaderBoardDetailsByTypeId")
        CallRequest<BaseObjectResponse<TradeTalentRankModel>> getRankDetailsByType(@Param("typeId") int typeId, @Param("page") String page, @Param("accessToken") String accessToken);

        /**
         * Banner资讯消息
         */
        @POST("rankingList/getBannerUrls")
        CallRequest<BaseListResponse<TradeTalentBannerModel>> getBannerUrls();
    }

    /**
     * 获得高手论谈的榜单tabs
     *
     * @param listener 回调
     * @return CallRequest
     */
    public static CallRequest getTabs(final CommonResponseListener<BaseListResponse<TradeTalentTabModel>> listener) {
        // execute is called before the return, so the returned request has already been started.
        CallRequest callRequest = talentService.getTabCategories();
        execute(callRequest, listener);
        return callRequest;
    }

    /**
     * 榜单详情
     *
     * @param typeId      榜单类型
     * @param page        页码
     * @param accessToken accessToken
     * @param listener    回调
     * @return CallRequest
     */
    public static CallRequest getRankList(int typeId, String page, String accessToken, final CommonResponseListener<BaseObjectResponse<TradeTalentRankModel>> listener) {
        // typeId, page and accessToken are bound to the @Param names declared on
        // getRankDetailsByType.
        CallRequest callRequest = talentService.getRankDetailsByType(typeId, page, accessToken);
        execute(callRequest, listener);
        return callRequest;
    }

    /**
     * 获得高手论谈论谈banner资讯
     *
     * @param listener 回调
     * @return CallRequest
     */
    public static CallRequest getBanners(final CommonResponseListener<BaseListResponse<TradeTalentBannerModel>> listener) {
        CallRequest callRequest = talentService.getBannerUrls();
        execute(callRequest, listener);
        return callRequest;
    }

    /**
     * 执行请求
     *
     * @param callRequest callRequest
     * @param listener    listener
     */
    private static <T> void execute(CallRequest<T> callRequest, final CommonResponseListener<T> listener) {
        // URL and headers are written onto this request's config on every call, and the headers
        // are chosen by the config's rtp value.
        GRequestConfig config = callRequest.getRequestConfig();
        config.setUrl(TradeTalentUrls.tradeTalentServerUrl);
        // The static method has no Context of its own, so the one held by ContextHolder is used.
        config.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(config.getRtp()));
        GRequest.getInstance().invokeHttpRequest(callRequest, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T result) {
                // A null listener does not stop the request from being sent; its result is just
                // dropped.
                if (listener == null) {
                    return;
                }
                // The cast requires every response type used with execute to be a BaseResponse.
                BaseResponse response = (BaseResponse) result;
                // For example, status 1000 calls onSuccess(result), while status 1005 calls
                // onError(1005, desc).
                if (response.status == 1000) {
                    listener.onSuccess(result);
                } else
                    listener.onError(response.status, response.desc);
            }

            @Override
            public void onError(ResponseThrowable error) {
                if (listener == null) {
                    return;
                }
                // Transport failures go through the same onError(code, message) path as server
                // statuses.
                listener.onError(error.code, error.message);
            }
        });
    }

}
