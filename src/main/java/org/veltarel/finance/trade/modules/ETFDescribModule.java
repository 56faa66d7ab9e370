/*
 * Response wrapper whose data is a list of ETFDescribBean entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.finance.bean.ETFDescribBean;

public class ETFDescribModule extends BaseRespModel {
    public List<ETFDescribBean> data;

    public ETFDescribModule() {
    }
}
