/*
 * Static entry points for MT4 account requests over two transports. Login, account info and
 * positions go as signed TCP requests to TradeServerConfig.serverAddressCopy and return the
 * request manager's NetRequest. Delete, trade history and overview go over HTTP through the
 * Mt4AccountApi service. These HTTP calls share executeRequest, which sets baseUrl and headers and
 * then maps the response status onto a ResultCallback.
 */
package org.veltarel.finance.tradeAnalyse;

import android.content.Context;

import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.ContextHolder;
import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountInfo;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountOvervewInfo;
import org.veltarel.finance.tradeAnalyse.models.MT4HistoryPositionData;
import org.veltarel.finance.tradeAnalyse.models.MT4PositionModuleInfo;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;
import org.veltarel.request.NetRequest;

public class Mt4AccountRepository {

    /**
     * baseUrl is built from this value once at class load, so reassigning baseHost later leaves
     * baseUrl unchanged.
     */
    public static String baseHost = "https://203.0.113.10:8080";
    public static String baseUrl = baseHost + "/";
    /**
     * Service proxy built once at class load from the Mt4AccountApi annotations and shared by all
     * HTTP calls.
     */
    private static Mt4AccountApi mt4Service = GRequest.getInstance().createService(Mt4AccountApi.class);

    /**
     * Sets the URL to baseUrl and adds headers chosen by the request's rtp value before sending.
     */
    private static <T> void executeRequest(CallRequest<T> request, final ResultCallback<T> callback) {
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(baseUrl);
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T object) {
                // A null callback drops the result, so the caller can send without listening.
                if (callback == null)
                    return;

                // T must be a BaseResponse subtype, because the body is cast here to read its
                // status and desc.
                BaseResponse response = (BaseResponse) object;
                // Status 1000 is success. Status 1014 opens NoticeActivity with the response and
                // calls neither callback method. Any other status goes to onFailure with the
                // server's description.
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

                // Transport errors arrive through the same onFailure as server status failures,
                // carrying the throwable's code and message.
                callback.onFailure(throwable.code, throwable.message);
            }
        });
    }

    /**
     * Sends the MT4 credentials together with the current user's access token over the TCP
     * channel, signed with the given context.
     */
    public static NetRequest loginMt4(Context context, String mt4Account, String serverCode, String serverSrv, String password,
                                      ResponseCallback<BaseRespModel> responseCallback) {
        RequestParams params = new RequestParams("/mt4/login");
        params.put("accessToken", UserData.getInstance(ContextHolder.getContext()).getAccessToken());
        params.put("account", mt4Account);
        params.put("serverCode", serverCode);
        params.put("serverSrv", serverSrv);
        params.put("password", password);

        return TcpRequestManager.peekInstance().sendRequestForResult(TradeServerConfig.serverAddressCopy, RequestSigner.sign(context), params, BaseRespModel.class, responseCallback);
    }

    /**
     * With no stored access token nothing is sent and the callback is never called.
     */
    public static void deleteAccount(String globalUserId, ResultCallback<BaseObjectResponse<BaseModel>> resultCallback) {
        String token = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        if (token != null) {
            CallRequest<BaseObjectResponse<BaseModel>> callRequest = mt4Service.deleteAccount(token, globalUserId);
            executeRequest(callRequest, resultCallback);
        }
    }

    public static void queryHistoryTrade(String globalUserId, String pageNum, ResultCallback<BaseObjectResponse<MT4HistoryPositionData>> resultCallback) {
        // Page size is fixed at "10"; pageNum is passed through unchanged.
        CallRequest<BaseObjectResponse<MT4HistoryPositionData>> response = mt4Service.queryHistoryTrade(globalUserId, pageNum, "10");
        executeRequest(response, resultCallback);
    }

    /**
     * TCP form of the account query; it is parsed into MT4AccountInfo, unlike the HTTP overview
     * below, which yields MT4AccountOvervewInfo.
     */
    public static NetRequest queryAccountInfo(Context context, String globalUserId, ResponseCallback<MT4AccountInfo> responseCallback) {
        RequestParams params = new RequestParams("/mt4/queryAccountInfo");
        params.put("globalUserId", globalUserId);

        return TcpRequestManager.peekInstance().sendRequestForResult(TradeServerConfig.serverAddressCopy, RequestSigner.sign(context), params, MT4AccountInfo.class, responseCallback);
    }

    @SuppressWarnings("unchecked")
    public static CallRequest queryAccountOverview(String globalUserId, ResultCallback<BaseObjectResponse<MT4AccountOvervewInfo>> resultCallback) {
        CallRequest<BaseObjectResponse<MT4AccountOvervewInfo>> callRequest = mt4Service.queryAccountInfo(globalUserId);
        executeRequest(callRequest, resultCallback);
        return callRequest;
    }

    /**
     * Open positions for the account, sent over the same signed TCP path as queryAccountInfo.
     */
    public static NetRequest queryPosition(Context context, String globalUserId, ResponseCallback<MT4PositionModuleInfo> responseCallback) {
        RequestParams params = new RequestParams("/mt4/queryPosition");
        params.put("globalUserId", globalUserId);

        return TcpRequestManager.peekInstance().sendRequestForResult(TradeServerConfig.serverAddressCopy, RequestSigner.sign(context), params, MT4PositionModuleInfo.class, responseCallback);
    }

}
