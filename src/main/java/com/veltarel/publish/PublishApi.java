/*
 * Declares four remote calls (topic list, article commit, group tags, group message commit) and
 * runs each one through a shared executor. Each public static method builds a CallRequest from the
 * generated service, passes it to execute, and returns that same request to the caller. execute
 * points the request at the trading circle base URL and attaches headers chosen by the request's
 * rtp value before dispatching it. A reply whose status is 1000 goes to the callback's onSuccess;
 * any other status, or a transport error, goes to onFailure. ContextHolder must already hold a
 * context, because execute fetches the header manager from it.
 */
package com.veltarel.publish;

import com.veltarel.account.AccountManager;
import com.veltarel.publish.model.TopicModel;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

import org.ellalix.utils.ContextHolder;

public class PublishApi {
    /**
     * Built once when the class loads; the GRequest singleton generates the implementation from
     * the annotated interface below.
     */
    private static PublishService api = GRequest.getInstance().createService(PublishService.class);

    /**
     * Marks every request built from this interface with NormalCrypto as its crypto class.
     */
    @CRYPTO(NormalCrypto.class)
    public interface PublishService {
        @GET("GetATopic")
        CallRequest<BaseListResponse<TopicModel>> fetchTopics(@Param("accesstoken") String accesstoken);

        @POST("CommitArticle")
        CallRequest<BaseObjectResponse> commitArticle(@Param("accessToken") String accessToken, @Param("title") String title, @Param("articleImg") String articleImg, @Param("article") String article, @Param("longitude") String longitude, @Param("latitude") String latitude, @Param("street") String street, @Param("tags") String tags);

        @GET("GroupTag")
        CallRequest<BaseListResponse<GroupTagModule>> fetchGroupTags(@Param("all") String all);

        /**
         * The value passed as topic is sent under the key "aTopic", and the last value is sent
         * under "quotes".
         */
        @POST("GroupFinalCommit")
        CallRequest<BaseObjectResponse> commitGroupMessage(@Param("accessToken") String accessToken, @Param("content") String content, @Param("message_type") String messageType, @Param("images") String images, @Param("longitude") String longitude, @Param("latitude") String latitude, @Param("street") String street, @Param("chooses") String chooses, @Param("goldNum") String goldNum, @Param("tags") String tags, @Param("aTopic") String topic, @Param("quotes") String quotes);
    }

    /**
     * Changes the request's own config in place before dispatch, so the URL set here replaces
     * whatever base the request carried.
     */
    private static <T> void execute(CallRequest<T> callRequest, final PublishCallback<T> callback) {
        GRequestConfig requestConfig = callRequest.getRequestConfig();
        requestConfig.setUrl(ServerUrls.tradingCircleUrl);

        RequestHeaderManager requestHeaderManager = RequestHeaderManager.getInstance(ContextHolder.getContext());

        // Headers are picked per request from its rtp value, so they must be set after the request
        // is built.
        requestConfig.setHeaders(requestHeaderManager.getHeaders(requestConfig.getRtp()));

        GRequest.getInstance().invokeHttpRequest(callRequest, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T response) {
                // With a null callback the request still runs, but its result is dropped.
                if (callback == null) {
                    return;
                }
                // Treats every reply as a BaseResponse; status 1000 is the only success value. For
                // example, status 1001 with desc "x" ends up as onFailure(1001, "x").
                BaseResponse baseResponse = (BaseResponse) response;
                if (baseResponse.status == 1000) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable e) {
                if (callback == null) {
                    return;
                }
                // Network and parsing errors reach the same onFailure as server-side rejections,
                // so callers can tell them apart only by code.
                callback.onFailure(e.code, e.message);
            }
        });
    }

    /**
     * This is the only call here that reads the access token from AccountManager itself; the
     * commit calls take the token as an argument.
     */
    public static CallRequest fetchTopics(PublishCallback<BaseListResponse<TopicModel>> callback) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        CallRequest callRequest = api.fetchTopics(accessToken);
        execute(callRequest, callback);
        return callRequest;
    }

    /**
     * Arguments map by position: address is sent as "street" and aTopics as "tags".
     */
    public static CallRequest commitArticle(String accessToken, String articleTitle, String articleImages, String articleContent, String longitude, String latitude, String address, String aTopics, PublishCallback<BaseObjectResponse> callback) {
        CallRequest callRequest = api.commitArticle(accessToken, articleTitle, articleImages, articleContent, longitude, latitude, address, aTopics);
        execute(callRequest, callback);
        return callRequest;
    }

    public static CallRequest fetchGroupTags(String all, PublishCallback<BaseListResponse<GroupTagModule>> callback) {
        CallRequest callRequest = api.fetchGroupTags(all);
        execute(callRequest, callback);
        return callRequest;
    }

    /**
     * shareIds is sent under the key "quotes".
     */
    public static CallRequest commitGroupMessage(String accessToken, String content, String messageType, String images, String longitude, String latitude, String street, String chooses, String goldNum, String tags, String topic, String shareIds, PublishCallback<BaseObjectResponse> callback) {
        CallRequest callRequest = api.commitGroupMessage(accessToken, content, messageType, images, longitude, latitude, street, chooses, goldNum, tags, topic, shareIds);
        execute(callRequest, callback);
        return callRequest;
    }
}
