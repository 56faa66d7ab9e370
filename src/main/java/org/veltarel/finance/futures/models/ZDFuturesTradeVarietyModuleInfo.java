package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesTradeVarietyModuleInfo extends BaseRespModel {
        /**
         * Has no default value, so it is null until assigned.
         */
        public FuturesTradeVarietyModule data;
}
