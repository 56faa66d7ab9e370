package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One call-auction period of the day, start and end in ms.
 */
public class CallAuctionTimeBean extends BaseModel {
    public long startTime;
    public long endTime;
}
