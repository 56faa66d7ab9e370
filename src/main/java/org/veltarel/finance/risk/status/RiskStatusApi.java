/*
 * Declares two GET calls to the risk-assessment service, each built as a ParamsCallRequest: one
 * reads a user's risk status into RiskUserStatusModule, the other records it and returns a
 * BaseRespModel. Both send the same three named parameters.
 */
package org.veltarel.finance.risk.status;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.request.ParamsCallRequest;
import org.veltarel.finance.risk.RiskUserStatusModule;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.Param;

/**
 * 用户风险测评状态API
 *
 */
public interface RiskStatusApi {
    /**
     * The argument order here is account, token, scence, while recordUserRisk takes account,
     * scence, token, so callers must not swap the two strings.
     */
    @GET(value = "operate/getUserRisk")
    ParamsCallRequest<RiskUserStatusModule> fetchUserRisk(@Param("transactionAccount") String transactionAccount,
                                                        @Param("accessToken") String accessToken, @Param("scence") String scence);

    /**
     * 记录用户风险状态
     *
     */
    @GET("operate/recordUserRisk")
    ParamsCallRequest<BaseRespModel> recordUserRisk(@Param("transactionAccount") String transactionAccount,
                                                  @Param("scence") String scence,
                                                  @Param("accessToken") String accessToken);
}
