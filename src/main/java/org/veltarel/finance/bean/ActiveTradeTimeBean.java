package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One trading period of the day, start and end in ms.
 */
public class ActiveTradeTimeBean extends BaseModel {
    public long itemStart;
    public long itemEnd;
}
