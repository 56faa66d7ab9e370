/*
 * Response model whose public data field holds the TradeRecordModule payload.
 */
package org.veltarel.finance.person.moduleInfo;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.person.module.TradeRecordModule;

public class TradeRecordModuleInfo extends BaseRespModel{
    public TradeRecordModule data;
}
