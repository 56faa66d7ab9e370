/*
 * Sends every ApiService call through one of three routes that differ in base URL, and in crypto
 * for one of them. All three end in a shared dispatcher that attaches headers, runs the call and
 * turns the reply into a ResponseCallback result. A reply with status 1000 goes to onSuccess; any
 * other status, and any error from GRequest, goes to onFailure with a code and text. Each public
 * method builds its call from the shared service, picks a route, and returns the call so the
 * caller can cancel it.
 */
package com.veltarel.live.request;

import com.veltarel.account.AccountManager;
import com.veltarel.live.model.ArticleModule;
import com.veltarel.live.model.BattleSituationModelInfo;
import com.veltarel.live.model.CheckAnotherLoginData;
import com.veltarel.live.model.CourseLiveBean;
import com.veltarel.live.model.GiftBean;
import com.veltarel.live.model.LiveCancelFocusModel;
import com.veltarel.live.model.LivePlayerAddressDataModel;
import com.veltarel.live.model.LivePlayerDoPraiseDataModel;
import com.veltarel.live.model.LivePlayerTeaDataModel;
import com.veltarel.live.model.LivingBanedDataModel;
import com.veltarel.live.model.LivingChatListModel;
import com.veltarel.live.model.LivingKindModule;
import com.veltarel.live.model.LivingRoomData;
import com.veltarel.live.model.PreVideoBean;
import com.veltarel.live.model.RewardListModel;
import com.veltarel.live.model.RoomsBean;

import org.ellalix.log.Logger;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.BaseServerNetGateCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class LiveRequestCenter {
    /**
     * Built once when the class loads; every method below uses this one instance.
     */
    public static ApiService service = GRequest.getInstance().createService(ApiService.class);

    /**
     * Route used by most methods: LiveRoomUrls.liveRoomUrl as base URL, with the crypto the
     * service declares.
     */
    private static <T> void sendFinanceRequest(CallRequest<T> call, final ResponseCallback<T> callback) {
        GRequestConfig requestConfig = call.getRequestConfig();
        requestConfig.setUrl(LiveRoomUrls.liveRoomUrl);
        dispatchRequest(requestConfig, call, callback);
    }

    /**
     * Route used only by doFocus and cancelFocus, pointed at ServerUrls.quoteClientUrl.
     */
    private static <T> void sendAppRequest(CallRequest<T> call, final ResponseCallback<T> callback) {
        GRequestConfig requestConfig = call.getRequestConfig();
        requestConfig.setUrl(ServerUrls.quoteClientUrl);
        dispatchRequest(requestConfig, call, callback);
    }

    /**
     * Route used only by getBatchQuotes: ServerUrls.baseApiUrl as base URL, with
     * BaseServerNetGateCrypto set on the call.
     */
    private static <T> void sendCryptoRequest(CallRequest<T> call, final ResponseCallback<T> callback) {
        GRequestConfig requestConfig = call.getRequestConfig();
        requestConfig.setUrl(ServerUrls.baseApiUrl);
        call.setCrypto(new BaseServerNetGateCrypto());
        dispatchRequest(requestConfig, call, callback);
    }

    private static <T> void dispatchRequest(final GRequestConfig requestConfig, CallRequest<T> call, final ResponseCallback<T> callback) {
        // Headers come from RequestHeaderManager, chosen by this config's rtp value.
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));

        GRequest.getInstance().invokeHttpRequest(call, new OnResponseHandlerListener<T>() {

            @Override
            public void onSuccess(T t) {
                // With a null callback the request is still sent, and its result is dropped.
                if (callback == null) {
                    return;
                }
                Logger.logVerbose("LiveNewRequestCenter", "====rtp: " + requestConfig.getRtp());
                int status = 0;
                String desc = null;
                // BattleSituationModelInfo is handled apart because it is read without the
                // BaseResponse cast; every other reply type must be a BaseResponse, or the cast
                // throws.
                if (t instanceof BattleSituationModelInfo) {
                    BattleSituationModelInfo model = (BattleSituationModelInfo) t;
                    status = model.status;
                    desc = model.desc;
                } else {
                    BaseResponse baseResponse = (BaseResponse) t;
                    status = baseResponse.status;
                    desc = baseResponse.desc;
                }
                // Only 1000 counts as success: a reply with status 1001 calls onFailure(1001,
                // desc), and onSuccess is skipped.
                if (status == 1000) {
                    callback.onSuccess(t);
                } else {
                    callback.onFailure(status, desc);
                }
            }

            @Override
            public void onError(ResponseThrowable e) {
                if (callback == null) {
                    return;
                }
                // Errors reach the same onFailure as server statuses, carrying ResponseThrowable's
                // code and message, so callers handle both in one place.
                callback.onFailure(e.code, e.message);
            }
        });
    }


    /**
     * Returns the untyped CallRequest so the caller can cancel it; the reply still arrives through
     * the callback.
     */
    public static CallRequest getRoomInfo(String roomId, String student_id, String hasPhone, String vip, final ResponseCallback<BaseObjectResponse<LivingKindModule>> callback) {
        CallRequest call = service.getRoomInfo(roomId, student_id, hasPhone, vip);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest buyChannel(String roomId, String stu_uid, final ResponseCallback<BaseObjectResponse> callback) {
        CallRequest call = service.buyChannel(roomId, stu_uid);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest doFocus(String uid, final ResponseCallback<BaseObjectResponse<LiveCancelFocusModel>> callback) {
        // The access token is read from AccountManager at call time.
        CallRequest call = service.doFocus(uid, AccountManager.getInstance().getAccessToken());
        sendAppRequest(call, callback);
        return call;
    }

    public static CallRequest cancelFocus(String uid, final ResponseCallback<BaseObjectResponse<LiveCancelFocusModel>> callback) {
        CallRequest call = service.cancelFocus(uid, AccountManager.getInstance().getAccessToken());
        sendAppRequest(call, callback);
        return call;
    }


    /**
     * MoreArticlesActivity cancels the returned call before each new request and in onDestroy.
     */
    public static CallRequest getMoreArticles(String roomId, String timeStamp, final ResponseCallback<BaseListResponse<ArticleModule>> callback) {
        CallRequest call = service.getMoreArticles(roomId, timeStamp);
        sendFinanceRequest(call, callback);
        return call;
    }


    public static CallRequest getChannelVideos(String roomId, String student_id, final ResponseCallback<BaseListResponse<PreVideoBean>> callback) {
        CallRequest call = service.getChannelVideos(roomId, student_id);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getRewardList(String roomId, final ResponseCallback<BaseListResponse<RewardListModel>> callback) {
        CallRequest call = service.getRewardList(roomId);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getChatList(String roomId, String student_id, String timestamp, String past, String buyChannelState, final ResponseCallback<BaseObjectResponse<LivingChatListModel>> callback) {
        CallRequest call = service.getChatList(roomId, student_id, timestamp, past, buyChannelState);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest putUserStar(int stuBillId, String student_id, final ResponseCallback<BaseObjectResponse> callback) {
        CallRequest call = service.putUserStar(stuBillId, student_id);
        sendFinanceRequest(call, callback);
        return call;
    }


    /**
     * The only call on the crypto route; its reply is a list of QuotesBean.
     */
    public static CallRequest getBatchQuotes(String optCodes, String from, final ResponseCallback<BaseListResponse<QuotesBean>> callback) {
        CallRequest call = service.getBatchQuotes(optCodes, from);
        sendCryptoRequest(call, callback);
        return call;
    }

    /**
     * Its reply has no BaseResponse wrapper, so dispatchRequest's special case reads the status.
     */
    public static CallRequest getBattleSituation(String roomId, final ResponseCallback<BattleSituationModelInfo> callback) {
        CallRequest call = service.getBattleSituation(roomId);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getGiftInfo(String roomId, String stuId, ResponseCallback<BaseObjectResponse<GiftBean>> callback) {
        CallRequest call = service.getGiftInfo(roomId, stuId);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest sendGift(String roomId, String stu_uid, String teaUid, String giftId, String amount, final ResponseCallback<BaseObjectResponse> callback) {
        CallRequest call = service.sendGift(roomId, stu_uid, teaUid, giftId, amount);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getRank(String roomId, final ResponseCallback<BaseListResponse<LivePlayerTeaDataModel>> callback) {
        CallRequest call = service.getRank(roomId);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getBanedInfo(String stu_uid, final ResponseCallback<BaseObjectResponse<LivingBanedDataModel>> callback) {
        CallRequest call = service.getBanedInfo(stu_uid);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest praiseTeacher(String roomId, String stu_uid, String teaUid, String numbers, final ResponseCallback<BaseObjectResponse<LivePlayerDoPraiseDataModel>> callback) {
        CallRequest call = service.praiseTeacher(roomId, stu_uid, teaUid, numbers);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getAddress(String roomId, final ResponseCallback<BaseObjectResponse<LivePlayerAddressDataModel>> callback) {
        CallRequest call = service.getAddress(roomId);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest putQuestion(String roomId, String stu_uid, String teaUid, String question, final ResponseCallback<BaseObjectResponse> callback) {
        CallRequest call = service.putQuestion(roomId, stu_uid, teaUid, question);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest putUserSubscription(String room_uid, String stu_uid, String types, final ResponseCallback<BaseObjectResponse> callback) {
        CallRequest call = service.putUserSubscription(room_uid, stu_uid, types);
        sendFinanceRequest(call, callback);
        return call;
    }

    /**
     * Goes through the room route like most calls, and its token argument is sent as a plain
     * request parameter.
     */
    public static CallRequest checkLoginState(String token, final ResponseCallback<BaseObjectResponse<CheckAnotherLoginData>> callback) {
        CallRequest call = service.checkLoginState(token);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getAllRooms(String stuId, final ResponseCallback<BaseObjectResponse<LivingRoomData>> callback) {
        CallRequest call = service.getAllRooms(stuId);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getStuOrders(final String userId, final ResponseCallback<BaseListResponse<RoomsBean>> callback) {
        final CallRequest call = service.getStuOrders(userId);
        sendFinanceRequest(call, callback);
        return call;
    }

    public static CallRequest getCourseGroupConfig(ResponseCallback<BaseObjectResponse<CourseLiveBean>> callback) {
        final CallRequest call = service.getCourseGroupConfig();
        sendFinanceRequest(call, callback);
        return call;
    }
}
