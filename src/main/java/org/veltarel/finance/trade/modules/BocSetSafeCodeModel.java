package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * Des:
 * @描述 设置安全校验码
 */
public class BocSetSafeCodeModel extends BaseBocModel{
    //安全校验图片
    public String img = "";
}
