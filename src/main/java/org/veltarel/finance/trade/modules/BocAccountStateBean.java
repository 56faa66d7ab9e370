package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 账户状态: the state comes as the BOC answer's code (with its msg), like the open-status answer
 * (BocGetOpenStatusModelInfo).
 */
public class BocAccountStateBean extends BaseBocModel {
}
