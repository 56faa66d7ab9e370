/*
 * Response model whose payload is a single AppTipsBean in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.AppTipsBean;

public class ApptipsModelInfo extends BaseRespModel {
    public AppTipsBean data;
}
