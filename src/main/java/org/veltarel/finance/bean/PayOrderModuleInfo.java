/*
 * Response wrapper carrying one PayOrderModule in data, null until set.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class PayOrderModuleInfo extends BaseRespModel{

    public PayOrderModule data;
}
