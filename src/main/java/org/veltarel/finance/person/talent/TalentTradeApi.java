/*
 * Static entry points for the talent trade HTTP endpoints: positions, live dynamics, entrust and
 * bargain queries in plain and paged forms, the category list and talent entrusts. Each query
 * method asks the shared TalentTradeService proxy for a CallRequest, passes it to execute, and
 * returns that same request. execute points the request at the talent trade server, attaches
 * headers, sends it through GRequest, and converts the reply into TalentCallback calls. Callers
 * therefore see onSuccess only for status 1000.
 */
package org.veltarel.finance.person.talent;

import org.veltarel.finance.bean.TradeTalentDelegateModule;
import org.veltarel.finance.common.TradeTalentUrls;
import org.veltarel.finance.person.module.DelegateRequestModule;
import org.veltarel.finance.person.module.QuotoCategoryModule;
import org.veltarel.finance.person.module.TradeDelegateModule;
import org.veltarel.finance.person.module.TradeDynamicModule;
import org.veltarel.finance.person.module.TradePositionModule;
import org.veltarel.finance.person.module.TradeRecordModule;
import org.veltarel.finance.util.RequestHeaderManager;
import org.ellalix.utils.ContextHolder;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.TalentNetGateCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class TalentTradeApi {

    /**
     * Created once in the static initializer from the annotated TalentTradeService interface and
     * shared by every query method.
     */
    private static TalentTradeService service;

    static {
        // Runs when the class is first used, so every static query method finds the service ready.
        service = GRequest.getInstance().createService(TalentTradeService.class);
    }

    /**
     * Returns the CallRequest so the caller keeps a handle on the request; the result arrives only
     * through callback.
     */
    public static CallRequest queryPosition(String talentId, TalentCallback<BaseObjectResponse<TradePositionModule>> callback) {

        CallRequest call = service.getPosition(talentId);
        execute(call, callback);
        return call;
    }

    /**
     * All arguments, including id and pageSize, are forwarded as text exactly as given.
     */
    public static CallRequest queryDynamic(String talentId, String id, String pageSize, String subscribe, TalentCallback<BaseObjectResponse<TradeDynamicModule>> callback) {
        CallRequest call = service.getDynamic(talentId, id, pageSize, subscribe);
        execute(call, callback);
        return call;
    }

    /**
     * Paged variant of queryBargain. It posts to the same trade/queryTalentBargain path as
     * getBargain, but sends pagingOrderNo, pagingDate, matchNo, queryFlag, queryRow and orderType
     * instead of a page number.
     */
    public static CallRequest queryBargainPaged(String talentId, String entrustNo, String pagingOrderNo, String pagingDate, String matchNo, String queryType, String beginDate, String endDate, String queryFlag, String queryRow, String orderType, String subscribe, TalentCallback<BaseObjectResponse<TradeRecordModule>> callback) {
        CallRequest call = service.getBargainPaged(talentId, entrustNo, pagingOrderNo, pagingDate, matchNo, queryType, beginDate, endDate, queryFlag, queryRow, orderType, subscribe);
        execute(call, callback);
        return call;
    }


    /**
     * Page-number form of the bargain query; page, dates and subscribe are sent as the strings
     * given.
     */
    public static CallRequest queryBargain(String talentId, String entrustNo, String page, String queryType, String beginDate, String endDate, String subscribe, TalentCallback<BaseObjectResponse<TradeRecordModule>> callback) {
        CallRequest call = service.getBargain(talentId, entrustNo, page, queryType, beginDate, endDate, subscribe);
        execute(call, callback);
        return call;
    }

    /**
     * Unpacks every field of the request module into getDelegateInquiry. delegateRequestModule
     * must be non-null, or the field reads throw NullPointerException.
     */
    public static CallRequest queryDelegate(final DelegateRequestModule delegateRequestModule, TalentCallback<BaseObjectResponse<TradeDelegateModule>> callback) {
        CallRequest call = service.getDelegateInquiry(delegateRequestModule.talentId, delegateRequestModule.beginDate,
                delegateRequestModule.endDate, delegateRequestModule.orderType, delegateRequestModule.queryRange, delegateRequestModule.pagingOrderNo,
                delegateRequestModule.tradeDate, delegateRequestModule.declareTime, delegateRequestModule.queryFlag, delegateRequestModule.queryRow,
                delegateRequestModule.queryType, delegateRequestModule.subscribe);
        execute(call, callback);
        return call;
    }

    /**
     * Posts to the same path as queryDelegate but sends only talentId, the date range, page,
     * queryType and subscribe. page is concatenated with an empty string so it is sent as text,
     * e.g. 2 becomes "2".
     */
    public static CallRequest queryDelegatePaged(final DelegateRequestModule delegateRequestModule, TalentCallback<BaseObjectResponse<TradeDelegateModule>> callback) {
        CallRequest call = service.getDelegateInquiryPaged(delegateRequestModule.talentId, delegateRequestModule.beginDate,
                delegateRequestModule.endDate, delegateRequestModule.page + "",
                delegateRequestModule.queryType, delegateRequestModule.subscribe);
        execute(call, callback);
        return call;
    }

    /**
     * Returns a list response, unlike the other queries, which return object responses.
     */
    public static CallRequest queryCategory(String channel, TalentCallback<BaseListResponse<QuotoCategoryModule>> callback) {
        CallRequest call = service.getCategory(channel);
        execute(call,callback);
        return call;
    }




    /**
     * Sends an accessToken instead of a talentId; the token is forwarded untouched as a request
     * parameter.
     */
    public static CallRequest queryTalentDelegate(String accessToken, String id, String pageSize,
                                                  TalentCallback<BaseObjectResponse<TradeTalentDelegateModule>> callback) {
        CallRequest call = service.getTalentDelegate(accessToken, id, pageSize);
        execute(call, callback);

        return call;
    }


    /**
     * Shared by every query. The URL and headers are written into the request config before
     * invokeHttpRequest, so they go out with the request.
     */
    private static <T> void execute(final CallRequest<T> call, final TalentCallback<T> callback) {

        GRequestConfig requestConfig = call.getRequestConfig();
        // Every request goes to TradeTalentUrls.tradeTalentServerUrl, which is read on each
        // execute, so a change to it affects only requests sent afterwards.
        requestConfig.setUrl(TradeTalentUrls.tradeTalentServerUrl);
        // Headers come from RequestHeaderManager, keyed by the config's rtp value, using the
        // application context from ContextHolder rather than a caller's context.
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));
        GRequest.getInstance().invokeHttpRequest(call, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T t) {
                // A null callback is allowed; both the success and error paths then drop the
                // result without notice.
                if (callback == null) {
                    return;
                }
                call.getRequestConfig();
                // The cast requires every response type T to extend BaseResponse. Any other type
                // would throw ClassCastException here.
                BaseResponse baseResponse = (BaseResponse) t;
                // A transport success is not enough: only status 1000 reaches onSuccess. Any other
                // status goes to onFailure with the status as code and desc as message, e.g.
                // status 2001 becomes onFailure(2001, desc).
                if (baseResponse.status == 1000) {
                    callback.onSuccess(t);
                } else {

                    callback.onFailure(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable e) {
                if (callback == null) {
                    return;
                }
                // Request errors also arrive through onFailure, carrying the throwable's code and
                // message, so onFailure covers both business and transport failures.
                callback.onFailure(e.code, e.message);
            }

        });
    }

    /**
     * The CRYPTO annotation names TalentNetGateCrypto for every request this interface defines.
     * getDelegateInquiry and getDelegateInquiryPaged share one path, as do getBargain and
     * getBargainPaged; each pair differs only in the parameters it sends.
     */
    @CRYPTO(value = TalentNetGateCrypto.class)
    public interface TalentTradeService {
        /**
         * 当前持仓接口
         * @param talentId
         * @return
         */
        @POST("trade/queryTalentPosition")
        CallRequest<BaseObjectResponse<TradePositionModule>> getPosition(@Param("talentId") String talentId);

        /**
         * 达人委托
         * @param accessToken
         * @param id
         * @param pageSize
         * @return
         */
        @POST("trade/queryTalentEntrust")
        CallRequest<BaseObjectResponse<TradeTalentDelegateModule>> getTalentDelegate(
                @Param("accessToken") String accessToken,
                @Param("id") String id,
                @Param("pageSize") String pageSize);

        /**
         * 实时动态接口
         * @param talentId
         * @param id
         * @param pageSize
         * @param subscribe
         * @return
         */
        @POST("trade/queryTalentDynamic")
        CallRequest<BaseObjectResponse<TradeDynamicModule>> getDynamic(
                @Param("talentId") String talentId,
                @Param("id") String id,
                @Param("pageSize") String pageSize,
                @Param("subscribe") String subscribe
                );

        /**
         * 委托查询 分页
         * @param talentId
         * @param beginDate
         * @param endDate
         * @param page
         * @param queryType
         * @param subscribe
         * @return
         */
        @POST("trade/queryTalentEntrustInquiry")
        CallRequest<BaseObjectResponse<TradeDelegateModule>> getDelegateInquiryPaged(
                @Param("talentId") String talentId,
                @Param("beginDate") String beginDate,
                @Param("endDate") String endDate,
                @Param("page") String page,
                @Param("queryType") String queryType,
                @Param("subscribe") String subscribe
                );


        /**
         * 成交查询接口
         * @param talentId
         * @param entrustNo
         * @param page
         * @param queryType
         * @param beginDate
         * @param endDate
         * @param subscribe
         * @return
         */
        @POST("trade/queryTalentBargain")
        CallRequest<BaseObjectResponse<TradeRecordModule>> getBargain(
                @Param("talentId") String talentId,
                @Param("entrustNo") String entrustNo,
                @Param("page") String page,
                @Param("queryType") String queryType,
                @Param("beginDate") String beginDate,
                @Param("endDate") String endDate,
                @Param("subscribe") String subscribe
        );

        /**
         * 品种分类接口
         * @param channel
         * @return
         */
        @POST("trade/queryCategory")
        CallRequest<BaseListResponse<QuotoCategoryModule>> getCategory(@Param("channel") String channel);

        /**
         * 委托查询
         * @param talentId
         * @param beginDate
         * @param endDate
         * @param orderType
         * @param queryRange
         * @param pagingOrderNo
         * @param tradeDate
         * @param declareTime
         * @param queryFlag
         * @param queryRow
         * @param queryType
         * @param subscribe
         * @return
         */
        @POST("trade/queryTalentEntrustInquiry")
        CallRequest<BaseObjectResponse<TradeDelegateModule>> getDelegateInquiry(
                @Param("talentId") String talentId,
                @Param("beginDate") String beginDate,
                @Param("endDate") String endDate,
                @Param("orderType") String orderType,
                @Param("queryRange") String queryRange,
                @Param("pagingOrderNo") String pagingOrderNo,
                @Param("tradeDate") String tradeDate,
                @Param("declareTime") String declareTime,
                @Param("queryFlag") String queryFlag,
                @Param("queryRow") String queryRow,
                @Param("queryType") String queryType,
                @Param("subscribe") String subscribe
                );

        /**
         * 成交查询 分页
         * @param talentId
         * @param entrustNo
         * @param pagingOrderNo
         * @param pagingDate
         * @param matchNo
         * @param queryType
         * @param beginDate
         * @param endDate
         * @param queryFlag
         * @param queryRow
         * @param orderType
         * @param subscribe
         * @return
         */
        @POST("trade/queryTalentBargain")
        CallRequest<BaseObjectResponse<TradeRecordModule>> getBargainPaged(
                @Param("talentId") String talentId, @Param("entrustNo") String entrustNo,
                @Param("pagingOrderNo") String pagingOrderNo, @Param("pagingDate") String pagingDate,
                @Param("matchNo") String matchNo, @Param("queryType") String queryType,
                @Param("beginDate") String beginDate,
                @Param("endDate") String endDate, @Param("queryFlag") String queryFlag,
                @Param("queryRow") String queryRow,
                @Param("orderType") String orderType,
                @Param("subscribe") String subscribe);

    }




}
