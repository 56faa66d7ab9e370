package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/***
 * Description::手势交易
 */
public class PatternLockModel extends BaseModel {

}
