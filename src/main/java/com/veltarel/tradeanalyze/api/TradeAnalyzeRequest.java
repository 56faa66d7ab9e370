/*
 * Sends this module's statistics requests through GRequest and reports the results to a
 * ResultCallback. Each public query method picks the uid-based or the token-based endpoint of
 * TradeAnalyzeApi, building the dataParam array first for day statistics. It then hands the call
 * to executeRequest, which points the call at the current gateway address, attaches headers and
 * maps the response status to success, a notice screen or an error. Both query methods need a
 * stored access token and do nothing without one.
 */
package com.veltarel.tradeanalyze.api;

import com.veltarel.tradeanalyze.module.TradeAnalyzeDataParam;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import com.veltarel.tradeanalyze.moduleInfo.TradeAnalyzeAccoutInfo;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.NoticeActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * des: 请求管理类
 */
public class TradeAnalyzeRequest {

    //服务器地址
    public static String gatewayUrl = "https://apigw.finance.example";
    public static String serviceUrl = ServerUrls.backupApiGatewayUrl + "/TransactionDataApi/";


    /**
     * 通过GRequest获取请求的类
     */
    private static TradeAnalyzeApi api = GRequest.getInstance().createService(TradeAnalyzeApi.class);

    /**
     * 网络请求分发
     *
     * @param request  每个请求的实体类
     * @param callback 请求回调
     * @param <T>      每个实体类的参数类型
     */
    private static <T> void executeRequest(CallRequest<T> request, final ResultCallback<T> callback) {
        // Headers are chosen by the rtp value of this request's config.
        GRequestConfig requestConfig = request.getRequestConfig();
        serviceUrl = ServerUrls.backupApiGatewayUrl + "/TransactionDataApi/";//每次请求前重新读取服务地址
        requestConfig.setUrl(serviceUrl);
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).
                getHeaders(requestConfig.getRtp()));

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T t) {
                // A null callback still sends the request; only the result is dropped.
                if (callback == null) {
                    return;
                }
                // The cast requires T to be a BaseResponse subtype, otherwise it throws
                // ClassCastException; status 1000 counts as success.
                BaseResponse baseResponse = ((BaseResponse) t);
                if (baseResponse.status == 1000) {
                    callback.onSuccess(t);
                } else if (baseResponse.status == 1014) {
                    // Status 1014 opens NoticeActivity with the response and calls neither
                    // callback method, so the caller gets no callback at all.
                    NoticeActivity.openActivity(ContextHolder.getContext(), baseResponse);
                } else {
                    callback.onError(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable responseThrowable) {
                if (callback == null) {
                    return;
                }
                // Failures reported by GRequest arrive with the throwable's own code and message,
                // and they share onError with server status codes.
                callback.onError(responseThrowable.code, responseThrowable.message);
            }
        });
    }

    /**
     * 请求交易账户接口
     * @param b 是否通过uid请求
     */
    public static void queryAccountStatistics(boolean b,Integer uid, Integer memberId,
            final ResultCallback<BaseObjectResponse<TradeAnalyzeAccoutInfo>> callback) {
        CallRequest<BaseObjectResponse<TradeAnalyzeAccoutInfo>> request;
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        // Without a stored access token no request is made and the callback is never invoked, even
        // on the uid path that does not send the token.
        if (token != null) {
            // When b is true the uid endpoint is used, sending only uid and memberId; when false
            // the token is sent as accessToken and uid as globalUserId.
            if (b) {
                request = api.getAccountStatistics(uid, memberId);
            } else {
                request = api.getAccountStatisticsByToken(token, uid, memberId);
            }
            executeRequest(request,callback);
        }
    }

    /**
     * 请求统计数据接口
     * @param b 是否通过uid请求
     */
    public static void queryTradeDayStatistics(boolean b,Integer uid, Integer memberId,int timeDimension,
            boolean flag,final ResultCallback<BaseListResponse<TradeDayStatistics>> callback) {
        CallRequest<BaseListResponse<TradeDayStatistics>> request;
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        if (token != null) {
            TradeAnalyzeDataParam[] params;
            // flag selects the alternative type list; both lists have seven entries and differ
            // only in the second and fourth types.
            if (flag) {
                params = createAltDataParams(timeDimension);
            }else {
                params = createDataParams(timeDimension);
            }
            if (b) {
                request = api.getTradeDayStatistics(uid, memberId,params);
            } else {
                request = api.getTradeDayStatisticsByToken(token, uid, memberId,params);
            }
            executeRequest(request,callback);
        }
    }

    private static TradeAnalyzeDataParam[] createDataParams(int timeDimension) {
        // Type 9 is the one TotalProfitHolder renders and type 1 the one ProfitChartHolder
        // renders.
        int[] datTtype={9,1,2,3,4,5,6};

        TradeAnalyzeDataParam[] params  = new TradeAnalyzeDataParam[datTtype.length];
        for (int i = 0; i < datTtype.length; i++) {
            TradeAnalyzeDataParam p = params[i];
            // A newly allocated array holds only nulls, so each slot gets a new param with its
            // data type, and every entry shares the same timeDimension.
            if (p == null) {
                p = new TradeAnalyzeDataParam();
                p.setDataType(datTtype[i]);
            }
            p.setTimeDimension(timeDimension);
            params[i] = p;
        }
        return params;
    }

    private static TradeAnalyzeDataParam[] createAltDataParams(int timeDimension) {

        // Same as createDataParams, except that types 7 and 8 replace 1 and 3, so no type-1 entry
        // is asked for.
        int[] datTtype={9,7,2,8,4,5,6};

        TradeAnalyzeDataParam[] params  = new TradeAnalyzeDataParam[datTtype.length];
        for (int i = 0; i < datTtype.length; i++) {
            TradeAnalyzeDataParam p = params[i];
            if (p == null) {
                p = new TradeAnalyzeDataParam();
                p.setDataType(datTtype[i]);
            }
            p.setTimeDimension(timeDimension);
            params[i] = p;
        }
        return params;
    }
}
