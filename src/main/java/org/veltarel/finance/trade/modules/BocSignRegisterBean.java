package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * Des:
 * @描述 用户签约
 */
public class BocSignRegisterBean extends BaseBocModel {
    //签约Url
    public String url = "";
    //编码
    public String signCode = "";
}
