package com.veltarel.tradeanalyze.api;

import com.veltarel.tradeanalyze.module.TradeAnalyzeDataParam;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import com.veltarel.tradeanalyze.moduleInfo.TradeAnalyzeAccoutInfo;

import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.TransactionNetGateCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 请求接口类
 */

@CRYPTO(TransactionNetGateCrypto.class)
public interface TradeAnalyzeApi {

    /**
     * 交易账户接口
     */
    @POST("tradingAccount/statisticsByUid")
    CallRequest<BaseObjectResponse<TradeAnalyzeAccoutInfo>> getAccountStatistics(
            @Param("uid") Integer uid, @Param("memberId") Integer memberId);

    /**
     * 统计数据接口
     */
    @POST("tradingAccount/tradeDayStatisticsByUid")
    CallRequest<BaseListResponse<TradeDayStatistics>> getTradeDayStatistics(
            @Param("uid") Integer uid, @Param("memberId") Integer memberId,
            @Param("dataParam")TradeAnalyzeDataParam[] params);

    /**
     * 交易账户接口
     */
    @POST("tradingAccount/statistics")
    CallRequest<BaseObjectResponse<TradeAnalyzeAccoutInfo>> getAccountStatisticsByToken(
            @Param("accessToken") String token, @Param("globalUserId") Integer uid,
            @Param("memberId") Integer memberId);

    /**
     * 统计数据接口
     */
    @POST("tradingAccount/tradeDayStatistics")
    CallRequest<BaseListResponse<TradeDayStatistics>> getTradeDayStatisticsByToken(
            @Param("accessToken") String token, @Param("globalUserId") Integer uid,
            @Param("memberId") Integer memberId,@Param("dataParam")TradeAnalyzeDataParam[] params);
}
