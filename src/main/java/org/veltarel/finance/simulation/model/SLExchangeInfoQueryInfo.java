/*
 * Response wrapper whose data holds the list of SLExchangeInfoQuery exchange summaries.
 */
package org.veltarel.finance.simulation.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * Description：模拟持仓页，交易所信息查询接口
 */
public class SLExchangeInfoQueryInfo extends BaseRespModel {
    public List<SLExchangeInfoQuery> data;


}
