/*
 * Reply whose data is a single account summary module.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesTradeHomeMineModuleInfo extends BaseRespModel {

    public XJYFuturesTradeHomeMineModule data;
}
