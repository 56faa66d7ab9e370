/*
 * Declares the transaction-data endpoints as an annotated interface that GRequest turns into a
 * service. Each method returns a CallRequest to be sent later, and TransactionNetGateCrypto is the
 * crypto named for the interface. Every call takes the access token. The two statistics calls also
 * take the global user id and member id as Integers.
 */
package org.veltarel.finance.tradeAnalyse;

import org.veltarel.finance.tradeAnalyse.models.MT4AccountStatisticsModel;
import org.veltarel.finance.tradeAnalyse.models.MT4TradeAccountModel;
import org.veltarel.finance.tradeAnalyse.models.MyAssetModel;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeDataParam;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.TransactionNetGateCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

@CRYPTO(TransactionNetGateCrypto.class)
public interface TradingAccountApi {


    /**
     * Lists the trading accounts that belong to the token holder.
     */
    @POST("tradingAccount/selectAccount")
    CallRequest<BaseListResponse<MT4TradeAccountModel>> selectTradingAccounts(@Param("accessToken") String accessToken);

    @POST("tradingAccount/statistics")
    CallRequest<BaseObjectResponse<TradeAnalyzeAccoutInfo>> getAccountStatistics(@Param("accessToken") String accessToken,@Param("globalUserId") Integer globalUserId, @Param("memberId") Integer memberId);

    /**
     * dataParam is an array of data type and time dimension pairs, built by the repository.
     */
    @POST("tradingAccount/tradeDayStatistics")
    CallRequest<BaseListResponse<TradeDayStatistics>> getTradeDayStatistics(@Param("accessToken") String accessToken,@Param("globalUserId") Integer globalUserId, @Param("memberId") Integer memberId, @Param("dataParam") TradeAnalyzeDataParam[] params);

    @POST("tradingAccount/accountDetail")
    CallRequest<BaseListResponse<MyAssetModel>> getAccountDetail(@Param("accessToken") String accessToken);

    /**
     * List form of account statistics, as distinct from the single-account statistics call above.
     */
    @POST("tradingAccount/accountStatistics")
    CallRequest<BaseListResponse<MT4AccountStatisticsModel>> getAccountStatisticsList(@Param("accessToken") String accessToken);
}
