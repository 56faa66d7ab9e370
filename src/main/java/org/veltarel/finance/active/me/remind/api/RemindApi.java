/*
 * Declares the remote calls for a user's reminder items: a paged list query by GET, plus delete
 * and status-update calls by POST. Each annotated parameter becomes a request parameter, every
 * call carries the access token, and each returns a ParamsCallRequest typed to the model its reply
 * is parsed into.
 */
package org.veltarel.finance.active.me.remind.api;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.active.me.remind.module.RemindIndicatorData;
import org.veltarel.finance.request.ParamsCallRequest;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;

public interface RemindApi {
    /**
     * 查询用户指标列表
     */
    @GET("queryUserCgList")
    ParamsCallRequest<RemindIndicatorData> queryCgList(@Param("accessToken") String accessToken, @Param("pageNum") String pageNum,
                                                       @Param("indexId") String indexId);

    /**
     * Removes one reminder item by its id; the reply is parsed only into the base response model.
     */
    @POST("deleteUserCg")
    ParamsCallRequest<BaseRespModel> deleteCgItem(@Param("accessToken") String accessToken,
                                                  @Param("id") String id);

    /**
     * Sets a reminder item's status, passed through as a string.
     */
    @POST("updateCgInfoStatus")
    ParamsCallRequest<BaseRespModel> updateCgStatus(@Param("accessToken") String accessToken,
                                                    @Param("id") String id,
                                                    @Param("status") String status);
}
