/*
 * Declares the trading-circle endpoints as annotated methods. GRequest.createService in
 * CircleApiClient turns the interface into an object whose calls build CallRequest values without
 * sending them. Each annotation string names the endpoint and picks GET or POST. Each @Param
 * string is the key the argument is sent under, so the key, not the Java parameter name, must
 * match the server. A built request goes out through CircleApiClient.send or sendToAltUrl, which
 * set its URL and headers, and its result comes back in BaseResponse, BaseListResponse or
 * BaseObjectResponse, with one exception.
 */
package com.veltarel.circle.api;

import com.veltarel.circle.base.module.CircleDetailReplyData;
import com.veltarel.circle.base.module.RecommendFocusModule;
import com.veltarel.circle.base.module.TopDetailModel;
import com.veltarel.circle.base.module.TradeCircleCommentDataModel;
import com.veltarel.circle.base.module.TradeCircleCommitCommentModel;
import com.veltarel.circle.base.module.TradeCircleDataModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleRewardCommentModel;
import com.veltarel.circle.base.module.TradeCircleVoteModel;
import com.veltarel.circle.base.module.TradeCircleYuanBaoModel;
import com.veltarel.circle.model.CollectedCircleModelResponse;
import com.veltarel.circle.model.CommentLocationModel;
import com.veltarel.circle.model.TrCircleTopListModel;

import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * The interface-level CRYPTO annotation names NormalCrypto for every request built from these
 * methods; no method adds its own.
 */
@CRYPTO(NormalCrypto.class)
public interface CircleApi {

    /**
     * Takes no access token, unlike most calls here; only the topic id is sent.
     */
    @GET("AddTopicBrowse")
    CallRequest<BaseResponse> addTopicBrowse(@Param("topicId") String topicId);

    /**
     * POST with no parameters at all, returning TradeCircleYuanBaoModel items in a
     * BaseListResponse.
     */
    @POST("RewardList")
    CallRequest<BaseListResponse<TradeCircleYuanBaoModel>> getRewardList();

    /**
     * The page argument is an int here, while getRewardHistory sends its page as a String, so
     * callers of that one must format the number themselves.
     */
    @GET("GroupMessage2")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getGroupMessage(@Param("accessToken") String accessToken, @Param("messageId") String messageId, @Param("page") int page);

    @GET("GroupHotMessage")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getHotMessages(@Param("accessToken") String accessToken, @Param("loginStatus") String loginStatus, @Param("updateStatus") String updateStatus, @Param("page") int page);

    @GET("GetGroupMessageDetail2")
    CallRequest<BaseObjectResponse<TradeCircleModule>> getGroupMessageDetail(@Param("accessToken") String accessToken, @Param("messageId") String messageId, @Param("readStatus") String readStatus, @Param("commentId") String commentId);

    /**
     * The Java parameter id goes out under the key pagingId, and pageSize is a String rather than
     * an int, so the caller converts any number first.
     */
    @GET("GetCommitLocation")
    CallRequest<BaseObjectResponse<CommentLocationModel>> getCommentLocation(@Param("accessToken") String accessToken, @Param("messageId") String messageId, @Param("commentId") String commentId, @Param("pageSize") String pageSize, @Param("pagingStatus") String pagingStatus, @Param("pagingId") String id);

    /**
     * reported_uid, reported_id and append_info use underscores while accessToken is camel case;
     * each key must stay exactly as written.
     */
    @POST("GroupReport")
    CallRequest<BaseResponse> reportGroup(@Param("accessToken") String accessToken, @Param("type") int type, @Param("reported_uid") String reported_uid, @Param("reported_id") String reported_id
            , @Param("content") String content, @Param("append_info") String append_info);

    /**
     * voteID is sent with a capital ID while messageId and itemId are not; changing a key's case
     * changes what the server receives.
     */
    @POST("GroupVote")
    CallRequest<BaseObjectResponse<TradeCircleVoteModel>> voteGroup(@Param("accessToken") String accessToken, @Param("voteID") String voteID, @Param("select") String select, @Param("messageId") String messageId, @Param("itemId") String itemId);

    @GET("GroupTwitterMessage")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getTwitterMessage(@Param("accessToken") String accessToken, @Param("messageId") String messageId);

    @GET("GroupArticle")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getArticleMessage(@Param("accessToken") String accessToken, @Param("messageId") String messageId, @Param("page") int page);

    @POST("GroupTop")
    CallRequest<BaseResponse> topGroupMessage(@Param("accessToken") String accessToken, @Param("messageId") String messageId, @Param("top") String top);

    /**
     * The Java parameter token is sent as accessToken; the other six keys match their parameter
     * names.
     */
    @POST("CommitGroupComment")
    CallRequest<BaseObjectResponse<TradeCircleCommitCommentModel>> commitGroupComment(@Param("accessToken") String token, @Param("content") String content, @Param("messageId") String messageId, @Param("toUid") String toUid, @Param("commentId") String commentId
            , @Param("topCommentId") String topCommentId, @Param("topicId") String topicId);

    @POST("CommitLikeToComment")
    CallRequest<BaseResponse> likeComment(@Param("accessToken") String accessToken, @Param("commentId") String commentId);

    @POST("CommitGroupLike")
    CallRequest<BaseResponse> likeGroupMessage(@Param("accessToken") String accessToken, @Param("messageId") String messageId, @Param("type") int type);

    @GET("GroupRewardMessage")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getRewardMessage(@Param("accessToken") String accessToken, @Param("messageId") String messageId, @Param("page") int page);

    @GET("GetCommentReply")
    CallRequest<BaseObjectResponse<CircleDetailReplyData>> getCommentReply(@Param("accessToken") String accessToken, @Param("parentCommentId") String parentCommentId, @Param("childCommentId") String childCommentId);

    @POST("GroupMessageReward")
    CallRequest<BaseResponse> rewardMessage(@Param("accessToken") String accessToken, @Param("rewardID") String rewardID, @Param("commentID") String commentID, @Param("num") String num);

    /**
     * Sends no access token: only commentId and messageId go out.
     */
    @GET("GetGroupComment")
    CallRequest<BaseObjectResponse<TradeCircleCommentDataModel>> getGroupComment(@Param("commentId") String commentId, @Param("messageId") String messageId);

    /**
     * Uses messageID with a capital ID, like shareGroupMessage, getUserFocusMessage and
     * getCollectedCircles; the other calls use messageId.
     */
    @POST("GroupDeleteMessage")
    CallRequest<BaseResponse> deleteGroupMessage(@Param("accessToken") String accessToken, @Param("messageID") String messageID);

    @POST("GroupShareMessage")
    CallRequest<BaseResponse> shareGroupMessage(@Param("messageID") String messageID);

    @GET("GetUserFocusMessage")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getUserFocusMessage(@Param("accessToken") String accessToken, @Param("messageID") String messageID);

    /**
     * Annotated POST even though its name starts with get; the annotation decides the verb, as it
     * also does for getRewardList, getRecommendUsers, getUserMessagesByType, getTagMessages and
     * getCollectedCircles.
     */
    @POST("GetHotOrNewTopic")
    CallRequest<BaseObjectResponse<TopDetailModel>> getHotOrNewTopic(@Param("accessToken") String accessToken, @Param("topicId") String topicId, @Param("messageId") String messageId, @Param("isHot") String isHot);

    /**
     * No parameters and no token; the topic list comes back in a BaseObjectResponse.
     */
    @GET("GetHotTopicList")
    CallRequest<BaseObjectResponse<TrCircleTopListModel>> getHotTopicList();

    @POST("GroupGetRecommendUser")
    CallRequest<BaseListResponse<RecommendFocusModule>> getRecommendUsers(@Param("accessToken") String accessToken);

    @POST("GroupNewGetUserMessagesByType")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getUserMessagesByType(@Param("accessToken") String accessToken, @Param("uid") String uid, @Param("messageId") String messageId, @Param("messageType") int messageType);

    /**
     * The Java parameter commentId goes out as comment_id, message_id and append_info also use
     * underscores, and level is an int.
     */
    @POST("GroupFreezen")
    CallRequest<BaseResponse> freezeGroupUser(@Param("accessToken") String accessToken, @Param("freezenuid") String freezenuid, @Param("note") String note, @Param("level") int level, @Param("comment_id") String commentId
            , @Param("message_id") String message_id, @Param("append_info") String append_info);

    /**
     * num is an int here, while rewardMessage sends its num as a String.
     */
    @POST("DoReward")
    CallRequest<BaseResponse> doReward(@Param("accessToken") String token, @Param("messageId") String messageId, @Param("num") int num);

    /**
     * page is a String key here, and no token is sent.
     */
    @GET("RewardHistoryList")
    CallRequest<BaseListResponse<TradeCircleRewardCommentModel>> getRewardHistory(@Param("messageId") String messageId, @Param("page") String page);

    /**
     * messageId comes before accessToken in the Java signature, the reverse of most calls; since
     * keys are sent by name, only the Java call site depends on this order.
     */
    @GET("AddCard")
    CallRequest<BaseResponse> addCard(@Param("messageId") String messageId, @Param("accessToken") String accessToken);

    @GET("DeleteCard")
    CallRequest<BaseResponse> deleteCard(@Param("cardId") String cardId, @Param("accessToken") String accessToken);

    @POST("GroupTagMessage")
    CallRequest<BaseObjectResponse<TradeCircleDataModel>> getTagMessages(@Param("accessToken") String accessToken, @Param("tagId") String tagId, @Param("messageId") String messageId);

    /**
     * Returns CollectedCircleModelResponse directly instead of a Base wrapper;
     * CircleRequestFactory.collectedCircles builds this request.
     */
    @POST("GroupCard")
    CallRequest<CollectedCircleModelResponse> getCollectedCircles(@Param("accessToken") String accessToken, @Param("messageID") String messageID);
}
