/*
 * Order record with a code, an end time kept as text and an int source type.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class PayOrdersBean extends BaseModel{
    public String code;
    public String endTime;
    public int sourceType;
}
