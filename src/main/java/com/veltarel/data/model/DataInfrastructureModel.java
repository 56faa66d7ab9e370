/*
 * Response wrapper for economic data whose payload is one InfrastructureData, null until assigned.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 经济数据
 */

public class DataInfrastructureModel extends BaseRespModel {
    public InfrastructureData data;
}
