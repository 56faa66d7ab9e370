/*
 * Static wrappers that send transaction-data requests over HTTP through a TradingAccountApi
 * service. Each public method reads the access token from UserData and, if a token is present,
 * builds the call and passes it to executeRequest. executeRequest points the call at baseUrl, adds
 * headers, and maps the response status onto a ResultCallback. With a null token nothing is sent
 * and the callback is never called.
 */
package org.veltarel.finance.tradeAnalyse;

import android.text.TextUtils;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountStatisticsModel;
import org.veltarel.finance.tradeAnalyse.models.MT4TradeAccountModel;
import org.veltarel.finance.tradeAnalyse.models.MyAssetModel;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeDataParam;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class TradingAccountRepository {
    public static String apiHost = "https://gateway.example";
    /**
     * Built once at class load from ServerUrls.backupApiGatewayUrl plus the service path, so later
     * changes to that URL are not seen here.
     */
    public static String baseUrl = ServerUrls.backupApiGatewayUrl + "/TransactionDataApi/";
    /**
     * Service proxy built once at class load and shared by every call in this class.
     */
    private static TradingAccountApi tradingService = GRequest.getInstance().createService(TradingAccountApi.class);

    /**
     * Status handling matches Mt4AccountRepository: 1000 means success, 1014 opens NoticeActivity
     * without calling back, and any other status is a failure carrying the server's desc.
     */
    private static <T> void executeRequest(CallRequest<T> request, final ResultCallback<T> callback) {
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(baseUrl);
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T object) {
                // A null callback drops the result without touching the response.
                if (callback == null)
                    return;
                // T must be a BaseResponse subtype, because the body is cast to read status and
                // desc.
                BaseResponse response = (BaseResponse) object;
                if (response.status == 1000) {
                    callback.onSuccess(object);
                } else if (response.status == 1014) {
                    NoticeActivity.openActivity(ContextHolder.getContext(), response);
                } else {
                    callback.onFailure(response.status, response.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                if (callback == null)
                    return;
                // Network and parse errors reuse onFailure, carrying the throwable's code and
                // message.
                callback.onFailure(throwable.code, throwable.message);
            }
        });
    }

    /**
     * globalId and mt4Id are sent as the globalUserId and memberId params.
     */
    public static void getAccountStatistics(Integer globalId, Integer mt4Id, ResultCallback<BaseObjectResponse<TradeAnalyzeAccoutInfo>> resultCallback) {
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        if (token != null) {
            CallRequest<BaseObjectResponse<TradeAnalyzeAccoutInfo>> request = tradingService.getAccountStatistics(token,globalId, mt4Id);
            executeRequest(request, resultCallback);
        }
    }
    @SuppressWarnings("unchecked")
    public static void getTradeDayStatistics(Integer globalId, Integer mt4Id, int timeDimension, boolean isMt4, ResultCallback<BaseListResponse<TradeDayStatistics>> resultCallback) {
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        if (token != null) {
            // isMt4 chooses between two data-type sets: buildAltParams sends types 9, 7, 2, 8, 4,
            // 5, 6, while buildParams sends 9, 1, 2, 3, 4, 5, 6. Both put the same timeDimension
            // on all seven entries.
            TradeAnalyzeDataParam[] params;
            if (isMt4){
                params = buildAltParams(timeDimension);
            }else {
                params = buildParams(timeDimension);
            }
            CallRequest<BaseListResponse<TradeDayStatistics>> request = tradingService.getTradeDayStatistics(token,globalId, mt4Id, params);
            executeRequest(request, resultCallback);
        }
    }
    /**
     * The array is fresh, so every slot starts null and gets a new param with its data type before
     * timeDimension is set. For timeDimension 3 the result is seven params: (9,3), (1,3), (2,3)
     * and so on up to (6,3), in the order of dataTypes.
     */
    private static TradeAnalyzeDataParam[] buildParams(int timeDimension){
        int[] dataTypes = {9, 1, 2, 3, 4, 5, 6};
        TradeAnalyzeDataParam[] params = new TradeAnalyzeDataParam[dataTypes.length];
        for (int i=0; i<dataTypes.length; i++){
            TradeAnalyzeDataParam param = params[i];
            if (param == null){
                param = new TradeAnalyzeDataParam();
                param.setDataType(dataTypes[i]);
            }
            param.setTimeDimension(timeDimension);
            params[i] = param;
        }
        return params;
    }

    /**
     * Built the same way as buildParams; only positions 1 and 3 differ, holding 7 and 8 in place
     * of 1 and 3.
     */
    private static TradeAnalyzeDataParam[] buildAltParams(int timeDimension){
        int[] dataTypes = {9, 7, 2, 8, 4, 5, 6};
        TradeAnalyzeDataParam[] params = new TradeAnalyzeDataParam[dataTypes.length];
        for (int i=0; i<dataTypes.length; i++){
            TradeAnalyzeDataParam param = params[i];
            if (param == null){
                param = new TradeAnalyzeDataParam();
                param.setDataType(dataTypes[i]);
            }
            param.setTimeDimension(timeDimension);
            params[i] = param;
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    public static void getTradingAccounts(ResultCallback<BaseListResponse<MT4TradeAccountModel>> resultCallback) {
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        if (token != null) {
            CallRequest<BaseListResponse<MT4TradeAccountModel>> request = tradingService.selectTradingAccounts(token);
            executeRequest(request, resultCallback);
        }
    }
    @SuppressWarnings("unchecked")
    public static void getAccountDetail(ResultCallback<BaseListResponse<MyAssetModel>> resultCallback){
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        if (token != null) {
            CallRequest<BaseListResponse<MyAssetModel>> request = tradingService.getAccountDetail(token);
            executeRequest(request, resultCallback);
        }
    }


    /**
     * Unlike the other calls, this one also skips an empty token. It returns the sent request, or
     * null when nothing was sent, so callers must check for null.
     */
    public static CallRequest getAccountStatisticsList(ResultCallback<BaseListResponse<MT4AccountStatisticsModel>> resultCallback){
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        CallRequest<BaseListResponse<MT4AccountStatisticsModel>> request = null;
        if (!TextUtils.isEmpty(token)) {
            request =  tradingService.getAccountStatisticsList(token);
            executeRequest(request, resultCallback);
        }
        return request;
    }


}
