/*
 * Declares the follow and block endpoints, built through CircleApiClient.focusApi and sent like
 * CircleApi requests; every call here is a POST carrying the access token plus one target uid.
 */
package com.veltarel.circle.api;

import com.veltarel.circle.base.module.TradeCircleFocusModel;

import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

@CRYPTO(NormalCrypto.class)
public interface FocusApi {

    @POST("DoFocus")
    CallRequest<BaseObjectResponse<TradeCircleFocusModel>> doFocus(@Param("accessToken") String accessToken, @Param("uid") String uid);

    @POST("CancelFocus")
    CallRequest<BaseObjectResponse<TradeCircleFocusModel>> cancelFocus(@Param("accessToken") String accessToken, @Param("uid") String uid);

    /**
     * Unlike the focus pair, the block calls return a plain BaseResponse with no model body.
     */
    @POST("AddDefriend")
    CallRequest<BaseResponse> addDefriend(@Param("accessToken") String accessToken, @Param("deFriendUid") String deFriendUid);

    @POST("CancelDefriend")
    CallRequest<BaseResponse> cancelDefriend(@Param("accessToken") String accessToken, @Param("deFriendUid") String deFriendUid);

}
