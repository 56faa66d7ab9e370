/*
 * Response wrapper whose data field holds the InfrastructureData payload.
 */
package org.veltarel.finance.active.data.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class DataInfrastructureModel extends BaseRespModel{
    public InfrastructureData data;

}
