/*
 * Response model that carries a TradeDynamicModule payload in its public data field, alongside the
 * fields of BaseRespModel.
 */
package org.veltarel.finance.person.moduleInfo;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.person.module.TradeDynamicModule;

public class TradeDynamicModuleInfo extends BaseRespModel {
    public TradeDynamicModule data;
}
