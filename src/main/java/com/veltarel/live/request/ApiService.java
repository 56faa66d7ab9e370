/*
 * Declares the live-room server calls as annotated methods: @GET or @POST names each endpoint and
 * @Param labels each argument. LiveRequestCenter turns the interface into a service with
 * GRequest.createService. It sets each returned CallRequest's base URL and headers before sending
 * it. Replies are typed as BaseObjectResponse or BaseListResponse, except getBattleSituation. For
 * moreArticle, the time argument carries the paging cursor that MoreArticlesActivity keeps.
 */
package com.veltarel.live.request;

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

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * NormalCrypto is declared for the whole interface; LiveRequestCenter.getBatchQuotes sets
 * BaseServerNetGateCrypto on its own call.
 */
@CRYPTO(NormalCrypto.class)
public interface ApiService {
    /**
     * The only call here that takes no arguments.
     */
    @GET("selectGroupConfig")
    CallRequest<BaseObjectResponse<CourseLiveBean>> getCourseGroupConfig();

    /**
     * billId is the only numeric argument in the interface; counts, flags and ids elsewhere are
     * all passed as String.
     */
    @POST("putUserStar")
    CallRequest<BaseObjectResponse> putUserStar(@Param("bill_id") int billId, @Param("stu_uid") String stuUid);

    /**
     * 获取打赏列表
     */
    @GET("contribution")
    CallRequest<BaseListResponse<RewardListModel>> getRewardList(@Param("room_uid") String roomUid);

    /**
     * 购买频道
     */
    @POST("buyChannel")
    CallRequest<BaseObjectResponse> buyChannel(@Param("room_uid") String roomUid, @Param("stu_uid") String stuUid);

    /**
     * 预约或取消预约频道消息提醒
     */
    @POST("putUserSubscription")
    CallRequest<BaseObjectResponse> putUserSubscription(@Param("room_uid") String roomUid, @Param("stu_uid") String stuUid, @Param("types") String types);

    @GET("getRoom")
    CallRequest<BaseObjectResponse<LivingKindModule>> getRoomInfo(@Param("room_uid") String roomId, @Param("stu_uid") String student_uid, @Param("hasPhone") String hasPhone, @Param("vipLevel") String vipLevel);

    /**
     * All five arguments, including timestamp, past and buyChannelState, are sent as strings under
     * the names shown.
     */
    @GET("getChat")
    CallRequest<BaseObjectResponse<LivingChatListModel>> getChatList(@Param("room_uid") String roomId, @Param("stu_uid") String student_uid, @Param("timestamp") String timestamp, @Param("past") String past, @Param("buyChannelState") String buyChannelState);

    /**
     * The reply is not wrapped in BaseObjectResponse, so LiveRequestCenter reads status and desc
     * from BattleSituationModelInfo directly.
     */
    @GET("getWar")
    CallRequest<BattleSituationModelInfo> getBattleSituation(@Param("room_uid") String roomUid);


    /**
     * The Java parameter access_token is bound to accessToken; LiveRequestCenter fills it from
     * AccountManager, not from its caller.
     */
    @POST("CancelFocus")
    CallRequest<BaseObjectResponse<LiveCancelFocusModel>> cancelFocus(@Param("uid") String uid, @Param("accessToken") String access_token);

    /**
     * The numbers argument is bound to count here, while sendGift binds its numbers argument to
     * amount.
     */
    @POST("praise")
    CallRequest<BaseObjectResponse<LivePlayerDoPraiseDataModel>> praiseTeacher(@Param("room_uid") String roomId, @Param("stu_uid") String stu_uid, @Param("tea_uid") String teaUid, @Param("count") String numbers);

    @POST("present")
    CallRequest<BaseObjectResponse> sendGift(@Param("room_uid") String roomId, @Param("stu_uid") String stu_uid, @Param("tea_uid") String teaUid, @Param("giftId") String giftId, @Param("amount") String numbers);

    /**
     * 获取排行榜数据
     */
    @GET("rank")
    CallRequest<BaseListResponse<LivePlayerTeaDataModel>> getRank(@Param("room_uid") String roomId);

    /**
     * Takes the same arguments and returns the same reply type as cancelFocus, only on a different
     * endpoint.
     */
    @POST("DoFocus")
    CallRequest<BaseObjectResponse<LiveCancelFocusModel>> doFocus(@Param("uid") String uid, @Param("accessToken") String access_token);

    @POST("putQuestion")
    CallRequest<BaseObjectResponse> putQuestion(@Param("room_uid") String roomId, @Param("stu_uid") String stu_uid, @Param("tea_uid") String teaUid, @Param("question") String question);

    @GET("baned")
    CallRequest<BaseObjectResponse<LivingBanedDataModel>> getBanedInfo(@Param("stu_uid") String stu_uid);

    /**
     * 获取直播间文章列表数据
     */
    @GET("moreArticle")
    CallRequest<BaseListResponse<ArticleModule>> getMoreArticles(@Param("room_uid") String roomId, @Param("time") String time);

    @GET("address")
    CallRequest<BaseObjectResponse<LivePlayerAddressDataModel>> getAddress(@Param("room_uid") String roomId);


    /**
     * 获取频道视频列表
     *
     * @param roomId     频道Id
     * @param student_id 学生id
     */
    @GET("getChannelVideo")
    CallRequest<BaseListResponse<PreVideoBean>> getChannelVideos(@Param("room_uid") String roomId, @Param("stu_uid") String student_id);

    /**
     * 检查token状态
     */
    @POST("checkState")
    CallRequest<BaseObjectResponse<CheckAnotherLoginData>> checkLoginState(@Param("token") String stuid);

    /**
     * optCodes is bound to ids; this is the call that LiveRequestCenter sends to baseApiUrl with
     * its own crypto.
     */
    @POST("GetBatchQuotes")
    CallRequest<BaseListResponse<QuotesBean>> getBatchQuotes(@Param("ids") String optCodes, @Param("from") String from);

    @POST("getAllRoom")
    CallRequest<BaseObjectResponse<LivingRoomData>> getAllRooms(@Param("stu_uid") String stu_uid);

    @GET("giftInfo")
    CallRequest<BaseObjectResponse<GiftBean>> getGiftInfo(@Param("room_uid") String roomUid, @Param("stu_uid") String stuUid);

    @GET("stuOrder")
    CallRequest<BaseListResponse<RoomsBean>> getStuOrders(@Param("stu_uid") String stuUId);
}
