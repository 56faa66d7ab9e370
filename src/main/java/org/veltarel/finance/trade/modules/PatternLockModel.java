package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

/***
 * Description::手势交易
 */
public class PatternLockModel extends BaseModel {

}
