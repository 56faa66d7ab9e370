/*
 * Wraps the portfolio back-end (accounts, open positions, trade history, quotes and position
 * analysis) in static methods that each build one request and return it to the caller. Each public
 * method asks the shared PortfolioService proxy for a CallRequest, with some turning String ids
 * into ints first, and some reading the access token from UserData. Each one then hands the
 * request to sendRequest before returning it. sendRequest points the request at the portfolio base
 * URL, attaches headers, fires it through GRequest and turns the reply into one listener callback:
 * onSuccess when the server status is 1000, and onError for every other outcome. A null listener
 * makes the request fire with its result dropped.
 */
package org.veltarel.finance.portfolio;

import android.text.TextUtils;

import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.common.PortfolioUrls;
import org.veltarel.finance.module.PorAnlysePositionOutModule;
import org.veltarel.finance.module.PorInvestAccountModule;
import org.veltarel.finance.module.PorPositionDetailListModule;
import org.veltarel.finance.module.PorQuoteInfoModule;
import org.veltarel.finance.module.PortDetailHistoryModule;
import org.veltarel.finance.module.PortPositionDetail;
import org.veltarel.finance.module.PortfolioAccountCreateModule;
import org.veltarel.finance.module.PortfolioFundsAndPositionModule;
import org.veltarel.finance.module.PortfolioHistoryModuleInfo;
import org.veltarel.finance.module.PortfolioProductPositionModule;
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
import org.veltarel.netcrypto.PortfolioNetGateCrypto;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * Never instantiated in the shown code; all state lives in the static service proxy, so the
 * methods can be called from anywhere without setup beyond GRequest and ContextHolder being ready.
 */
public class PortfolioApi {

    /**
     * Built once, when the class is first loaded, from the annotations on PortfolioService. It is
     * shared by every static method, so GRequest must be usable before any portfolio call is made.
     */
    private static final PortfolioService service = GRequest.getInstance().createService(PortfolioService.class);

    /**
     * The account id arrives as a String but the position-list endpoint declares it as an int, so
     * it is converted through NumberUtils.toInt before the call is built.
     */
    public static CallRequest getPositionList(String portfolioAccountId,
                                              final CommonResponseListener<BaseObjectResponse<PortfolioFundsAndPositionModule>> listener) {
        CallRequest<BaseObjectResponse<PortfolioFundsAndPositionModule>> call = service.getPositionList(NumberUtils.toInt(portfolioAccountId));
        sendRequest(call, listener);
        return call;
    }


    /**
     * Both ids go through NumberUtils.toInt because the combined-detail endpoint declares them as
     * int params; the reply type is PortfolioProductPositionModule.
     */
    public static CallRequest getCombinedPositionDetails(String portfolioAccountId, String qid,
                                                         final CommonResponseListener<BaseObjectResponse<PortfolioProductPositionModule>> listener) {
        CallRequest<BaseObjectResponse<PortfolioProductPositionModule>> call = service.getCombinedPositionDetails(NumberUtils.toInt(portfolioAccountId), NumberUtils.toInt(qid));
        sendRequest(call, listener);
        return call;
    }


    /**
     * Sends only the current user's access token, so the account list returned is whatever the
     * server ties to that token.
     */
    public static CallRequest getAccountList(final CommonResponseListener<BaseObjectResponse<PorInvestAccountModule>> listener) {
        // Read fresh on each call rather than cached, so a token refreshed in UserData is picked
        // up by the next request.
        String accessToken = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        CallRequest<BaseObjectResponse<PorInvestAccountModule>> call = service.getAccountList(accessToken);
        sendRequest(call, listener);
        return call;
    }


    /**
     * The account id is passed through as a String unchanged, together with the stored access
     * token.
     */
    public static CallRequest deleteAccount(String id,
                                            final CommonResponseListener<BaseObjectResponse<BaseModel>> listener) {
        String accessToken = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        CallRequest<BaseObjectResponse<BaseModel>> call = service.deleteAccount(id, accessToken);
        sendRequest(call, listener);
        return call;
    }


    /**
     * Unlike getPositionList, only positionId is converted to int here; portfolioAccountId stays a
     * String because the service method declares it that way.
     */
    public static CallRequest getPositionDetail(String positionId,
                                                String portfolioAccountId,
                                                final CommonResponseListener<BaseObjectResponse<PortPositionDetail>> listener) {
        CallRequest<BaseObjectResponse<PortPositionDetail>> call = service.getPositionDetail(NumberUtils.toInt(positionId), portfolioAccountId);
        sendRequest(call, listener);
        return call;
    }

    /**
     * Sends no access token; only the two ids are posted, both as Strings.
     */
    public static CallRequest deletePosition(String positionId,
                                             String portfolioAccountId,
                                             final CommonResponseListener<BaseObjectResponse<BaseModel>> listener) {
        CallRequest<BaseObjectResponse<BaseModel>> call = service.deletePosition(positionId, portfolioAccountId);
        sendRequest(call, listener);
        return call;
    }


    /**
     * The caller supplies the access token here instead of it being read from UserData, so the
     * caller decides which token is used.
     */
    public static CallRequest updateAccount(String id,
                                            String accessToken,
                                            String accountName,
                                            String currency,
                                            final CommonResponseListener<BaseObjectResponse<BaseModel>> listener) {
        CallRequest<BaseObjectResponse<BaseModel>> call =
                service.updateAccount(id, accessToken, accountName, currency);
        sendRequest(call, listener);
        return call;
    }

    /**
     * As with updateAccount, the access token comes from the caller. The reply carries a
     * PortfolioAccountCreateModule rather than a bare BaseModel.
     */
    public static CallRequest createAccount(String accessToken,
                                            String currency,
                                            String accountName,
                                            final CommonResponseListener<BaseObjectResponse<PortfolioAccountCreateModule>> listener) {
        CallRequest<BaseObjectResponse<PortfolioAccountCreateModule>> call =
                service.createAccount(accessToken, currency, accountName);
        sendRequest(call, listener);
        return call;
    }


    /**
     * analysisDatas is posted as an int array under the name analysisDatas; analysisType and
     * timeType are forwarded as given, with no checks here.
     */
    public static CallRequest analyzePositions(
            String portfolioAccountId,
            int[] analysisDatas,
            String analysisType,
            String timeType,
            final CommonResponseListener<BaseObjectResponse<PorAnlysePositionOutModule>> listener) {
        CallRequest<BaseObjectResponse<PorAnlysePositionOutModule>> call
                = service.analyzePositions(portfolioAccountId, analysisDatas, analysisType, timeType);
        sendRequest(call, listener);
        return call;
    }


    /**
     * Quote lookup by qid alone, with no account id or token.
     */
    public static CallRequest getQuoteInfo(String qid,
                                           final CommonResponseListener<BaseObjectResponse<PorQuoteInfoModule>> listener) {
        CallRequest<BaseObjectResponse<PorQuoteInfoModule>> call = service.getQuoteInfo(qid);
        sendRequest(call, listener);
        return call;
    }


    /**
     * Prices, quantities, costs and times are all Strings and go to the server unparsed, so
     * formatting and range checks rest with the caller or the server. direction is the only int.
     * The listener receives the bare BaseResponse.
     */
    public static CallRequest createPosition(String portfolioAccountId,
                                             String qid,
                                             int direction,
                                             String price,
                                             String positionNumber,
                                             String openCost,
                                             String openTime,
                                             CommonResponseListener<BaseResponse> listener) {
        CallRequest<BaseResponse> call = service.createPosition(portfolioAccountId, qid, direction,
                price, positionNumber, openCost, openTime);
        sendRequest(call, listener);
        return call;
    }

    /**
     * id is posted under the param name positionId. The remaining fields match createPosition, so
     * the same String-format rules apply.
     */
    public static CallRequest updatePosition(String portfolioAccountId,
                                             String id,
                                             int direction,
                                             String price,
                                             String positionNumber,
                                             String openCost,
                                             String openTime,
                                             CommonResponseListener<BaseResponse> listener) {
        CallRequest<BaseResponse> call = service.updatePosition(portfolioAccountId, id, direction,
                price, positionNumber, openCost, openTime);
        sendRequest(call, listener);
        return call;
    }

    /**
     * Edits a closed trade record. The account id is posted under the name tbPortfolioAccountId,
     * not portfolioAccountId, and the access token is appended from UserData as the last param.
     */
    public static CallRequest updateHistory(String portfolioAccountId,
                                            String id,
                                            int direction,
                                            String openPrice,
                                            String closePrice,
                                            String closeNumber,
                                            String openCost,
                                            String closeCost,
                                            String openTime,
                                            String closeTime,
                                            CommonResponseListener<BaseResponse> listener) {

        // Taken from UserData on each call, so updateHistory needs no token from its caller,
        // unlike updateAccount and createAccount.
        String accessToken = UserData.getInstance(ContextHolder.getContext()).getAccessToken();

        CallRequest<BaseResponse> call = service.updateHistory(
                portfolioAccountId,
                id,
                direction,
                openPrice,
                closePrice,
                closeNumber,
                openCost,
                closeCost,
                openTime,
                closeTime,
                accessToken
        );
        sendRequest(call, listener);
        return call;
    }

    public static CallRequest closePosition(String portfolioAccountId,
                                            String id,
                                            String closePrice,
                                            String closeNumber,
                                            String closeCost,
                                            String closeTime,
                                            CommonResponseListener<BaseResponse> listener) {
        CallRequest<BaseResponse> call = service.closePosition(portfolioAccountId, id, closePrice,
                closeNumber, closeCost, closeTime);
        sendRequest(call, listener);
        return call;
    }


    /**
     * id and pagingTimestamp are forwarded as-is for paging; interfaceType selects the list
     * variant on the server side. The method passes the arguments to the service in a different
     * order from its own parameter list, matching the service signature.
     */
    public static CallRequest getHistoryList(String id,
                                             String pagingTimestamp,
                                             String qid,
                                             String portfolioAccountId,
                                             String interfaceType,
                                             final CommonResponseListener<BaseObjectResponse<PortfolioHistoryModuleInfo>> listener) {
        // Fetched per call, like the other history methods, so every history request carries the
        // current user's token.
        String accessToken = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        // pageSize is always sent empty
        CallRequest<BaseObjectResponse<PortfolioHistoryModuleInfo>> call = service.getHistoryList("",
                qid, accessToken, portfolioAccountId, interfaceType, id, pagingTimestamp);
        sendRequest(call, listener);
        return call;
    }


    /**
     * portfolioId is posted under the param name portfolioAccountId, along with the history id and
     * the stored token.
     */
    public static CallRequest getHistoryDetail(String id,
                                               String portfolioId,
                                               final CommonResponseListener<BaseObjectResponse<PortDetailHistoryModule>> listener) {
        String accessToken = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        CallRequest<BaseObjectResponse<PortDetailHistoryModule>> call = service.getHistoryDetail(id, accessToken, portfolioId);
        sendRequest(call, listener);
        return call;
    }


    /**
     * Removes one history record; the stored access token is sent with the id and account id.
     */
    public static CallRequest deleteHistory(String id,
                                            String portfolioAccountId,
                                            final CommonResponseListener<BaseObjectResponse<BaseModel>> listener) {
        String accessToken = UserData.getInstance(ContextHolder.getContext()).getAccessToken();
        CallRequest<BaseObjectResponse<BaseModel>> call = service.deleteHistory(id, accessToken, portfolioAccountId);
        sendRequest(call, listener);
        return call;
    }


    /**
     * The first argument is posted as portfolioAccountId, and direction travels as a String here,
     * not the int used by createPosition.
     */
    public static CallRequest getCombinedPositions(String id,
                                                   String qid,
                                                   String direction,
                                                   final CommonResponseListener<BaseObjectResponse<PorPositionDetailListModule>> listener) {
        CallRequest<BaseObjectResponse<PorPositionDetailListModule>> call = service.getCombinedPositions(id, qid,
                direction);
        sendRequest(call, listener);
        return call;
    }


    /**
     * id is sent to the server as portfolioAccountId. qid and direction pick the combined
     * position, and the close fields are Strings, as in closePosition.
     */
    public static CallRequest closeCombinedPosition(String id,
                                                    String closePrice,
                                                    String closeNumber,
                                                    String closeCost,
                                                    String closeTime,
                                                    String qid,
                                                    String direction,
                                                    CommonResponseListener<BaseResponse> listener) {
        // The argument order follows the service signature: account id, the four close fields,
        // then qid and direction.
        CallRequest<BaseResponse> call = service.closeCombinedPosition(id, closePrice,
                closeNumber, closeCost, closeTime, qid, direction);
        sendRequest(call, listener);
        return call;
    }


    /**
     * Shared by every public method. It mutates the request's config in place and then dispatches
     * it. The config must be set before invokeHttpRequest, because the request is sent with
     * whatever URL and headers it holds at that point.
     */
    private static <T> void sendRequest(CallRequest<T> call, final CommonResponseListener<T> listener) {
        // The config object belongs to this call, so changes made here affect only this one
        // request.
        GRequestConfig requestConfig = call.getRequestConfig();
        // Every request from this class targets PortfolioUrls.portfolioAccountUrl, whatever
        // endpoint its @POST names.
        requestConfig.setUrl(PortfolioUrls.portfolioAccountUrl);
        // Headers are chosen from the request's own rtp value. They are read after the URL is set
        // but before dispatch, so each call gets headers matching its config.
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));

        // The anonymous handler captures the listener and converts GRequest's two outcomes into
        // calls on it.
        GRequest.getInstance().invokeHttpRequest(call, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T response) {

                // With no listener, the reply is dropped after the request has already run;
                // nothing here retries or logs.
                if (null == listener) return;

                // The cast assumes every T used by the public methods is a BaseResponse or a
                // subtype of it. A response type outside that hierarchy would throw
                // ClassCastException here, on the success path.
                BaseResponse org = (BaseResponse) response;
                // A null body counts as failure with code -1000 and an empty message. For example,
                // a 200 reply that parses to nothing reaches listener.onError(-1000, "").
                if (null == org) {
                    listener.onError(-1000, "");
                    return;
                }
                // 1000 is the server's success status
                if (org.status == 1000) {
                    // The listener receives the original typed response, not the cast copy, so
                    // callers keep access to BaseObjectResponse payloads.
                    listener.onSuccess(response);
                } else {
                    // The server's own status becomes the error code. A null or empty desc is
                    // replaced by "", so listeners never receive a null message from this path.
                    // For example, status 2001 with desc null gives onError(2001, "").
                    listener.onError(org.status, TextUtils.isEmpty(org.desc) ? "" : org.desc);
                }

            }

            @Override
            public void onError(ResponseThrowable throwable) {

                // Mirrors the success path: without a listener, transport errors are ignored.
                if (null == listener) return;

                // Transport or parsing failures forward the throwable's code and message
                // unchanged, so these codes can overlap with neither 1000 nor -1000 only as far as
                // GRequest guarantees.
                listener.onError(throwable.code, throwable.message);
            }
        });
    }


    @CRYPTO(PortfolioNetGateCrypto.class)
    public interface PortfolioService {

        /**
         * The only endpoint besides getCombinedPositionDetails and getPositionDetail that takes a
         * numeric id param.
         */
        @POST("position/queryPositionList")
        CallRequest<BaseObjectResponse<PortfolioFundsAndPositionModule>> getPositionList
                (@Param("portfolioAccountId") int portfolioAccountId);

        /**
         * Both params are ints, which is why the wrapper converts them with NumberUtils.toInt.
         */
        @POST("position/selectCombinedOrderPositionDetailList")
        CallRequest<BaseObjectResponse<PortfolioProductPositionModule>> getCombinedPositionDetails
                (@Param("portfolioAccountId") int portfolioAccountId, @Param("qid") int qid);

        /**
         * positionId is an int and portfolioAccountId a String, matching the mixed conversion in
         * getPositionDetail.
         */
        @POST("position/positionDetail")
        CallRequest<BaseObjectResponse<PortPositionDetail>> getPositionDetail
                (@Param("positionId") int positionId, @Param("portfolioAccountId") String portfolioAccountId);

        /**
         * Account endpoints live under accountAndHistory and key on the access token.
         */
        @POST("accountAndHistory/showAllAccount")
        CallRequest<BaseObjectResponse<PorInvestAccountModule>> getAccountList
                (@Param("accessToken") String accessToken);

        @POST("accountAndHistory/deletePortfolioAccount")
        CallRequest<BaseObjectResponse<BaseModel>> deleteAccount
                (@Param("id") String id, @Param("accessToken") String accessToken);

        /**
         * No access token param, unlike the history endpoints.
         */
        @POST("position/createPosition")
        CallRequest<BaseResponse> createPosition(@Param("portfolioAccountId") String portfolioAccountId,
                                                 @Param("qid") String qid,
                                                 @Param("direction") int direction,
                                                 @Param("price") String price,
                                                 @Param("positionNumber") String positionNumber,
                                                 @Param("openCost") String openCost,
                                                 @Param("openTime") String openTime);

        /**
         * The account param is named tbPortfolioAccountId on this endpoint; renaming it to match
         * others would change what the server receives.
         */
        @POST("history/updatePortfolioHistory")
        CallRequest<BaseResponse> updateHistory(@Param("tbPortfolioAccountId") String portfolioAccountId,
                                                @Param("id") String id,
                                                @Param("direction") int direction,
                                                @Param("openPrice") String openPrice,
                                                @Param("closePrice") String closePrice,
                                                @Param("closeNumber") String closeNumber,
                                                @Param("openCost") String openCost,
                                                @Param("closeCost") String closeCost,
                                                @Param("openTime") String openTime,
                                                @Param("closeTime") String closeTime,
                                                @Param("accessToken") String accessToken);

        /**
         * Param order here is token, currency, name, which differs from updateAccount's id, token,
         * name, currency; wrappers must pass arguments positionally in this order.
         */
        @POST("accountAndHistory/insertPortfolioAccount")
        CallRequest<BaseObjectResponse<PortfolioAccountCreateModule>> createAccount
                (@Param("accessToken") String accessToken,
                 @Param("currency") String currency,
                 @Param("accountName") String accountName);

        @POST("accountAndHistory/updatePortfolioAccount")
        CallRequest<BaseObjectResponse<BaseModel>> updateAccount
                (@Param("id") String id,
                 @Param("accessToken") String accessToken,
                 @Param("accountName") String accountName,
                 @Param("currency") String currency);

        /**
         * The position being closed is sent as positionId; the wrapper's id argument fills it.
         */
        @POST("position/closePortfolioPosition")
        CallRequest<BaseResponse> closePosition(@Param("portfolioAccountId") String portfolioAccountId,
                                                @Param("positionId") String positionId,
                                                @Param("closePrice") String closePrice,
                                                @Param("closeNumber") String closeNumber,
                                                @Param("closeCost") String closeCost,
                                                @Param("closeTime") String closeTime);

        /**
         * pageSize is the first param and receives the empty string from getHistoryList.
         */
        @POST("history/showAllHistory")
        CallRequest<BaseObjectResponse<PortfolioHistoryModuleInfo>> getHistoryList
                (@Param("pageSize") String pageSize,
                 @Param("qid") String qid,
                 @Param("accessToken") String accessToken,
                 @Param("portfolioAccountId") String portfolioAccountId,
                 @Param("interfaceType") String interfaceType,
                 @Param("id") String id,
                 @Param("pagingTimestamp") String pagingTimestamp);

        /**
         * The Java parameter is named dataId, but the server receives it as analysisDatas.
         */
        @POST("analysis/analysisPositionOrHistory")
        CallRequest<BaseObjectResponse<PorAnlysePositionOutModule>> analyzePositions
                (@Param("portfolioAccountId") String portfolioAccountId,
                 @Param("analysisDatas") int[] dataId,
                 @Param("analysisType") String analysisType,
                 @Param("timeType") String timeType);

        @POST("quote/queryQuoteInfo")
        CallRequest<BaseObjectResponse<PorQuoteInfoModule>> getQuoteInfo(
                @Param("qid") String qid);

        @POST("position/deletePosition")
        CallRequest<BaseObjectResponse<BaseModel>> deletePosition
                (@Param("positionId") String positionId,
                 @Param("portfolioAccountId") String portfolioAccountId);

        /**
         * The Java parameter is named id, but it is posted as positionId.
         */
        @POST("position/updatePosition")
        CallRequest<BaseResponse> updatePosition(@Param("portfolioAccountId") String portfolioAccountId,
                                                 @Param("positionId") String id,
                                                 @Param("direction") int direction,
                                                 @Param("price") String price,
                                                 @Param("positionNumber") String positionNumber,
                                                 @Param("openCost") String openCost,
                                                 @Param("openTime") String openTime);

        @POST("history/showHistory")
        CallRequest<BaseObjectResponse<PortDetailHistoryModule>> getHistoryDetail
                (@Param("id") String id,
                 @Param("accessToken") String accessToken,
                 @Param("portfolioAccountId") String portfolioAccountId);

        /**
         * There is no position id here: the combined position is identified by account, qid and
         * direction.
         */
        @POST("position/closeCombinePortfolioPosition")
        CallRequest<BaseResponse> closeCombinedPosition(@Param("portfolioAccountId") String portfolioAccountId,
                                                        @Param("closePrice") String closePrice,
                                                        @Param("closeNumber") String closeNumber,
                                                        @Param("closeCost") String closeCost,
                                                        @Param("closeTime") String closeTime,
                                                        @Param("qid") String qid,
                                                        @Param("direction") String direction);

        /**
         * Unlike the other paths, this one begins with a slash. It is posted with the same base
         * URL set in sendRequest.
         */
        @POST("/history/deleteHistory")
        CallRequest<BaseObjectResponse<BaseModel>> deleteHistory
                (@Param("id") String id,
                 @Param("accessToken") String accessToken,
                 @Param("portfolioAccountId") String portfolioAccountId);


        /**
         * direction is a String on this endpoint and on closeCombinedPosition, while
         * createPosition and updatePosition declare it as an int.
         */
        @POST("position/combinePositionDetail")
        CallRequest<BaseObjectResponse<PorPositionDetailListModule>> getCombinedPositions(@Param("portfolioAccountId") String portfolioAccountId,
                                                                                          @Param("qid") String qid,
                                                                                          @Param("direction") String direction);

    }

}
