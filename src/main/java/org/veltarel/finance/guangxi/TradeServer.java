/*
 * Declares the trade service's base address and its remote calls as an annotated interface. Each
 * method names a POST path, each parameter is sent under its @Param name, and each call returns a
 * ParamsCallRequest typed to its response model. Login and getTdStatus take an access token; the
 * account query, password change and logout take a trade token.
 */
package org.veltarel.finance.guangxi;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.request.ParamsCallRequest;
import org.veltarel.finance.spdb.models.PFTradeMineSafeModuleInfo;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;

public class TradeServer {
    public static String host = "api.example:21130";
    /**
     * Copies host's value when the class loads, so it keeps the starting address even if host is
     * reassigned later.
     */
    public static String defaultHost = host;

    public interface TradeService {
        @POST("/api/trade/login")
        ParamsCallRequest<TDLoginResultModel> login(
                @Param("acctNo") String acctNo,
                @Param("password") String pwd,
                @Param("accessToken") String accessToken);

        @POST("/api/trade/accountQuery")
        ParamsCallRequest<PFTradeMineSafeModuleInfo> queryAccount(
                @Param("tradeToken") String token);

        @POST("/api/trade/updatePassword")
        ParamsCallRequest<BaseRespModel> updatePassword(
                @Param("oldPassword") String oldPwd,
                @Param("newPassword") String newPwd,
                @Param("tradeToken") String token);

        @POST("/api/trade/loginOut")
        ParamsCallRequest<BaseRespModel> loginOut(
                @Param("tradeToken") String tradeToken);

        @POST("/api/trade/getTdStatus")
        ParamsCallRequest<TransferGetTDStatusModel> getTdStatus(
                @Param("accessToken") String accessToken);
    }
}
