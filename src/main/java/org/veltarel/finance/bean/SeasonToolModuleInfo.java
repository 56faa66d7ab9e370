/*
 * Response wrapper whose data field carries the seasonal-analysis payload.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 季节性分析接口
 */

public class SeasonToolModuleInfo extends BaseRespModel {

    public SeasonToolModule data;
}
