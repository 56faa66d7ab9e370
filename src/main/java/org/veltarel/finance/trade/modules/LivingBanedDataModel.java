/*
 * Room restriction state: is_banded flag plus a cancel_url, empty by default.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivingBanedDataModel extends BaseModel {
    /***
     *
     * 直播室状态
     *
     */

    public boolean is_banded; //   --> 是否被限制，YES 被限制，NO 没有被限制
    public String cancel_url = "";

}
