/*
 * Declarative POST endpoint that fetches a DataInfrastructureModel, binding each argument to the
 * named request parameter typeId, event, type or country.
 */
package com.veltarel.data.api;

import com.veltarel.data.model.DataInfrastructureModel;

import org.veltarel.finance.request.ParamsCallRequest;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;

public interface InfrastructureApi {
    @POST("infrasturcture/getInfrastructureByType")
    ParamsCallRequest<DataInfrastructureModel> fetchInfrastructure(@Param("typeId") String typeId, @Param("event") String event, @Param("type") String type, @Param("country") String country);
}
