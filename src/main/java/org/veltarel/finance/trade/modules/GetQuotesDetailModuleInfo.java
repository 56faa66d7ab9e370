/*
 * Response wrapper whose data holds one GetQuotesDetailModule.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class GetQuotesDetailModuleInfo extends BaseRespModel {


    public GetQuotesDetailModule data;

    public GetQuotesDetailModuleInfo() {
    }
}
