/*
 * Declares the POST call to account/openAccount, sending the access token and exchange codes as
 * parameters and returning a ParamsCallRequest typed to BaseRespModel.
 */
package org.veltarel.finance.simulation.api;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.request.ParamsCallRequest;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;

/**
 * 开户API
 */
public interface OpenAccountApi {

    @POST("account/openAccount")
    ParamsCallRequest<BaseRespModel> openAccount(@Param("accessToken") String accessToken,
                                                 @Param("exchangeCodes") String exchangeCodes);

}
