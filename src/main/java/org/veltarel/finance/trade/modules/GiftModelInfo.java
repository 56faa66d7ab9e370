/*
 * Response wrapper whose data holds one GiftBean.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.live.model.GiftBean;

public class GiftModelInfo extends BaseRespModel {

    public GiftBean data;

    public GiftModelInfo() {
    }
}
