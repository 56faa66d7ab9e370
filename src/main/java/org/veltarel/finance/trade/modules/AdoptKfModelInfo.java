/*
 * Response model carrying a single KfBean in its public data field.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.KfBean;

public class AdoptKfModelInfo extends BaseRespModel {

    public KfBean data;
}
