/*
 * BaseRespModel subclass carrying a code string that starts empty, not null.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class SendCheckCodeModuleInfo extends BaseRespModel {
    public String code = "";

}
