/*
 * Declares the MT4 account HTTP endpoints as an annotated interface that GRequest turns into a
 * service. Each method returns a CallRequest to be sent later instead of running at once. The
 * CRYPTO annotation names MT4NetGateCrypto for the interface, and each Param annotation gives a
 * request field name.
 */
package org.veltarel.finance.tradeAnalyse;

import org.veltarel.finance.tradeAnalyse.models.MT4AccountOvervewInfo;
import org.veltarel.finance.tradeAnalyse.models.MT4HistoryPositionData;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.MT4NetGateCrypto;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

@CRYPTO(MT4NetGateCrypto.class)
public interface Mt4AccountApi {

    /**
     * Fetches overview info for one account by its global user id; the repository exposes this as
     * queryAccountOverview.
     */
    @GET("mt4/queryAccountInfo")
    CallRequest<BaseObjectResponse<MT4AccountOvervewInfo>> queryAccountInfo(@Param("globalUserId") String globalUserId);


    /**
     * 删除账户
     *
     * @param accessToken  accessToken
     * @param globalUserId globalUserId
     * @return BaseModel
     */
    @POST("mt4/deleteAccount")
    CallRequest<BaseObjectResponse<BaseModel>> deleteAccount(@Param("accessToken") String accessToken, @Param("globalUserId") String globalUserId);

    /**
     * 查询历史成交
     *
     * @param globalUserId globalUserId
     * @param pageNum      pageNum
     * @param pageSize     pageSize
     * @return MT4HistoryPositionData
     */
    @GET("mt4/queryHistoryTrade")
    CallRequest<BaseObjectResponse<MT4HistoryPositionData>> queryHistoryTrade(@Param("globalUserId") String globalUserId, @Param("pageNum") String pageNum, @Param("pageSize") String pageSize);

}
