/*
 * Response wrapper holding one TemporaryUidModel in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class TemporaryUidModuleInfo extends BaseRespModel {
    public TemporaryUidModel data;
}
