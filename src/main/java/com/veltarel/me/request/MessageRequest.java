/*
 * Wraps the talent messaging endpoints: subscription info, announcements, reading and setting
 * notice push status, and the subscription expiry check. Each public method builds a call on the
 * shared MessageService proxy, hands it to enqueue and returns the call. enqueue sets the trade
 * talent server URL and the headers, then sends the call. Status 1000 reaches onSuccess, while
 * other statuses and transport errors reach onFailure. getNoticeStatus and setNoticeStatus fill in
 * the signed-in user's uid from AccountManager instead of taking it as an argument.
 */
package com.veltarel.me.request;

import android.text.TextUtils;

import com.veltarel.account.AccountManager;
import com.veltarel.me.module.NoticeStatusModule;
import com.veltarel.me.module.SubsMsgModule;
import com.veltarel.me.module.TalentMsgModule;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.TradeTalentUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.TalentNetGateCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class MessageRequest {
    /**
     * Created once, when the class loads, and shared by every request method below.
     */
    private static MessageService service = GRequest.getInstance().createService(MessageService.class);

    /**
     * 获取订阅信息
     */
    public static CallRequest getSubscriptions(String accessToken, String productCode, final MessageCallback<BaseObjectResponse<SubsMsgModule>> callback) {
        // Sends the access token and the product code to queryTalentInfo.
        CallRequest<BaseObjectResponse<SubsMsgModule>> request = service.queryTalentInfo(accessToken, productCode);
        enqueue(request, callback);
        return request;
    }

    /**
     * 获取通告信息
     */
    public static CallRequest getTalentMessages(String uid, String fromUid, final MessageCallback<BaseObjectResponse<TalentMsgModule>> callback) {
        // Sends uid and fromUid unchanged to queryTalent, and the response data parses into
        // TalentMsgModule.
        CallRequest<BaseObjectResponse<TalentMsgModule>> request = service.queryTalent(uid, fromUid);
        enqueue(request, callback);
        return request;
    }

    /**
     * 获取选手公告推送状态
     */
    public static CallRequest getNoticeStatus(String uid, final MessageCallback<BaseObjectResponse<NoticeStatusModule>> callback) {
        // The caller's uid is sent as "uid" and the signed-in user's uid as "fromUid". The
        // service's talentUid parameter is the one mapped to "fromUid".
        CallRequest<BaseObjectResponse<NoticeStatusModule>> request = service.queryNoticeStatus(uid, AccountManager.getInstance().getUid());
        enqueue(request, callback);
        return request;
    }

    /**
     * 设置开启关闭选手推送
     */
    public static CallRequest setNoticeStatus(String talentUid, String noticeType, String closeType, final MessageCallback<BaseObjectResponse<Boolean>> callback) {
        // The signed-in user's uid is sent as "uid". talentUid, noticeType and closeType pass
        // through unchanged as strings.
        CallRequest<BaseObjectResponse<Boolean>> request = service.closeOrOpenNotice(AccountManager.getInstance().getUid(), talentUid, noticeType, closeType);
        enqueue(request, callback);
        return request;
    }

    /**
     * 校验订阅是否过期
     */
    public static CallRequest checkSubscriptionTime(String accessToken, String code, final MessageCallback<BaseObjectResponse<String>> callback) {
        // The response data here is a plain String.
        CallRequest<BaseObjectResponse<String>> request = service.checkSubscriptionTime(accessToken, code);
        enqueue(request, callback);
        return request;
    }

    /**
     * Sets the trade talent server URL and the headers chosen by the call's rtp value, then sends
     * the call and sorts the outcome into onSuccess or onFailure.
     */
    private static <T> void enqueue(final CallRequest<T> request, final MessageCallback<T> callback) {
        GRequestConfig config = request.getRequestConfig();
        config.setUrl(TradeTalentUrls.tradeTalentServerUrl);
        config.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(config.getRtp()));

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T response) {
                // A null callback is allowed, and the result is then ignored.
                if (callback == null) return;
                // Every response type sent through here must extend BaseResponse, or this cast
                // throws.
                BaseResponse baseResponse = (BaseResponse) response;
                // 1000 marks a successful response
                if (baseResponse.status == 1000) {
                    callback.onSuccess(response);
                } else {
                    // A null or empty desc becomes "". So a status other than 1000 with no desc
                    // calls onFailure with that status and an empty message.
                    String msg = TextUtils.isEmpty(baseResponse.desc) ? "" : baseResponse.desc;
                    callback.onFailure(baseResponse.status, msg);
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                if (callback == null) return;
                // The transport error's code and message are passed through unchanged.
                callback.onFailure(throwable.code, throwable.message);
            }
        });
    }

    /**
     * The CRYPTO annotation names TalentNetGateCrypto for every call in this service. The POST
     * path and the Param names set each endpoint and its named fields.
     */
    @CRYPTO(TalentNetGateCrypto.class)
    public interface MessageService {

        /**
         * 获取订阅信息
         */
        @POST("rankingList/queryTalentInfo")
        CallRequest<BaseObjectResponse<SubsMsgModule>> queryTalentInfo(@Param("accessToken") String accessToken, @Param("productCode") String productCode);

        /**
         * 设置开启关闭选手推送
         */
        @POST("talentNotice/closeOrOpenNotice")
        CallRequest<BaseObjectResponse<Boolean>> closeOrOpenNotice(@Param("uid") String uid, @Param("talentUid") String talentUid, @Param("noticeType") String noticeType, @Param("closeType") String closeType);

        /**
         * 获取通告信息
         */
        @POST("trade/queryTalent")
        CallRequest<BaseObjectResponse<TalentMsgModule>> queryTalent(@Param("uid") String uid, @Param("fromUid") String fromuid);

        /**
         * 获取选手公告推送状态
         */
        @POST("talentNotice/queryNoticeStatus")
        CallRequest<BaseObjectResponse<NoticeStatusModule>> queryNoticeStatus(@Param("uid") String uid, @Param("fromUid") String talentUid);

        /**
         * 校验订阅是否过期
         */
        @POST("/talentManagement/checkSubscriptionTime")
        CallRequest<BaseObjectResponse<String>> checkSubscriptionTime(@Param("accessToken") String accessToken, @Param("code") String code);
    }
}
