/*
 * Praise result: teacher uid plus total count and person totals.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 直播室房间
 */
public class LivePlayerDoPraiseDataModel extends BaseModel {

    public String tea_uid = "";
    public long all_count;
    public long all_person;
}
